/*
 * Static helpers over a player's PlayerJobs attachment: read-only lookups wrapped in Optional, XP
 * granting that also pushes the updated state to the client, and a listing of the items gated
 * behind a job. Job names are matched case-insensitively against the four jobs, and any other name
 * yields an empty Optional or has no effect.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Logic;

import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ToastLevelUpPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject.CraftingRestrictionsManager;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class JobUtils {

    // --- GET ---

    public static Optional<JobData> getJob(Player player, String metier) {
        // A null player gives an empty result instead of reaching getData.
        if (player == null) return Optional.empty();
        PlayerJobs jobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData job = switch (metier.toLowerCase()) {
            case "mineur" -> jobs.mineur;
            case "fermier" -> jobs.fermier;
            case "chasseur" -> jobs.chasseur;
            case "alchimiste" -> jobs.alchimiste;
            default -> null;
        };
        return Optional.ofNullable(job);
    }

    public static Optional<Integer> getXP(Player player, String metier) {
        return getJob(player, metier).map(JobData::getXP);
    }

    public static Optional<Integer> getLevel(Player player, String metier) {
        return getJob(player, metier).map(JobData::getLevel);
    }

    public static Optional<Integer> getXPRequired(Player player, String metier) {
        return getJob(player, metier).map(JobData::getXPRequired);
    }

    /**
     * Returns the cumulative XP threshold of the next level, not the remaining gap: at level 3
     * this is 400, whereas getXPRequired gives 100; at level 100 the threshold stays at 10000 and
     * getXPRequired gives 0.
     */
    public static Optional<Integer> getXPNeededForNextLevel(Player player, String metier) {
        return getJob(player, metier).map(job -> {
            int currentLevel = job.getLevel();
            return JobData.getTotalXPForLevel(currentLevel + 1);
        });
    }

    // --- GIVE XP ---

    public static void giveXP(ServerPlayer player, int xp, String jobName) {
        // Zero or negative amounts are ignored, so this never lowers XP or sends a packet.
        if (xp <= 0) return;

        PlayerJobs jobs = player.getData(ModAttachmentsJobs.PLAYER_JOBS.get());
        JobData job = jobs.getJob(jobName);
        if (job == null) return;

        int before = job.getLevel();
        job.addXP(xp);
        int after = job.getLevel();

        // The whole attachment is resent after every grant, even when XP was already capped and
        // nothing changed.
        PacketHandler.sendToPlayer(player, new SyncJobDataPacket(jobs));

        // A toast is sent only when the level went up: for example, 180 XP (level 1) plus 50 gives
        // 230 XP (level 2) and a toast for level 2.
        if (after > before) {
            PacketHandler.sendToPlayer(player, new ToastLevelUpPacket(jobName, after));
        }
    }


    // --- UNLOCKS ---

    public static Map<Item, Integer> getUnlocksForJob(String jobName) {
        // Insertion-ordered, so items come out in the order CraftingRestrictionsManager.getAll()
        // iterates them, each paired with its required job level.
        Map<Item, Integer> unlocks = new LinkedHashMap<>();

        for (Map.Entry<ResourceLocation, CraftingRestrictionsManager.RequiredJob> entry : CraftingRestrictionsManager.getAll().entrySet()) {
            CraftingRestrictionsManager.RequiredJob required = entry.getValue();
            if (!required.job().equalsIgnoreCase(jobName)) continue;

            Item item = BuiltInRegistries.ITEM.get(entry.getKey()); // ← ResourceLocation directement
            if (item != null) {
                unlocks.put(item, required.level());
            }
        }

        return unlocks;
    }


}
