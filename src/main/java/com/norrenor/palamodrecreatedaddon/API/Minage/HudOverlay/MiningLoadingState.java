package com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay;

import net.minecraft.resources.ResourceLocation;

/**
 * Client-side flag for whether the mining loading image is shown.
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

    public static void start() {
        active = true;
    }

    public static void clear() {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }

    public static ResourceLocation texture() {
        return TEXTURE;
    }
}
