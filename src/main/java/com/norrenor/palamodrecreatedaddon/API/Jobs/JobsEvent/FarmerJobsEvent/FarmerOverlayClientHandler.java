/*
 * Applies a received ShowFarmerXPOverlayPacket on the client by handing its XP amount to
 * FermerXPOverlay for the local player.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class FarmerOverlayClientHandler {

    private FarmerOverlayClientHandler() {}

    public static void handle(ShowFarmerXPOverlayPacket packet) {
        Player player = Minecraft.getInstance().player;
        // Skipped when no local player exists, for example before a world is joined; the packet's
        // XP is then dropped.
        if (player != null) {
            FermerXPOverlay.setVisible(player, true, packet.xp());
        }
    }
}
