// Stand-in for Minecraft's BuiltInRegistries: vanilla content first, then what mods register.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only seven registries exist here, while the game's BuiltInRegistries holds many more.
 */
public final class BuiltInRegistries {
    /** Every registry by its key, in the order registry events fire. */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK, "minecraft:air"));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM, "minecraft:air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new Registry<>(Registries.ENTITY_TYPE, "minecraft:pig"));
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> MENU = add(new Registry<>(Registries.MENU, null));
    public static final Registry<net.minecraft.world.item.CreativeModeTab> CREATIVE_MODE_TAB = add(new Registry<>(Registries.CREATIVE_MODE_TAB, null));
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = add(new Registry<>(Registries.POTION, null));
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new Registry<>(Registries.BLOCK_ENTITY_TYPE, null));

    private BuiltInRegistries() {
    }

    static <T> Registry<T> add(Registry<T> registry) {
        REGISTRIES.put(registry.key(), registry);
        return registry;
    }
}
