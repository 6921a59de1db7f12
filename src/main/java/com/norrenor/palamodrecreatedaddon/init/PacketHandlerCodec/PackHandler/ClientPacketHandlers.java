/*
 * Client-side entry points that turn received packet values into HUD effects. They pass mining hub
 * progress and job XP values to overlay classes, show a level-up toast and start a mining loading
 * timer. The mining and hunter XP handlers first read the local player and skip the overlay when
 * there is none, as happens before a world is loaded.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler;

import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent.AlchemisteXPOverlay;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent.ChasseurXPOverlay;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.MiningXPOverlay;
import com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay.MiningHubBuildOverlay;
import com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay.MiningLoadingState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ClientPacketHandlers {

    private ClientPacketHandlers() {}


    public static void handleMiningHubProgress(int pourcent, String niveau, boolean fini) {
        MiningHubBuildOverlay.update(pourcent, niveau, fini);
    }


    public static void handleAlchemistXP(int xp) {
        AlchemisteXPOverlay.showOverlay(xp);
    }


    public static void handleMiningXP(int xp) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            MiningXPOverlay.setVisible(player, true, xp);
        }
    }


    public static void handleChasseurXP(int xp) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            ChasseurXPOverlay.setVisible(player, true, xp);

        }
    }


    /**
     * Behaves exactly like handleChasseurXP: both make the hunter overlay visible with the given
     * XP.
     */
    public static void handleChasseurXPOverlay(int xp) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            ChasseurXPOverlay.setVisible(player, true, xp);
        }
    }

    /**
     * Affiche un toast de montee de niveau.
     */
    public static void handleToast(String job, int niveau) {
        // The job name is capitalized and joined with the level, so job "mineur" and level 5 give
        // the text "Mineur niveau 5".
        Minecraft.getInstance().getToasts().addToast(
                new SystemToast(
                        SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                        Component.literal("§6Niveau supérieur !"),
                        Component.literal("§e" + capitalize(job) + " niveau " + niveau)
                )
        );
    }


    public static void handleShowMiningLoading(int frameCount, int frameDurationMs) {
        // The frame count is widened to long before multiplying, so a large product does not
        // overflow int; 20 frames of 50 ms give 1000.
        MiningLoadingState.start((long) frameCount * frameDurationMs);
    }


    /**
     * Only the first character is upper-cased, and null or empty input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
}
