// Stand-in for blaze3d's RenderSystem: render state calls are accepted and do nothing (nothing is drawn).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}
