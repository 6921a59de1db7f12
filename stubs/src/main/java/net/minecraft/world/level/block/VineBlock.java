// Stand-in for Minecraft's VineBlock: a vine on faces of the blocks around it, turned to air when no face is left.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class VineBlock extends Block {
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");

    public VineBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(UP, false).setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UP, NORTH, EAST, SOUTH, WEST);
    }

    /**
     * When a neighbour other than the one below changes, a face stays only while the block on that side holds it
     * (any block but air or a vine) or, for a side face, the vine above has it too; with no face left, air.
     */
    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        if (direction == Direction.DOWN) return state;
        BlockState above = level.getBlockState(pos.above());
        boolean any = false;
        for (Direction face : new Direction[] {Direction.UP, Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            BooleanProperty property = face == Direction.UP ? UP : face == Direction.NORTH ? NORTH : face == Direction.EAST ? EAST : face == Direction.SOUTH ? SOUTH : WEST;
            if (!state.getValue(property)) continue;
            BlockState side = level.getBlockState(pos.relative(face));
            boolean held = !side.isAir() && !side.is(this) || face != Direction.UP && above.is(this) && above.getValue(property);
            state = state.setValue(property, held);
            any |= held;
        }
        return any ? state : Blocks.AIR.defaultBlockState();
    }
}
