/*
 * Client-side holder for the current structure preview, kept in static fields shared by all
 * callers. set replaces every field at once and clear resets them to the empty state. The visible
 * flag follows whether the stored block list is non-empty.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

public final class MagicalChalkClientPreviewCache {
    private static String structureName = "";
    private static int sizeX = 0;
    private static int sizeY = 0;
    private static int sizeZ = 0;
    private static List<BlockPos> relativeBlocks = List.of();
    private static boolean visible = false;

    private MagicalChalkClientPreviewCache() {}

    public static void set(String name, int sx, int sy, int sz, List<BlockPos> blocks) {
        structureName = name == null ? "" : name;
        // Negative sizes are clamped to 0, so -3 becomes 0.
        sizeX = Math.max(0, sx);
        sizeY = Math.max(0, sy);
        sizeZ = Math.max(0, sz);
        // Copies into an unmodifiable list, so later changes to the caller's list do not reach the
        // cache and readers cannot alter it.
        relativeBlocks = blocks == null ? List.of() : Collections.unmodifiableList(new ArrayList<>(blocks));
        visible = !relativeBlocks.isEmpty();
    }

    public static void clear() {
        structureName = "";
        sizeX = 0;
        sizeY = 0;
        sizeZ = 0;
        relativeBlocks = List.of();
        visible = false;
    }

    public static boolean isVisible() {
        return visible && !relativeBlocks.isEmpty();
    }

    public static String getStructureName() {
        return structureName;
    }

    public static int getSizeX() {
        return sizeX;
    }

    public static int getSizeY() {
        return sizeY;
    }

    public static int getSizeZ() {
        return sizeZ;
    }

    public static List<BlockPos> getRelativeBlocks() {
        return relativeBlocks;
    }
}
