// Stand-in for Blaze3D's InputConstants: GLFW key codes and actions.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int PRESS = 1;
    public static final int KEY_B = 66;
    public static final int KEY_C = 67;
    public static final int KEY_V = 86;
    public static final int KEY_X = 88;

    private InputConstants() {
    }
}
