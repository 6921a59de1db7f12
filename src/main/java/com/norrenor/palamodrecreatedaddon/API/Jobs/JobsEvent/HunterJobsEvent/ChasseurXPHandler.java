/*
 * Awards hunter job XP on the server when a player kills a listed entity. onMobKilled keeps only
 * deaths whose source entity is a ServerPlayer, skips tame wolves and all cats, maps the victim's
 * entity type id to XP through ChasseurXPConfig and passes positive amounts to giveXP. giveXP
 * updates the player's attached jobs and sends a sync packet, an overlay packet and, on a
 * level-up, a toast packet.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ToastLevelUpPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Wolf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public class ChasseurXPHandler {

    @SubscribeEvent
    public static void onMobKilled(LivingDeathEvent event) {
        // The source entity is the killer rather than the direct damage source, so an arrow kill
        // credits the shooter; requiring a ServerPlayer also limits this to the server.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;

        LivingEntity entity = event.getEntity();

        // Ne pas donner d’XP pour un chien domestiqué ou un chat
        if (entity instanceof Wolf wolf && wolf.isTame()) return;
        // Any cat is excluded, tame or not.
        if (entity instanceof Cat) return;

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null) return;

        int xp = ChasseurXPConfig.getXPForEntity(id.toString());
        // Zero covers unlisted entity types and entries configured to 0.
        if (xp <= 0) return;

        giveXP(player, xp, "chasseur");
    }

    private static void giveXP(ServerPlayer player, int xp, String jobName) {
        PlayerJobs jobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData job = jobs.getJob(jobName);
        // Without a chasseur entry the kill is ignored and no packet is sent.
        if (job == null) return;

        // For example, level 4 before and 5 after sends a toast for level 5; gaining several
        // levels at once gives one toast with the final level.
        int beforeLevel = job.getLevel();
        job.addXP(xp);
        int afterLevel = job.getLevel();

        PacketHandler.sendToPlayer(player, new SyncJobDataPacket(jobs));
        PacketHandler.sendToPlayer(player, new ShowChasseurXPOverlayPacket(xp));


        if (afterLevel > beforeLevel) {
            PacketHandler.sendToPlayer(player, new ToastLevelUpPacket(jobName, afterLevel));
        }
    }
}
