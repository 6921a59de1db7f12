/*
 * Server-side event handlers keep each player's pig disguise attachment in step with their armour
 * and their combat. Every server player tick compares the stored flag with
 * PigDisguiseEvents.hasFullPigSet, and only a change writes the attachment and broadcasts a
 * SyncPigDisguiseMessage. Taking damage while disguised halves the damage and clears the flag, and
 * so does attacking. Because the tick handler re-derives the flag from the armour, a player still
 * wearing the full set is disguised again on the next tick. IPigDisguise and Impl hold a separate
 * flag with its own NBT form, and the handlers here do not touch it.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor;

import com.norrenor.palamodrecreatedaddon.Events.PigDisguiseEvents;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class PigDisguiseCapability {

    public static final ResourceLocation KEY = ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "pig_disguise");

    public interface IPigDisguise {
        boolean isDisguised();
        void setDisguised(boolean value);
    }

    public static class Impl implements IPigDisguise, INBTSerializable<CompoundTag> {
        private boolean disguised;

        @Override
        public boolean isDisguised() {
            return disguised;
        }

        @Override
        public void setDisguised(boolean value) {
            this.disguised = value;
        }

        @Override
        public CompoundTag serializeNBT(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putBoolean("Disguised", disguised);
            return tag;
        }

        @Override
        public void deserializeNBT(HolderLookup.Provider provider, CompoundTag nbt) {
            // A tag without the "Disguised" key reads as false.
            disguised = nbt.getBoolean("Disguised");
        }
    }

    // -- Logique : activer/désactiver la disguise
    @SubscribeEvent
    public static void onPlayerTick(EntityTickEvent.Post event) {
        // Only server players are checked, so the flag is decided on the server and reaches
        // clients only through the sync message.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        boolean shouldBeDisguised = PigDisguiseEvents.hasFullPigSet(sp);
        boolean current = sp.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        // Writing and broadcasting only on a change keeps this from sending a packet every tick.
        if (current != shouldBeDisguised) {
            sp.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), shouldBeDisguised);
            PacketDistributor.sendToAllPlayers(new SyncPigDisguiseMessage(sp.getId(), shouldBeDisguised));
        }
    }

    // -- Déactivation au moindre dégât : RÉDUIRE de moitié les dégâts quand disguised
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // The flag is read on whichever side fires the event, so the halving applies there, for
        // example 8 incoming damage becomes 4.
        if (!(event.getEntity() instanceof Player player)) return;
        boolean disguised = player.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        if (!disguised) return;

        // Appliquer la réduction sur la valeur actuelle d'incoming damage
        event.setAmount(event.getAmount() * 0.5f);

        // If player is ServerPlayer, reset disguise and sync
        if (player instanceof ServerPlayer sp) {
            // Only the server clears the flag and broadcasts it, so every client learns of the
            // change through the same message.
            sp.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), false);
            PacketDistributor.sendToAllPlayers(new SyncPigDisguiseMessage(sp.getId(), false));
        }
    }

    // -- Déactivation si le joueur attaque
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        boolean disguised = sp.getData(PigDisguiseAttachments.PIG_DISGUISE.get());
        // Non-disguised attackers return here, so no packet is sent.
        if (!disguised) return;
        sp.setData(PigDisguiseAttachments.PIG_DISGUISE.get(), false);
        PacketDistributor.sendToAllPlayers(new SyncPigDisguiseMessage(sp.getId(), false));
    }
}
