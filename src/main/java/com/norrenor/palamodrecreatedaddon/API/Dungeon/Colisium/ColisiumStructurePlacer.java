/*
 * Writes a chalk structure's blocks into a level by adding each entry's relative position to an
 * origin. Each entry's block id and optional state string are resolved to a BlockState. An entry
 * that cannot be resolved is skipped without aborting the rest of the placement.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ColisiumStructurePlacer {
    private ColisiumStructurePlacer() {
    }

    public static void placeStructure(ServerLevel level, BlockPos origin, ChalkStructure structure) {
        for (ChalkStructureBlock entry : structure.getBlocks()) {
            // For example, origin (0, 1, 0) and relative position (3, 0, -2) give the target (3,
            // 1, -2).
            BlockPos targetPos = origin.offset(entry.relativePos().getX(), entry.relativePos().getY(), entry.relativePos().getZ());
            BlockState state = resolveBlockState(entry.blockId(), entry.blockStateString());
            if (state == null) {
                continue;
            }
            // UPDATE_ALL notifies neighbouring blocks and sends the change to clients.
            level.setBlock(targetPos, state, Block.UPDATE_ALL);
        }
    }

    private static BlockState resolveBlockState(ResourceLocation blockId, String blockStateString) {
        try {
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            // BLOCK is a defaulted registry, so get returns a fallback block for an unknown id.
            // This containsKey check is what rejects unknown ids.
            if (!BuiltInRegistries.BLOCK.containsKey(blockId)) {
                return null;
            }
            BlockState defaultState = block.defaultBlockState();
            // A null or blank state string means the block's default state with no properties
            // changed.
            if (blockStateString == null || blockStateString.isBlank()) {
                return defaultState;
            }
            return ColisiumStateParser.parse(defaultState, blockStateString);
        } catch (Exception ignored) {
            return null;
        }
    }
}
