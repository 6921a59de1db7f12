/*
 * Registers the single block entity type used by all ten spike blocks, so every spike kind shares
 * one SpikeBlockEntity, which reads its kind from the block state.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.World.Block.Entity.SpikeBlockEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities
{
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "palamodrecreatedaddon");

    /**
     * Only blocks listed here can hold this entity, so a new spike block must be added to this
     * list. build(null) gives the type no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpikeBlockEntity>> SPIKE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register(
                    "spike_block_entity",
                    () -> BlockEntityType.Builder.of(
                            SpikeBlockEntity::new,
                            ModBlock.SPIKE_BLOCK.get(),
                            ModBlock.SPIKE_STONE.get(),
                            ModBlock.SPIKE_IRON.get(),
                            ModBlock.SPIKE_GOLD.get(),
                            ModBlock.SPIKE_DIAMOND.get(),
                            ModBlock.SPIKE_NETHERITE.get(),
                            ModBlock.SPIKE_TITANE.get(),
                            ModBlock.SPIKE_AMETHYST.get(),
                            ModBlock.SPIKE_PALADIUM.get(),
                            ModBlock.SPIKE_ENDIUM.get()
                    ).build(null)
            );

    /**
     * Must be called with the mod bus. The spike blocks above are resolved with get only inside
     * the supplier, after block registration.
     */
    public static void register(IEventBus modEventBus)
    {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
