/*
 * Draws a centered one-line miner XP notice on the client HUD after each GUI frame, using static
 * state shared with setVisible. setVisible adds each gain to a running total and restarts a
 * ten-second window. The render handler hides the text and clears the total once that window ends.
 * Otherwise it builds the line from the total plus the player's current and needed miner XP.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public class MiningXPOverlay {

    private static boolean visible = false;
    private static long showUntil = 0L;
    private static int lastXP = 0;

    /*
     * Affiche l'overlay et cumule le gain d'XP (xpGain), ou le masque et
     * remet le cumul à zéro.
     */
    public static void setVisible(Player player, boolean state, int xpGain) {

        if (state) {
            visible = true;
            lastXP += xpGain;
            // Each call restarts the window, so gains of 3 and then 4 within ten seconds show "+ 7
            // XP" until ten seconds after the second gain.
            showUntil = System.currentTimeMillis() + 10_000; // 10 sec
        } else {
            visible = false;
            lastXP = 0;
        }
    }

    /**
     * This is called once per frame, after the whole GUI is drawn.
     */
    @SubscribeEvent
    public static void renderOverlay(RenderGuiEvent.Post event) {
        if (!visible) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Timeout = cache tout
        if (System.currentTimeMillis() > showUntil) {
            visible = false;
            lastXP = 0;
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();

        // Infos du mineur récupérées depuis le joueur
        Player player = mc.player;
        int xpActuel = JobUtils.getXP(player, "mineur").orElse(0);
        // Falls back to 0 current XP and 100 needed when JobUtils yields no value.
        int xpNeeded = JobUtils.getXPNeededForNextLevel(player, "mineur").orElse(100);

        Component text = Component.literal(
                "+ " + lastXP + " XP : Mineur (" + xpActuel + " / " + xpNeeded + ")"
        );

        int textWidth = mc.font.width(text);
        // Centers the line horizontally; for example, a 120-pixel line on a 480-wide scaled screen
        // starts at x = 180.
        int x = (screenWidth - textWidth) / 2;
        int y = 10;

        guiGraphics.drawString(mc.font, text, x, y, 0xFFFFFF, true);
    }
}
