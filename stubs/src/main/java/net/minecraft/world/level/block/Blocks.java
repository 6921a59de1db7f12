// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its jobs name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    /**
     * Water, fire, the portals, the ender chest and farmland are plain blocks without state
     * properties here, while the game gives each its own block class, water for one a LiquidBlock
     * with a level property.
     */
    public static final Block WATER = register("water");
    public static final Block FIRE = register("fire");
    public static final Block SOUL_FIRE = register("soul_fire");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block QUARTZ_BLOCK = register("quartz_block");
    public static final Block QUARTZ_BRICKS = register("quartz_bricks");
    public static final Block QUARTZ_PILLAR = register("quartz_pillar");
    public static final Block CHISELED_QUARTZ_BLOCK = register("chiseled_quartz_block");
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz");
    public static final Block BLUE_STAINED_GLASS = register("blue_stained_glass");
    public static final Block MOSS_BLOCK = register("moss_block");
    public static final Block VINE = register("vine", new VineBlock(BlockBehaviour.Properties.of()));
    public static final Block ENDER_CHEST = register("ender_chest");
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block NETHER_PORTAL = register("nether_portal");
    public static final Block END_PORTAL = register("end_portal");
    public static final Block END_PORTAL_FRAME = register("end_portal_frame");
    public static final Block WHEAT = register("wheat", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block POTATOES = register("potatoes", new CropBlock(BlockBehaviour.Properties.of()));
    public static final Block POPPY = register("poppy", new FlowerBlock(BlockBehaviour.Properties.of()));
    public static final Block DANDELION = register("dandelion", new FlowerBlock(BlockBehaviour.Properties.of()));
    public static final Block WITHER_ROSE = register("wither_rose", new FlowerBlock(BlockBehaviour.Properties.of()));
    public static final Block FARMLAND = register("farmland");

    static {
        // These get only a registry entry and no field, and all are plain blocks without
        // properties, while in the game each has a field and logs, for one, carry an axis
        // property.
        for (String id : new String[] {"cobblestone", "dirt", "grass_block", "sand", "gravel", "oak_log", "oak_planks",
                "deepslate", "cobbled_deepslate", "polished_deepslate", "deepslate_bricks", "deepslate_tiles", "netherrack",
                "coal_ore", "iron_ore", "gold_ore", "copper_ore", "diamond_ore", "emerald_ore", "lapis_ore", "redstone_ore",
                "deepslate_coal_ore", "deepslate_iron_ore", "deepslate_gold_ore", "deepslate_diamond_ore",
                "nether_gold_ore", "nether_quartz_ore", "ancient_debris", "amethyst_cluster", "glass", "bedrock", "pumpkin"}) {
            register(id);
        }
        register("red_bed", new BedBlock(BlockBehaviour.Properties.of()));
        register("respawn_anchor", new RespawnAnchorBlock(BlockBehaviour.Properties.of()));
    }

    private Blocks() {
    }

    static Block register(String id) {
        return register(id, new Block(BlockBehaviour.Properties.of()));
    }

    static <B extends Block> B register(String id, B block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }
}
