/*
 * Draws a centred HUD line showing recent hunter XP and current chasseur progress until ten
 * seconds after the last award. setVisible with true starts or extends the display and adds to
 * lastXP; with false it hides the line and clears the total at once. renderOverlay draws on every
 * GUI frame while visible and resets the state on the first frame past the deadline.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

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
public class ChasseurXPOverlay {

    private static boolean visible = false;
    /**
     * Wall-clock deadline in milliseconds, pushed 10 s ahead on every award.
     */
    private static long showUntil = 0L;
    /**
     * Sum of XP since the display last expired; for example, kills worth 3 and 5 within 10 s show
     * + 8 XP.
     */
    private static int lastXP = 0;

    public static void setVisible(Player player, boolean state, int xp) {
        if (state) {
            visible = true;
            showUntil = System.currentTimeMillis() + 10_000;
            lastXP += xp; // Cumule l’XP si plusieurs kills rapprochés
        } else {
            visible = false;
            lastXP = 0;
        }
    }

    @SubscribeEvent
    public static void renderOverlay(RenderGuiEvent.Post event) {
        if (!visible) return;

        Minecraft mc = Minecraft.getInstance();
        // With no local player there is no job data to read; the state is kept until a frame with
        // a player is drawn.
        if (mc.player == null) return;

        // Vérif expiration
        if (System.currentTimeMillis() > showUntil) {
            visible = false;
            lastXP = 0;
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int width = mc.getWindow().getGuiScaledWidth();

        Player player = mc.player;

        int xp = JobUtils.getXP(player, "chasseur").orElse(0);
        // Falls back to 100 when no requirement is available; this only changes the text.
        int needed = JobUtils.getXPNeededForNextLevel(player, "chasseur").orElse(100);

        Component text = Component.literal("+ " + lastXP + " XP : Chasseur (" + xp + " / " + needed + ")");

        int textWidth = mc.font.width(text);
        // (width - textWidth) / 2 centres the line horizontally; it is drawn 10 px from the top in
        // white with a shadow.
        guiGraphics.drawString(mc.font, text, (width - textWidth) / 2, 10, 0xFFFFFF, true);
    }
}
