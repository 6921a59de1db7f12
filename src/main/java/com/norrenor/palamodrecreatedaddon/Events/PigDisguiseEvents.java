/*
 * Turns a player into a pig disguise while all four pig armor pieces are worn, and drops the
 * disguise when the player takes damage or attacks. The state lives in the PIG_DISGUISE boolean
 * attachment. Each change is written there, then broadcast to all players as a
 * SyncPigDisguiseMessage carrying the entity id and the new value. Here only the tick handler sets
 * the flag to true. Damage and attacks clear it, but while the full set stays on, the next tick
 * sees the mismatch and turns the disguise back on.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.PigDisguiseAttachments;
import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.SyncPigDisguiseMessage;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.silwox.palamod.init.PalamodModItems;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class PigDisguiseEvents {

    /**
     * Armor slots count from the feet: 0 is boots, 1 leggings, 2 chestplate, 3 helmet. All four
     * must match; any missing or different piece returns false.
     */
    public static boolean hasFullPigSet(Player player) {
        ItemStack head = player.getInventory().getArmor(3);
        ItemStack chest = player.getInventory().getArmor(2);
        ItemStack legs = player.getInventory().getArmor(1);
        ItemStack boots = player.getInventory().getArmor(0);

        return !head.isEmpty() && head.is(PalamodModItems.PIG_HELMET.get()) &&
               !chest.isEmpty() && chest.is(PalamodModItems.PIG_CHESTPLATE.get()) &&
               !legs.isEmpty() && legs.is(PalamodModItems.PIG_LEGGINGS.get()) &&
               !boots.isEmpty() && boots.is(PalamodModItems.PIG_BOOTS.get());
    }

    @SubscribeEvent
    public static void onPlayerTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean shouldBeDisguised = hasFullPigSet(player);
        boolean current = player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());

        // Writing and broadcasting only on a change avoids a packet every tick. Putting on the
        // last piece sends one message, and taking a piece off sends another.
        if (current != shouldBeDisguised) {
            player.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), shouldBeDisguised);
            PacketDistributor.sendToAllPlayers(
                new SyncPigDisguiseMessage(player.getId(), shouldBeDisguised)
            );
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Matches any Player, so this can also run on the logical client. Only the server side
        // clears the flag and broadcasts.
        if (!(event.getEntity() instanceof Player player)) return;

        boolean disguised = player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        if (!disguised) return;

        // Dégats -50%
        event.setAmount(event.getAmount() * 0.5f);

        // Retirer le déguisement
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), false);
            PacketDistributor.sendToAllPlayers(
                new SyncPigDisguiseMessage(serverPlayer.getId(), false)
            );
        }
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // Attacking any entity while disguised ends the disguise, with no change to damage.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean disguised = player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        if (!disguised) return;

        // Retirer le déguisement
        player.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), false);
        PacketDistributor.sendToAllPlayers(
            new SyncPigDisguiseMessage(player.getId(), false)
        );
    }
}
