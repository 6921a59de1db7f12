/*
 * Draws the faction name and a power and claims line at the top left of the screen after the
 * normal GUI has been drawn. It uses the values in FactionClientState, and only while they say the
 * player is in a faction.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class FactionHudOverlay {
    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // Returns first when there is no faction, so nothing is drawn for players outside one.
        if (!FactionClientState.inFaction) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Skips drawing before the local player exists and while the player has hidden the GUI.
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        int x = 8;
        int y = 8;

        // The name is drawn in white with a drop shadow.
        event.getGuiGraphics().drawString(mc.font,
            Component.literal("[Faction] " + FactionClientState.factionName),
            x,
            y,
            0xFFFFFF,
            true);

        // The second line sits 10 pixels below the first in gray and shows power as current/max,
        // for example "Power: 20/30 | Claims: 4".
        event.getGuiGraphics().drawString(mc.font,
            Component.literal("Power: " + FactionClientState.power + "/" + FactionClientState.maxPower + " | Claims: " + FactionClientState.claims),
            x,
            y + 10,
            0xAAAAAA,
            true);
    }
}
