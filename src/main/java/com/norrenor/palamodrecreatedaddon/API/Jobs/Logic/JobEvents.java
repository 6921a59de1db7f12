/*
 * Keeps each player's job progress across death and mirrors it to the client. On death, the clone
 * handler copies XP from the old server player into the new one. On login and on respawn, the
 * server player's current PlayerJobs attachment is serialized into a SyncJobDataPacket and sent to
 * that player, so the client's copy is replaced with the server's.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Logic;

import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class JobEvents {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by a death are skipped.
        if (!event.isWasDeath()) return;
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer)) return;
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

        PlayerJobs oldJobs = oldPlayer.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        PlayerJobs newJobs = newPlayer.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        // Only XP is carried over; copyFrom recomputes each level from that XP, so the new player
        // ends up with the same levels.
        newJobs.copyFrom(oldJobs);
        System.out.println("✔ Jobs copiés après mort");
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PlayerJobs jobs = serverPlayer.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
            PacketHandler.sendToPlayer(serverPlayer, new SyncJobDataPacket(jobs));
            System.out.println("✅ Données métiers synchronisées à la connexion");
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            PlayerJobs jobs = serverPlayer.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
            PacketHandler.sendToPlayer(serverPlayer, new SyncJobDataPacket(jobs));
            System.out.println("🔁 Jobs resynchronisés au respawn");
        }
    }
}
