// Stand-in for Minecraft's ItemProperties: the model property functions registered per item.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, PropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    /**
     * Functions are only stored, and nothing here reads them back, whereas Minecraft looks them up
     * when choosing item model overrides.
     */
    public static void register(Item item, ResourceLocation name, PropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

    public interface PropertyFunction {
        float call(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
    }
}
