/*
 * Client-side progress box for building the mining hub: update stores a clamped percent, a stage
 * label and an optional hide time in static fields, and onRenderOverlay draws them every frame
 * while visible. A finished update schedules the hide two seconds later, and the render pass
 * itself does that hide by calling clear, so expiry only happens while frames are drawn with a
 * player present. clear puts every field back to its starting value.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class MiningHubBuildOverlay {
    private MiningHubBuildOverlay() {
    }

    private static boolean visible = false;
    private static int percent = 0;
    private static String stage = "Préparation...";
    private static long hideAt = 0L;

    /**
     * Clamps the percent to 0..100, so 150 shows as 100 and -5 as 0, and a null stage falls back
     * to the default label; an unfinished update cancels any pending hide.
     */
    public static void update(int newPercent, String newStage, boolean finished) {
        percent = Math.max(0, Math.min(100, newPercent));
        stage = newStage == null ? "Préparation..." : newStage;
        visible = true;

        if (finished) {
            hideAt = System.currentTimeMillis() + 2000L;
        } else {
            hideAt = 0L;
        }
    }

    public static void clear() {
        visible = false;
        percent = 0;
        stage = "Préparation...";
        hideAt = 0L;
    }

    // Drawn once per frame, after the whole GUI; the per-layer event would stack a copy per layer.
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (!visible) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // A hideAt of 0 means no hide is pending.
        if (hideAt > 0L && System.currentTimeMillis() >= hideAt) {
            clear();
            return;
        }

        GuiGraphics gui = event.getGuiGraphics();

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        int boxWidth = 220;
        int boxHeight = 42;
        // Centres the 220-wide box horizontally and places its top 90 scaled pixels above the
        // bottom edge.
        int x = (screenWidth - boxWidth) / 2;
        int y = screenHeight - 90;

        int barX = x + 10;
        int barY = y + 24;
        int barWidth = 200;
        int barHeight = 10;
        // At 37 percent the green fill is 200 * 0.37 = 74 px; the 200-px bar inside the 220-px box
        // leaves a 10-px margin on each side.
        int fillWidth = (int) (barWidth * (percent / 100.0F));

        gui.fill(x, y, x + boxWidth, y + boxHeight, 0xB0000000);

        // Four 1-px white strips form the border around the translucent background.
        gui.fill(x, y, x + boxWidth, y + 1, 0xFFFFFFFF);
        gui.fill(x, y + boxHeight - 1, x + boxWidth, y + boxHeight, 0xFFFFFFFF);
        gui.fill(x, y, x + 1, y + boxHeight, 0xFFFFFFFF);
        gui.fill(x + boxWidth - 1, y, x + boxWidth, y + boxHeight, 0xFFFFFFFF);

        gui.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF2A2A2A);
        gui.fill(barX, barY, barX + fillWidth, barY + barHeight, 0xFF3CCB6B);

        Component title = Component.literal("Construction du hub minage");
        Component stageText = Component.literal(stage + " (" + percent + "%)");

        int titleWidth = mc.font.width(title);
        int stageWidth = mc.font.width(stageText);

        // Both lines are centred in the box by their measured text width, the title at 6 px and
        // the stage line at 14 px below its top, above the bar at 24 px.
        gui.drawString(mc.font, title, x + (boxWidth - titleWidth) / 2, y + 6, 0xFFD79A1E, true);
        gui.drawString(mc.font, stageText, x + (boxWidth - stageWidth) / 2, y + 14, 0xFFFFFF, false);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
