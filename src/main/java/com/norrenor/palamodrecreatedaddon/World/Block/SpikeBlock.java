package com.norrenor.palamodrecreatedaddon.World.Block;

import com.norrenor.palamodrecreatedaddon.World.Block.Entity.SpikeBlockEntity;
import com.norrenor.palamodrecreatedaddon.init.ModBlockEntities;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A spike of one material; its block entity hurts what touches it with the damage spike.toml
 * gives that material.
 */
public class SpikeBlock extends Block implements EntityBlock
{
    /**
     * The block keeps its material in this property and sets it as the default state, so a renamed
     * SpikeType constant changes the stored state value and the spike.toml key it reads.
     */
    public static final EnumProperty<SpikeType> SPIKE_TYPE = EnumProperty.create("spike_type", SpikeType.class);

    /**
     * The explosion resistance given here replaces the one set through strength.
     */
    public SpikeBlock(BlockBehaviour.Properties properties, float explosionResistance, SpikeType type)
    {
        super(properties.explosionResistance(explosionResistance));
        // super has already built the state definition through createBlockStateDefinition, so
        // SPIKE_TYPE can be set on the default state here.
        registerDefaultState(defaultBlockState().setValue(SPIKE_TYPE, type));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(SPIKE_TYPE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new SpikeBlockEntity(pos, state);
    }

    // Only the server ticks the spike.
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
    {
        // The type check keeps the cast below from failing for another block entity type.
        // Returning null means no ticker.
        if (level.isClientSide || type != ModBlockEntities.SPIKE_BLOCK_ENTITY.get())
            return null;
        return (tickLevel, pos, tickState, blockEntity) -> SpikeBlockEntity.tickServer(tickLevel, pos, tickState, (SpikeBlockEntity) blockEntity);
    }

    /**
     * The serialized names are the keys of spike.toml.
     */
    public enum SpikeType implements StringRepresentable
    {
        WOOD, STONE, IRON, GOLD, DIAMOND, NETHERITE, TITANE, AMETHYST, PALADIUM, ENDIUM;

        @Override
        public String getSerializedName()
        {
            // Locale.ROOT keeps the key the same on every system locale. Under a Turkish locale,
            // "TITANE" would otherwise lower-case to a dotless i.
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
