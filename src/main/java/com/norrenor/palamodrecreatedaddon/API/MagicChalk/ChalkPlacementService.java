/*
 * Turns a stored structure back into blocks in the world. placeStructure places up to
 * MAX_BLOCKS_DIRECT entries at once and hands larger structures to ChalkPlacementQueue, which
 * reuses rotate and restoreState. Each entry's relative position is rotated about the Y axis
 * around the origin. Its state is rebuilt from the block id plus the bracketed properties of its
 * saved text, and the state itself is then rotated to match.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public final class ChalkPlacementService {

    /**
     * Only structures with more entries than this go through the tick queue, so exactly 2000 is
     * still placed in one call.
     */
    public static final int MAX_BLOCKS_DIRECT = 2000;

    private ChalkPlacementService() {
    }

    /**
     * Y is kept. For (1, 0, 2), clockwise 90 gives (-2, 0, 1), 180 gives (-1, 0, -2), and
     * counterclockwise 90 gives (2, 0, -1).
     */
    public static BlockPos rotate(BlockPos pos, Rotation rotation) {
        return switch (rotation) {
            case NONE -> pos;
            case CLOCKWISE_90 -> new BlockPos(-pos.getZ(), pos.getY(), pos.getX());
            case CLOCKWISE_180 -> new BlockPos(-pos.getX(), pos.getY(), -pos.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(pos.getZ(), pos.getY(), -pos.getX());
        };
    }

    /**
     * A player looking south gets NORTH as the facing toward them and so no rotation; a player
     * looking west gets EAST and clockwise 90. default only covers up and down.
     */
    public static Rotation getPlacementRotation(Player player) {
        // Oriente la structure vers le joueur.
        Direction facingTowardPlayer = player.getDirection().getOpposite();
        return switch (facingTowardPlayer) {
            case NORTH -> Rotation.NONE;
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    public static void placeStructure(ServerPlayer player, BlockPos origin, ChalkStructure structure, Rotation rotation) {
        if (structure == null || structure.getBlocks() == null || structure.getBlocks().isEmpty()) {
            return;
        }
        if (structure.getBlocks().size() > MAX_BLOCKS_DIRECT) {
            ChalkPlacementQueue.enqueue(player, origin, structure, rotation);
            return;
        }
        // Here the state is rotated before the height check, while the queue checks height first;
        // either way, out-of-range positions are not set.
        Level level = player.serverLevel();
        for (ChalkStructureBlock entry : structure.getBlocks()) {
            BlockPos rotatedRelative = rotate(entry.relativePos(), rotation);
            BlockPos finalPos = origin.offset(rotatedRelative);
            BlockState state = restoreState(entry);
            // Unknown blocks and air are skipped rather than clearing the target position.
            if (state == null || state.isAir()) {
                continue;
            }
            try {
                state = state.rotate(level, finalPos, rotation);
            } catch (Exception ignored) {
            }
            if (finalPos.getY() < level.getMinBuildHeight() || finalPos.getY() >= level.getMaxBuildHeight()) {
                continue;
            }
            level.setBlock(finalPos, state, Block.UPDATE_ALL);
        }
    }

    /**
     * Starts from the block's default state, and a null or blank state string returns that default
     * unchanged.
     */
    public static BlockState restoreState(ChalkStructureBlock entry) {
        Block block = BuiltInRegistries.BLOCK.get(entry.blockId());
        if (block == null) {
            return null;
        }
        BlockState state = block.defaultBlockState();
        String raw = entry.blockStateString();
        if (raw == null || raw.isBlank()) {
            return state;
        }
        return applyProperties(state, raw);
    }

    /**
     * Applies the bracketed part of a state string to a state; unknown properties or unparsable
     * values are skipped.
     */
    public static BlockState applyProperties(BlockState state, String raw) {
        // Properties are matched by name on this block's own definition, so unknown names are
        // skipped.
        Map<String, String> props = parseProperties(raw);
        StateDefinition<Block, BlockState> definition = state.getBlock().getStateDefinition();
        for (Map.Entry<String, String> e : props.entrySet()) {
            Property<?> property = definition.getProperty(e.getKey());
            if (property == null) {
                continue;
            }
            state = applyProperty(state, property, e.getValue());
        }
        return state;
    }

    /**
     * Reads the text between the first '[' and the last ']'. For
     * "Block{minecraft:oak_stairs}[facing=east,half=bottom]" it returns facing→east and
     * half→bottom. Pieces without '=' are dropped, a repeated key keeps its last value, and a
     * value may itself contain '='.
     */
    private static Map<String, String> parseProperties(String raw) {
        Map<String, String> map = new HashMap<>();
        int start = raw.indexOf('[');
        int end = raw.lastIndexOf(']');
        if (start < 0 || end <= start) {
            return map;
        }

        String inside = raw.substring(start + 1, end).trim();
        if (inside.isEmpty()) {
            return map;
        }

        String[] entries = inside.split(",");
        for (String entry : entries) {
            String[] kv = entry.split("=", 2);
            if (kv.length == 2) {
                map.put(kv[0].trim(), kv[1].trim());
            }
        }
        return map;
    }

    private static BlockState applyProperty(BlockState state, Property<?> property, String value) {
        return applyPropertyTyped(state, property, value);
    }

    /**
     * The type parameter ties the parsed value to the property so setValue accepts it, and
     * applyProperty exists to capture the wildcard. A value the property cannot parse leaves the
     * state as it was.
     */
    private static <T extends Comparable<T>> BlockState applyPropertyTyped(BlockState state, Property<T> property, String value) {
        return property.getValue(value)
                .map(v -> state.setValue(property, v))
                .orElse(state);
    }
}
