/*
 * Builds a quartz hub around MiningWorldConstants.HUB_CENTER by writing block states straight into
 * the level. generate first empties a 41×23×41 box, which is 38,663 blocks. It then draws the
 * plaza, border, fountains, ender chests, columns, beams, upper ring and glass core, then the
 * exits and moss. Later steps overwrite earlier ones wherever their boxes overlap, so the order of
 * calls decides the final shape. The gold block set at the center floor block is also the marker
 * that isGenerated reads.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.GeneratorBuilder;

import com.norrenor.palamodrecreatedaddon.API.Minage.MiningWorldConstants;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class MiningHubGeneratorV2 {

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState SMOOTH_QUARTZ = Blocks.SMOOTH_QUARTZ.defaultBlockState();
    private static final BlockState QUARTZ_BRICKS = Blocks.QUARTZ_BRICKS.defaultBlockState();
    private static final BlockState QUARTZ_BLOCK = Blocks.QUARTZ_BLOCK.defaultBlockState();
    private static final BlockState CHISELED_QUARTZ = Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState();
    private static final BlockState QUARTZ_PILLAR_Y = Blocks.QUARTZ_PILLAR.defaultBlockState();
    private static final BlockState BLUE_GLASS = Blocks.BLUE_STAINED_GLASS.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState GOLD = Blocks.GOLD_BLOCK.defaultBlockState();
    private static final BlockState ENDER_CHEST = Blocks.ENDER_CHEST.defaultBlockState();
    private static final BlockState MOSS = Blocks.MOSS_BLOCK.defaultBlockState();

    private MiningHubGeneratorV2() {
    }

    /**
     * Checks only the single center block, so any change to that gold block makes the hub count as
     * not generated.
     */
    public static boolean isGenerated(ServerLevel level) {
        BlockPos center = MiningWorldConstants.HUB_CENTER;
        return level.getBlockState(center).is(Blocks.GOLD_BLOCK);
    }

    public static void generate(ServerLevel level) {
        BlockPos center = MiningWorldConstants.HUB_CENTER;
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();

        // The cleared box spans x and z from -20 to +20 around the center and y from cy-2 to
        // cy+20.
        clearBox(level, cx - 20, cy - 2, cz - 20, cx + 20, cy + 20, cz + 20);

        // Main plaza
        fill(level, cx - 12, cy - 1, cz - 12, cx + 12, cy - 1, cz + 12, QUARTZ_BRICKS);
        // The 21×21 smooth-quartz floor sits at cy, inside the 25×25 brick layer at cy-1. The gold
        // block then replaces the floor's center block.
        fill(level, cx - 10, cy, cz - 10, cx + 10, cy, cz + 10, SMOOTH_QUARTZ);
        set(level, cx, cy, cz, GOLD);

        // Built on the cy level at ±11..±12, just outside the ±10 floor.
        buildLowBorder(level, cx, cy, cz);

        // Ambient fountains
        buildFountain(level, cx - 7, cy, cz - 7);
        // The four fountains sit at the (±7, ±7) diagonals, between the inner columns at ±5 and
        // the border.
        buildFountain(level, cx + 7, cy, cz - 7);
        buildFountain(level, cx - 7, cy, cz + 7);
        buildFountain(level, cx + 7, cy, cz + 7);

        // 4 ender chests around center gold
        set(level, cx - 3, cy, cz - 3, ENDER_CHEST);
        set(level, cx + 3, cy, cz - 3, ENDER_CHEST);
        set(level, cx - 3, cy, cz + 3, ENDER_CHEST);
        set(level, cx + 3, cy, cz + 3, ENDER_CHEST);

        // Frame columns (inner + outer)
        buildColumn(level, cx - 5, cy + 1, cz - 5, true);
        // The inner columns start at cy+1, on top of the floor, and carry vines.
        buildColumn(level, cx + 5, cy + 1, cz - 5, true);
        buildColumn(level, cx - 5, cy + 1, cz + 5, true);
        buildColumn(level, cx + 5, cy + 1, cz + 5, true);

        // The eight outer columns at (±9, ±5) and (±5, ±9) stand under the beam grid that
        // buildBeams lays at cy+6.
        buildColumn(level, cx - 9, cy + 1, cz - 5, false);
        buildColumn(level, cx + 9, cy + 1, cz - 5, false);
        buildColumn(level, cx - 9, cy + 1, cz + 5, false);
        buildColumn(level, cx + 9, cy + 1, cz + 5, false);
        buildColumn(level, cx - 5, cy + 1, cz - 9, false);
        buildColumn(level, cx + 5, cy + 1, cz - 9, false);
        buildColumn(level, cx - 5, cy + 1, cz + 9, false);
        buildColumn(level, cx + 5, cy + 1, cz + 9, false);

        // Upper section over the ender chest area
        buildBeams(level, cx, cy + 6, cz);
        buildUpperRing(level, cx, cy + 8, cz);
        // Must follow buildUpperRing. The ring's clearBox empties ±2 at cy+8..cy+9, which would
        // wipe the core's lower glass layer if the core were built first.
        buildUpperCore(level, cx, cy + 9, cz);

        // Open exits
        clearExit(level, cx, cy, cz - 12, Direction.NORTH);
        // Clears cy..cy+5 on the outer border row only. That includes the border block at cy,
        // while the bricks at cy-1 stay underfoot.
        clearExit(level, cx, cy, cz + 12, Direction.SOUTH);
        clearExit(level, cx - 12, cy, cz, Direction.WEST);
        clearExit(level, cx + 12, cy, cz, Direction.EAST);

        // Moss accents
        set(level, cx - 6, cy, cz - 1, MOSS);
        set(level, cx - 7, cy, cz - 1, MOSS);
        set(level, cx + 6, cy, cz + 1, MOSS);
        set(level, cx + 7, cy, cz + 1, MOSS);
    }

    /**
     * Lays four walls, each 2 blocks thick and 2 high (cy..cy+1), around the plaza edge. It then
     * opens a 5-wide gap in the middle of each side. Each gap clears cy..cy+4, above the wall's
     * height.
     */
    private static void buildLowBorder(ServerLevel level, int cx, int cy, int cz) {
        fill(level, cx - 12, cy, cz - 12, cx + 12, cy + 1, cz - 11, QUARTZ_BLOCK);
        fill(level, cx - 12, cy, cz + 11, cx + 12, cy + 1, cz + 12, QUARTZ_BLOCK);
        fill(level, cx - 12, cy, cz - 12, cx - 11, cy + 1, cz + 12, QUARTZ_BLOCK);
        fill(level, cx + 11, cy, cz - 12, cx + 12, cy + 1, cz + 12, QUARTZ_BLOCK);

        clearBox(level, cx - 2, cy, cz - 12, cx + 2, cy + 4, cz - 11);
        clearBox(level, cx - 2, cy, cz + 11, cx + 2, cy + 4, cz + 12);
        clearBox(level, cx - 12, cy, cz - 2, cx - 11, cy + 4, cz + 2);
        clearBox(level, cx + 11, cy, cz - 2, cx + 12, cy + 4, cz + 2);
    }

    /**
     * The final shape is a 3×3×2 quartz basin with water at y+1 and y+2 in the center, four glass
     * blocks around it at y+2 and a glass cap at y+3. The last line puts water back at y+2 after
     * the glass cross filled that spot.
     */
    private static void buildFountain(ServerLevel level, int x, int y, int z) {
        fill(level, x - 1, y, z - 1, x + 1, y + 1, z + 1, QUARTZ_BLOCK);
        clearBox(level, x, y + 1, z, x, y + 1, z);
        set(level, x, y + 1, z, WATER);
        set(level, x, y + 2, z, BLUE_GLASS);
        set(level, x + 1, y + 2, z, BLUE_GLASS);
        set(level, x - 1, y + 2, z, BLUE_GLASS);
        set(level, x, y + 2, z + 1, BLUE_GLASS);
        set(level, x, y + 2, z - 1, BLUE_GLASS);
        set(level, x, y + 3, z, BLUE_GLASS);
        set(level, x, y + 2, z, WATER);
    }

    /**
     * The pillar runs y..y+5 with a chiseled cap at y+6. With y = cy+1, the cap lands at cy+7. On
     * the south side four vines hang down to y+1; on the north side three hang down to y+2.
     */
    private static void buildColumn(ServerLevel level, int x, int y, int z, boolean vines) {
        fill(level, x, y, z, x, y + 5, z, QUARTZ_PILLAR_Y);
        set(level, x, y + 6, z, CHISELED_QUARTZ);
        if (vines) {
            // Each vine hangs on the column: those south of it on their north face, those north of it on their south face.
            set(level, x, y + 4, z + 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.NORTH, true));
            set(level, x, y + 3, z + 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.NORTH, true));
            set(level, x, y + 2, z + 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.NORTH, true));
            set(level, x, y + 1, z + 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.NORTH, true));
            set(level, x, y + 4, z - 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.SOUTH, true));
            set(level, x, y + 3, z - 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.SOUTH, true));
            set(level, x, y + 2, z - 1, Blocks.VINE.defaultBlockState().setValue(VineBlock.SOUTH, true));
        }
    }

    /**
     * Works on the single layer y: a 2-wide square frame at ±8..±9 plus lines at ±5 on both axes,
     * forming a grid over the columns.
     */
    private static void buildBeams(ServerLevel level, int cx, int y, int cz) {
        fill(level, cx - 9, y, cz - 9, cx + 9, y, cz - 8, QUARTZ_BLOCK);
        fill(level, cx - 9, y, cz + 8, cx + 9, y, cz + 9, QUARTZ_BLOCK);
        fill(level, cx - 9, y, cz - 9, cx - 8, y, cz + 9, QUARTZ_BLOCK);
        fill(level, cx + 8, y, cz - 9, cx + 9, y, cz + 9, QUARTZ_BLOCK);
        fill(level, cx - 5, y, cz - 9, cx - 5, y, cz + 9, QUARTZ_BLOCK);
        fill(level, cx + 5, y, cz - 9, cx + 5, y, cz + 9, QUARTZ_BLOCK);
        fill(level, cx - 9, y, cz - 5, cx + 9, y, cz - 5, QUARTZ_BLOCK);
        fill(level, cx - 9, y, cz + 5, cx + 9, y, cz + 5, QUARTZ_BLOCK);
        clearBox(level, cx - 2, y, cz - 2, cx + 2, y, cz + 2);
    }

    /**
     * Lays a 9×9 slab at y and a 7×7 slab at y+1, then hollows ±2 on both layers. What remains is
     * a 2-wide ring at y and a 1-wide ring at y+1.
     */
    private static void buildUpperRing(ServerLevel level, int cx, int y, int cz) {
        fill(level, cx - 4, y, cz - 4, cx + 4, y, cz + 4, QUARTZ_BLOCK);
        fill(level, cx - 3, y + 1, cz - 3, cx + 3, y + 1, cz + 3, QUARTZ_BLOCK);
        clearBox(level, cx - 2, y, cz - 2, cx + 2, y + 1, cz + 2);
    }

    /**
     * Leaves a 3×3×2 glass shell with a hollow one-block center column.
     */
    private static void buildUpperCore(ServerLevel level, int cx, int y, int cz) {
        fill(level, cx - 1, y, cz - 1, cx + 1, y + 1, cz + 1, BLUE_GLASS);
        clearBox(level, cx, y, cz, cx, y + 1, cz);
    }

    /**
     * NORTH/SOUTH clears a 5-wide strip along x at a fixed z, EAST/WEST a strip along z at a fixed
     * x. Both are 6 high. UP and DOWN clear nothing.
     */
    private static void clearExit(ServerLevel level, int x, int y, int z, Direction dir) {
        switch (dir) {
            case NORTH, SOUTH -> clearBox(level, x - 2, y, z, x + 2, y + 5, z);
            case EAST, WEST -> clearBox(level, x, y, z - 2, x, y + 5, z + 2);
            default -> {
            }
        }
    }

    /**
     * Corners may come in any order because they are sorted into min and max. Bounds are
     * inclusive, so one call writes (dx+1)(dy+1)(dz+1) blocks. Flag 3 sends neighbour updates and
     * syncs the change to clients.
     */
    private static void fill(ServerLevel level, int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        int minX = Math.min(x1, x2);
        int minY = Math.min(y1, y2);
        int minZ = Math.min(z1, z2);
        int maxX = Math.max(x1, x2);
        int maxY = Math.max(y1, y2);
        int maxZ = Math.max(z1, z2);

        // A single mutable position is reset at each step instead of creating one per block.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    level.setBlock(pos.set(x, y, z), state, 3);
                }
            }
        }
    }

    private static void clearBox(ServerLevel level, int x1, int y1, int z1, int x2, int y2, int z2) {
        fill(level, x1, y1, z1, x2, y2, z2, AIR);
    }

    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, 3);
    }
}
