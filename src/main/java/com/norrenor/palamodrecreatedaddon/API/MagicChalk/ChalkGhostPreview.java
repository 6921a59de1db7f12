/*
 * Keeps one box in public static fields: set stores both corners and marks it visible, while clear
 * nulls the corners and hides it.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.core.BlockPos;

public final class ChalkGhostPreview {

    public static BlockPos min;
    public static BlockPos max;
    public static boolean visible;

    public static void set(BlockPos newMin, BlockPos newMax) {
        min = newMin;
        max = newMax;
        visible = true;
    }

    public static void clear() {
        min = null;
        max = null;
        visible = false;
    }
}
