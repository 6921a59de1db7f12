// Stand-in for Minecraft's GameRenderer: its camera; no shader exists.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public static Object getPositionColorShader() {
        return null;
    }
}
