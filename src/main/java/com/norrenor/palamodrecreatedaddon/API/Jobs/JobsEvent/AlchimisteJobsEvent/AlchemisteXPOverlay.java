/*
 * Client-side overlay that draws "+N XP" above the word ALCHIMISTE, centered near the top of the
 * screen, for three seconds after an award. showOverlay sets the static amount and timing fields,
 * and the render handler reads them after each GUI render to fade, slide in and hide the text by
 * wall-clock time.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public class AlchemisteXPOverlay {

    private static boolean visible = false;
    private static long showUntil = 0;
    private static long startTime = 0;
    private static int totalXP = 0;

    public static void showOverlay(int xp) {
        long now = System.currentTimeMillis();
        // Awards arriving within the 3-second window add up, so 5 then 4 shows "+ 9 XP", and each
        // award restarts both the timer and the slide-in.
        if (visible && now < showUntil) {
            totalXP += xp;  // accumulation si déjà en cours
        } else {
            totalXP = xp;   // reset si nouveau ou déjà fini
        }

        visible = true;
        startTime = now;
        showUntil = now + 3000;
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (!visible) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        long now = System.currentTimeMillis();
        // Expiry is only noticed here at render time; clearing totalXP lets the next award start
        // from its own amount.
        if (now > showUntil) {
            visible = false;
            totalXP = 0;
            return;
        }

        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = mc.getWindow().getGuiScaledWidth();

        // ✅ Fondu si proche de la fin
        float alpha = 1f;
        long remaining = showUntil - now;
        // Fades over the last 500 ms; with 250 ms left, alpha is 0.5.
        if (remaining < 500) {
            alpha = remaining / 500f;
        }

        // ✅ Animation d’entrée (slide)
        float slide = 0;
        long elapsed = now - startTime;
        if (elapsed < 200) {
            // Slides up over the first 200 ms; at 100 ms slide is 5, so the text is drawn at y 15
            // before it settles at 10.
            slide = (1f - elapsed / 200f) * 10f; // déplacement vers le haut
        }

        int x = screenWidth / 2;
        int y = (int)(10 + slide); // position légèrement plus basse au départ

        Component xpText = Component.literal("+ " + totalXP + " XP");
        Component jobText = Component.literal("ALCHIMISTE");

        int xpWidth = mc.font.width(xpText);
        int jobWidth = mc.font.width(jobText);

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);

        // ✅ Affichage avec ombre pour la lisibilité
        gui.drawString(mc.font, xpText, x - xpWidth / 2, y, 0x00FF00, true);     // ligne du haut
        gui.drawString(mc.font, jobText, x - jobWidth / 2, y + 10, 0xFFFFFF, true); // ligne du bas

        // Restores the full-opacity shader color so that later GUI drawing is not faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }
}
