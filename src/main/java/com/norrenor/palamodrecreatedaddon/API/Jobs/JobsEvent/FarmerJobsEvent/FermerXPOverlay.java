/*
 * Draws a centred HUD line on the client showing farmer XP gained recently and current progress.
 * setVisible runs when an XP packet arrives: it turns the line on, moves its expiry ten seconds
 * ahead and adds to a running total. renderOverlay draws the line on each GUI frame until that
 * deadline passes, then clears the total. The three static fields are the state the two methods
 * share.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent;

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
public class FermerXPOverlay {

    private static boolean visible = false;
    /**
     * Wall-clock deadline in milliseconds; each award resets it, so a run of harvests keeps the
     * line up until 10 s after the last one.
     */
    private static long showUntil = 0L;
    private static int lastXP = 0;

    public static void setVisible(Player player, boolean state, int xp) {
        if (state) {
            visible = true;
            showUntil = System.currentTimeMillis() + 10_000;
            lastXP += xp; // Cumule l’XP si plusieurs récoltes rapprochées
        } else {
            visible = false;
            lastXP = 0;
        }
    }

    @SubscribeEvent
    public static void renderOverlay(RenderGuiEvent.Post event) {
        if (!visible) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Expiry is only checked when a frame renders, so the total resets on the first frame
        // after the deadline; for example, awards of 1 and 2 within 10 s show + 3 XP.
        if (System.currentTimeMillis() > showUntil) {
            visible = false;
            lastXP = 0;
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();

        Player player = mc.player;

        int xp = JobUtils.getXP(player, "fermier").orElse(0);
        // Falls back to 100 when no requirement is available; this only changes the displayed
        // text.
        int needed = JobUtils.getXPNeededForNextLevel(player, "fermier").orElse(100);

        Component text = Component.literal("+ " + lastXP + " XP : Fermier (" + xp + " / " + needed + ")");

        int textWidth = mc.font.width(text);
        // The x value (width - textWidth) / 2 centres the text; for example, a scaled width of 320
        // and a text 100 wide give x 110. The line sits 10 px from the top, white with a shadow.
        guiGraphics.drawString(mc.font, text, (width - textWidth) / 2, 10, 0xFFFFFF, true);
    }
}
