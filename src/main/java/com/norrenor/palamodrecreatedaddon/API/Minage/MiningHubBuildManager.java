/*
 * Reports hub build status and starts the hub build, all through MiningHubGeneratorV2. Progress is
 * read from the gold marker alone, so it is only ever 0 or 100. Generation runs to completion
 * inside startGeneration. isGenerating always answers false and tick does nothing.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage;

import com.norrenor.palamodrecreatedaddon.API.Minage.GeneratorBuilder.MiningHubGeneratorV2;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class MiningHubBuildManager {
    private MiningHubBuildManager() {}

    public static boolean isGenerating(ServerLevel level) {
        return false;
    }

    public static int getProgressPercent(ServerLevel level) {
        return MiningHubGeneratorV2.isGenerated(level) ? 100 : 0;
    }

    public static String getProgressStage(ServerLevel level) {
        return MiningHubGeneratorV2.isGenerated(level) ? "Terminé" : "Préparation...";
    }

    /**
     * Builds only when the marker is absent, so a repeated call on a built hub changes nothing.
     * viewer may be null, and it gets a message only when a build actually happened.
     */
    public static void startGeneration(ServerLevel level, ServerPlayer viewer) {
        if (level == null) return;
        if (!MiningHubGeneratorV2.isGenerated(level)) {
            MiningHubGeneratorV2.generate(level);
            if (viewer != null) {
                viewer.sendSystemMessage(Component.literal("§aStructure minage générée."));
            }
        }
    }

    public static void tick(MinecraftServer server) {
    }
}
