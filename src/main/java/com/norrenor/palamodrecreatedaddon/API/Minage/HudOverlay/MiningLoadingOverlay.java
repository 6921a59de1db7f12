/*
 * Draws a 100x100 loading image centred on screen after the whole GUI each frame, but only while
 * MiningLoadingState reports active; that check also expires the state once its time has passed.
 * render is public, so the same drawing can be driven from other GUI code.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class MiningLoadingOverlay {
    private MiningLoadingOverlay() {
    }

    // Drawn once per frame, after the whole GUI; the per-layer event would stack a copy per layer.
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        render(event.getGuiGraphics());
    }

    public static void render(GuiGraphics guiGraphics) {
        if (!MiningLoadingState.isActive()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        int drawW = 100;
        int drawH = 100;
        int x = (screenW - drawW) / 2;
        int y = (screenH - drawH) / 2;

        RenderSystem.enableBlend();
        // Width and height equal the texture size passed in, so the whole image is drawn once at
        // 100x100 GUI pixels; blending is on just around this call so the image's transparent
        // areas show the game behind it.
        guiGraphics.blit(
                MiningLoadingState.texture(),
                x,
                y,
                0.0F,
                0.0F,
                drawW,
                drawH,
                drawW,
                drawH
        );
        RenderSystem.disableBlend();
    }
}
