/*
 * Holds static, shared preview state: a mutable list of block positions and the block state to
 * show at them, both emptied together by clear().
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.BuildWand.Render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class GhostBlockPreview {

    public static final List<BlockPos> positions = new ArrayList<>();
    public static BlockState previewState = null;

    public static void clear() {
        positions.clear();
        previewState = null;
    }
}
