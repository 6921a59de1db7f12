package com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side flag for whether the mining loading image is shown, and until when.
 */
public final class MiningLoadingState {
    private MiningLoadingState() {
    }

    public static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "palamodrecreatedaddon",
                    "textures/gui/minage_loading.png"
            );

    private static boolean active = false;
    private static long showUntil = 0L;

    /**
     * Shows the image for durationMs, the length of the loading animation.
     */
    public static void start(long durationMs) {
        active = true;
        showUntil = System.currentTimeMillis() + durationMs;
    }

    public static void clear() {
        active = false;
    }

    public static boolean isActive() {
        // The image clears once the animation's length has passed.
        if (active && System.currentTimeMillis() > showUntil) {
            clear();
        }
        return active;
    }

    public static ResourceLocation texture() {
        return TEXTURE;
    }
}
