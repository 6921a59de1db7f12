// Stand-in for Minecraft's Potions: the vanilla potions the jobs name.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> AWKWARD = register("awkward");
    public static final Holder<Potion> HEALING = register("healing");
    public static final Holder<Potion> STRENGTH = register("strength");
    public static final Holder<Potion> SWIFTNESS = register("swiftness");
    public static final Holder<Potion> FIRE_RESISTANCE = register("fire_resistance");
    public static final Holder<Potion> WATER_BREATHING = register("water_breathing");

    private Potions() {
    }

    private static Holder<Potion> register(String id) {
        // Wraps the potion in a direct holder; Minecraft's Potions fields are registry reference
        // holders.
        return Holder.direct(BuiltInRegistries.POTION.register(ResourceLocation.withDefaultNamespace(id), new Potion()));
    }
}
