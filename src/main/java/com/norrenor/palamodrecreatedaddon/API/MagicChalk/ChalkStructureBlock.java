/*
 * Immutable record of one block in a chalk structure: offset position, registry id and block state
 * text.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public record ChalkStructureBlock(
        BlockPos relativePos,
        ResourceLocation blockId,
        String blockStateString
) {
}
