/*
 * Client-side entry points that pass a hunter XP amount to ChasseurXPOverlay for the local player.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientPacketHandlers {

    private ClientPacketHandlers() {}

    public static void handleShowChasseurXPOverlay(int xp) {
        Player player = Minecraft.getInstance().player;
        // Ignored when no local player exists, so the XP is dropped.
        if (player != null) {
            ChasseurXPOverlay.setVisible(player, true, xp);
        }
    }

    /**
     * Same effect as handleShowChasseurXPOverlay: shows the overlay and adds xp to its running
     * total.
     */
    public static void handleShowChasseurXP(int xp) {
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            ChasseurXPOverlay.setVisible(player, true, xp);
        }
    }
}
