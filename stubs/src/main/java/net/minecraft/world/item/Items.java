// Stand-in for Minecraft's Items: the vanilla items the mod and its jobs name, and a block item per block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new BlockItem(Blocks.WHEAT, new Item.Properties()));

    static {
        // Gives each registered block but air a BlockItem under the block's id unless one exists;
        // Minecraft registers block items one by one, and some blocks have none.
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (block != Blocks.AIR && !BuiltInRegistries.ITEM.containsKey(id) && !Item.BY_BLOCK.containsKey(block)) {
                BuiltInRegistries.ITEM.register(id, new BlockItem(block, new Item.Properties()));
            }
        }
    }

    public static final Item CHEST = Blocks.CHEST.asItem();
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", new Item(new Item.Properties().durability(64)));
    public static final Item PLAYER_HEAD = register("player_head");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item COAL = register("coal");
    public static final Item REDSTONE = register("redstone");
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(new Item.Properties().durability(1561)));
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties().stacksTo(1)
            .component(net.minecraft.core.component.DataComponents.POTION_CONTENTS, net.minecraft.world.item.alchemy.PotionContents.EMPTY)));

    private Items() {
    }

    static Item register(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), item);
    }
}
