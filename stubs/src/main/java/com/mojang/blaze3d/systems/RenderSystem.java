// Stand-in for Blaze3D's RenderSystem: render state calls are accepted; nothing is drawn.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void lineWidth(float width) {
    }

    public static void setShader(Supplier<?> shader) {
    }

    /**
     * The colour is dropped here, while the real RenderSystem keeps it as the shader colour that
     * later draws use and getShaderColor returns.
     */
    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void depthMask(boolean write) {
    }
}
