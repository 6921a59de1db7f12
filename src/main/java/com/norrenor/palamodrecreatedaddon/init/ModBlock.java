/*
 * Registers the ten spike blocks and the hoockblock through deferred registers, which build each
 * block only when the block registry fires. registerSpike adds a spike block and a BlockItem of
 * the same name to this class's ITEMS. The hoockblock gets no item here; its BlockItem is
 * registered in ModItems. register must be given the mod event bus, or none of these entries
 * exist.
 */
package com.norrenor.palamodrecreatedaddon.init;

import com.norrenor.palamodrecreatedaddon.Common.Blocks.WoockBlock;
import com.norrenor.palamodrecreatedaddon.World.Block.SpikeBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registro centralizado de todos os blocos e seus BlockItems.
 */
public final class ModBlock
{
    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModBlock() {}

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("palamodrecreatedaddon");
    /**
     * Shares its namespace with ModItems.ITEMS, so item names across both registers must not
     * repeat.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("palamodrecreatedaddon");

    // Helper para registrar um spike e o seu BlockItem
    private static DeferredBlock<Block> registerSpike(String name, BlockBehaviour.Properties properties, float explosionResistance, SpikeBlock.SpikeType type)
    {
        // The lambda keeps properties and type, so each SpikeBlock is created only when the
        // register fires.
        DeferredBlock<Block> block = BLOCKS.register(
                name,
                () -> new SpikeBlock(properties, explosionResistance, type)
        );
        // The item gets the DeferredBlock, not the block itself, because block.get() works only
        // after blocks are registered, which happens before items.
        registerBlockItem(name, block);
        return block;
    }

    // Helper para registrar itens de blocos
    private static DeferredItem<BlockItem> registerBlockItem(String name, DeferredBlock<Block> block)
    {
        // Each block item uses default properties, so it stacks to 64.
        return ITEMS.register(
                name,
                () -> new BlockItem(block.get(), new Item.Properties())
        );
    }

    // ===== SPIKES WOOD =====
    public static final DeferredBlock<Block> SPIKE_BLOCK = registerSpike("spike_wood",
            BlockBehaviour.Properties.of()
                    .strength(2.0F, 2.0F)
                    .mapColor(MapColor.WOOD)
                    .destroyTime(2.5F),
            2.0F,
            SpikeBlock.SpikeType.WOOD
    );

    // ===== SPIKES STONE =====
    public static final DeferredBlock<Block> SPIKE_STONE = registerSpike("spike_stone",
            BlockBehaviour.Properties.of()
                    .strength(2.5F, 2.5F)
                    .mapColor(MapColor.STONE)
                    .destroyTime(3.0F),
            2.5F,
            SpikeBlock.SpikeType.STONE
    );

    // ===== SPIKES IRON =====
    public static final DeferredBlock<Block> SPIKE_IRON = registerSpike("spike_iron",
            BlockBehaviour.Properties.of()
                    .strength(3.1F, 3.1F)
                    .mapColor(MapColor.METAL)
                    .destroyTime(3.5F),
            3.1F,
            SpikeBlock.SpikeType.IRON
    );

    /**
     * strength sets hardness and blast resistance, and destroyTime then replaces the hardness, so
     * gold's properties end with hardness 3.5 and resistance 2.0, while the separate 3.1 goes to
     * SpikeBlock.
     */
    public static final DeferredBlock<Block> SPIKE_GOLD = registerSpike("spike_gold",
            BlockBehaviour.Properties.of()
                    .strength(2.0F, 2.0F)
                    .mapColor(MapColor.GOLD)
                    .destroyTime(3.5F),
            3.1F,
            SpikeBlock.SpikeType.GOLD
    );

    /**
     * Diamond's resistance is 6.0 both in the properties and in the value given to SpikeBlock.
     */
    public static final DeferredBlock<Block> SPIKE_DIAMOND = registerSpike("spike_diamond",
            BlockBehaviour.Properties.of()
                    .strength(4.0F, 6.0F)
                    .mapColor(MapColor.DIAMOND)
                    .destroyTime(5.0F),
            6.0F,
            SpikeBlock.SpikeType.DIAMOND
    );

    /**
     * Resistance is 1200 in both places, and hardness ends at 7.5 from destroyTime.
     */
    public static final DeferredBlock<Block> SPIKE_NETHERITE = registerSpike("spike_netherite",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 1200.0F)
                    .mapColor(MapColor.NETHER)
                    .destroyTime(7.5F),
            1200.0F,
            SpikeBlock.SpikeType.NETHERITE
    );

    /**
     * Same pattern as gold: properties resistance 2.0, hardness 3.5, and 3.5 passed to SpikeBlock.
     */
    public static final DeferredBlock<Block> SPIKE_TITANE = registerSpike("spike_titane",
            BlockBehaviour.Properties.of()
                    .strength(2.0F, 2.0F)
                    .mapColor(MapColor.METAL)
                    .destroyTime(3.5F),
            3.5F,
            SpikeBlock.SpikeType.TITANE
    );

    /**
     * forceSolidOn, used here and on paladium and endium only, makes these states count as solid
     * whatever their shape.
     */
    public static final DeferredBlock<Block> SPIKE_AMETHYST = registerSpike("spike_amethyst",
            BlockBehaviour.Properties.of()
                    .strength(3.5F, 3.5F)
                    .mapColor(MapColor.METAL)
                    .forceSolidOn()
                    .destroyTime(4.5F),
            4.5F,
            SpikeBlock.SpikeType.AMETHYST
    );

    /**
     * Here strength gives resistance 4.5 but SpikeBlock receives 5.9, and hardness ends at 5.5.
     */
    public static final DeferredBlock<Block> SPIKE_PALADIUM = registerSpike("spike_paladium",
            BlockBehaviour.Properties.of()
                    .strength(5.0F, 4.5F)
                    .mapColor(MapColor.METAL)
                    .forceSolidOn()
                    .destroyTime(5.5F),
            5.9F,
            SpikeBlock.SpikeType.PALADIUM
    );

    /**
     * The properties' resistance is 1200 while SpikeBlock receives 6.5, and hardness ends at 6.5.
     */
    public static final DeferredBlock<Block> SPIKE_ENDIUM = registerSpike("spike_endium",
            BlockBehaviour.Properties.of()
                    .strength(6.0F, 1200.0F)
                    .mapColor(MapColor.METAL)
                    .forceSolidOn()
                    .destroyTime(6.5F),
            6.5F,
            SpikeBlock.SpikeType.ENDIUM
    );

    /**
     * Registered straight on BLOCKS, not through registerSpike, so no item is made here. A single
     * strength value sets both hardness and resistance to 1.5.
     */
    public static final DeferredBlock<Block> HOOCK_BLOCK = BLOCKS.register(
            "hoockblock",
            () -> new WoockBlock(
                    BlockBehaviour.Properties.of()
                            .strength(1.5F)
            )
    );

    // Registro centralizado para NeoForge
    public static void register(IEventBus modEventBus)
    {
        // Both registers must be attached to the same mod bus for the blocks and their items to be
        // registered.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
    }
}
