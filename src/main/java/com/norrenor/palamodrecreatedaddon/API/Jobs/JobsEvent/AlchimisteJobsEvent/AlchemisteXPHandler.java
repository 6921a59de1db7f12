/*
 * Awards alchemist job XP on the server when a player finishes drinking a potion, crafts an item
 * or breaks a block, and records placements so that blocks a player put down pay nothing when
 * broken. Each handler turns the item, potion or block into its "namespace:path" id, asks
 * AlchemisteXPConfig for its value and calls giveXP if the value is positive. giveXP updates the
 * player's "alchimiste" job, then sends the client a data sync, the overlay packet and, when the
 * level rises, a level-up toast.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent;

import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ToastLevelUpPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Protection.PlacedAlchemyBlocksSavedData;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class AlchemisteXPHandler {

    // XP comes once the potion is drunk: a drink that is started and then stopped gives nothing.
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack stack = event.getItem();
        if (!(stack.getItem() instanceof PotionItem)) return;

        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return;

        var potionOpt = contents.potion();
        // A potion with only custom effects has no base potion, so no id to look up.
        if (potionOpt.isEmpty()) return;
        // The lookup uses this potion id, so long or strong variants such as
        // "minecraft:strong_healing" have ids of their own and get 0, since the config defines no
        // entry for them.
        ResourceLocation potionId = BuiltInRegistries.POTION.getKey(potionOpt.get().value());

        // Skips the plain water bottle only; water_breathing and the other potions are looked up.
        if (potionId != null && !potionId.toString().equals("minecraft:water")) {
            int xp = AlchemisteXPConfig.getXPForItem(potionId.toString());
            if (xp > 0) giveXP(player, xp, "alchimiste");
        }
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack crafted = event.getCrafting();
        if (crafted.isEmpty()) return;

        ResourceLocation id = BuiltInRegistries.ITEM.getKey(crafted.getItem());
        if (id == null) return;

        int xpPerItem = AlchemisteXPConfig.getXPForItem(id.toString());
        if (xpPerItem <= 0) return;

        // A crafted stack pays per item: a per-item value of 4 on a result stack of 2 gives 8 XP.
        int totalXP = xpPerItem * crafted.getCount();
        giveXP(player, totalXP, "alchimiste");
    }


    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        if (!(serverPlayer.level() instanceof ServerLevel serverLevel)) return;
        BlockPos pos = event.getPos();

        // Un bloc posé par un joueur ne rapporte pas d'XP
        PlacedAlchemyBlocksSavedData data = PlacedAlchemyBlocksSavedData.get(serverLevel);
        // The placed check runs before the XP lookup, so a marked position is cleared whenever it
        // is broken, whatever block is there now, and it never pays.
        if (data.isPlaced(pos)) {
            data.unmark(pos);
            return;
        }

        // Block ids go through the same table as items, so a naturally grown poppy, id
        // "minecraft:poppy", pays its default of 1.
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(event.getState().getBlock());
        if (id == null) return;

        int xp = AlchemisteXPConfig.getXPForItem(id.toString());
        if (xp > 0) giveXP(serverPlayer, xp, "alchimiste");
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only positions whose block is worth XP at the time of placing are recorded; a block
        // placed while its value is 0 is not marked and pays if its value is later raised and it
        // is broken.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(event.getPlacedBlock().getBlock());
        if (id == null) return;

        int xp = AlchemisteXPConfig.getXPForItem(id.toString());
        if (xp <= 0) return;

        PlacedAlchemyBlocksSavedData data = PlacedAlchemyBlocksSavedData.get(serverLevel);
        data.markPlaced(event.getPos());
    }

    @SubscribeEvent
    public static void onCleanupTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) return;
        System.currentTimeMillis();
    }

    /**
     * Returns without effect if the player has no "alchimiste" job entry. The level is read before
     * and after addXP so that a toast goes out only when the level rose, while the synced data and
     * the overlay packet go out on every award.
     */
    private static void giveXP(ServerPlayer player, int xp, String jobName) {
        if (xp <= 0) return;
        PlayerJobs jobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData job = jobs.getJob(jobName);
        if (job == null) return;

        int before = job.getLevel();
        job.addXP(xp);
        int after = job.getLevel();

        PacketHandler.sendToPlayer(player, new SyncJobDataPacket(jobs));
        PacketHandler.sendToPlayer(player, new ShowAlchemistXPOverlayPacket(xp));

        if (after > before) {
            PacketHandler.sendToPlayer(player, new ToastLevelUpPacket(jobName, after));
        }
    }
}
