/*
 * Awards farmer job XP on the server when a player breaks a listed block. onBlockBreak drops
 * client-side calls and non-server players, rejects immature crops, maps the block's registry id
 * to an XP amount through FarmerXPConfig and passes positive amounts to giveXP. giveXP changes the
 * player's attached job data, then sends a full job sync and an overlay packet with the gained XP.
 * It sends a level-up toast only when the level rose.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent;

import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ToastLevelUpPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class FarmerXPHandler {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // BreakEvent can also fire on the client; XP must be granted once, on the side where the
        // job data is changed and synced from.
        if (player.level().isClientSide) return;

        // Sending packets below needs a ServerPlayer; any other Player type gets nothing.
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        BlockState state = event.getState();

        // Vérifie si c’est une culture arrivée à maturité
        // Breaking an immature crop gives nothing, so replanting and breaking seedlings cannot be
        // farmed. Other listed blocks, such as melon or pumpkin, give their XP whenever broken.
        if (state.getBlock() instanceof CropBlock cropBlock && !cropBlock.isMaxAge(state)) return;

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (blockId == null) return;

        int xp = FarmerXPConfig.getXPForBlock(blockId.toString());
        // Zero covers both unlisted blocks and entries configured to 0.
        if (xp <= 0) return;

        giveXP(serverPlayer, xp, "fermier");
    }

    private static void giveXP(ServerPlayer player, int xp, String jobName) {
        PlayerJobs jobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData job = jobs.getJob(jobName);
        // A player whose job data has no fermier entry gains nothing and receives no packets.
        if (job == null) return;

        // Levels are read around addXP so one award that crosses a threshold gives one toast with
        // the new level; for example, level 2 before and 3 after sends level 3.
        int before = job.getLevel();
        job.addXP(xp);
        int after = job.getLevel();

        // The whole PlayerJobs object is sent on every award, not only the job that changed.
        PacketHandler.sendToPlayer(player, new SyncJobDataPacket(jobs));
        PacketHandler.sendToPlayer(player, new ShowFarmerXPOverlayPacket(xp));

        if (after > before) {
            PacketHandler.sendToPlayer(player, new ToastLevelUpPacket(jobName, after));
        }
    }
}
