/*
 * Holds one box and three int values in private static state, read through getters. show sets all
 * of them and marks the box visible. clear nulls the corners and hides the box but keeps the three
 * values.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.core.BlockPos;

public final class ChalkPreviewCache {

    private static BlockPos min;
    private static BlockPos max;

    private static int red;
    private static int green;
    private static int blue;

    private static boolean visible;

    private ChalkPreviewCache() {
    }

    public static void show(BlockPos newMin, BlockPos newMax, int r, int g, int b) {
        min = newMin;
        max = newMax;
        red = r;
        green = g;
        blue = b;
        visible = true;
    }

    public static void clear() {
        min = null;
        max = null;
        visible = false;
    }

    /**
     * Reports visible only while both corners are set, even when the flag is true.
     */
    public static boolean isVisible() {
        return visible && min != null && max != null;
    }

    public static BlockPos getMin() {
        return min;
    }

    public static BlockPos getMax() {
        return max;
    }

    public static int getRed() {
        return red;
    }

    public static int getGreen() {
        return green;
    }

    public static int getBlue() {
        return blue;
    }
}
