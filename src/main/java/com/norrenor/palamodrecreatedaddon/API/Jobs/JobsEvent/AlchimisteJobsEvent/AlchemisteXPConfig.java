/*
 * Builds the NeoForge config spec that sets how much alchemist XP each item, potion, block or
 * flower id is worth, and provides a lookup by id. Every entry is defined in the static
 * initializer under the "XP Alchimie" section. Each ConfigValue is stored in XP_VALUES under the
 * "namespace:path" id that the event handlers pass in, while its config key is a shorter name.
 * CONFIG is the finished spec, and getXPForItem reads the live value of an entry each time it is
 * called.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerBlock;
import net.neoforged.neoforge.common.ModConfigSpec;

public class AlchemisteXPConfig {

    /**
     * Spec holding every value defined below; it is assigned once, at the end of the static block
     * after pop, so it covers the whole section.
     */
    public static final ModConfigSpec CONFIG;

    /**
     * Maps a registry id such as "minecraft:redstone" to its config entry. The map key and the
     * config key can differ: "minecraft:orange_tulip" is stored under the config key
     * "tulip_orange". A second put with the same map key replaces the earlier entry in the map.
     */
    private static final Map<String, ModConfigSpec.ConfigValue<Integer>> XP_VALUES = new HashMap<>();

    static {

        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every define between push and pop lands in the "XP Alchimie" section, and pop has to run
        // before build.
        builder.push("XP Alchimie");

        // === ITEMS VANILLA ===

        XP_VALUES.put("minecraft:nether_wart",
                builder.comment("XP pour nether_wart").defineInRange("nether_wart", 3, 0, 100));
        // Each entry's allowed range is 0 to 100; a value of 0 makes getXPForItem return 0, which
        // the handlers treat as no XP.
        XP_VALUES.put("minecraft:blaze_powder",
                builder.comment("XP pour blaze_powder").defineInRange("blaze_powder", 4, 0, 100));
        XP_VALUES.put("minecraft:ghast_tear",
                builder.comment("XP pour ghast_tear").defineInRange("ghast_tear", 5, 0, 100));
        XP_VALUES.put("minecraft:glowstone_dust",
                builder.comment("XP pour glowstone_dust").defineInRange("glowstone_dust", 2, 0, 100));
        XP_VALUES.put("minecraft:redstone",
                builder.comment("XP pour redstone").defineInRange("redstone", 2, 0, 100));

        XP_VALUES.put("minecraft:fermented_spider_eye",
                builder.comment("XP pour fermented_spider_eye").defineInRange("fermented_spider_eye", 4, 0, 100));
        XP_VALUES.put("minecraft:golden_carrot",
                builder.comment("XP pour golden_carrot").defineInRange("golden_carrot", 4, 0, 100));
        XP_VALUES.put("minecraft:glistering_melon_slice",
                builder.comment("XP pour glistering_melon_slice").defineInRange("glistering_melon_slice", 4, 0, 100));
        XP_VALUES.put("minecraft:magma_cream",
                builder.comment("XP pour magma_cream").defineInRange("magma_cream", 4, 0, 100));
        XP_VALUES.put("minecraft:pufferfish",
                builder.comment("XP pour pufferfish").defineInRange("pufferfish", 3, 0, 100));
        XP_VALUES.put("minecraft:rabbit_foot",
                builder.comment("XP pour rabbit_foot").defineInRange("rabbit_foot", 3, 0, 100));
        XP_VALUES.put("minecraft:sugar",
                builder.comment("XP pour sugar").defineInRange("sugar", 1, 0, 100));
        XP_VALUES.put("minecraft:spider_eye",
                builder.comment("XP pour spider_eye").defineInRange("spider_eye", 2, 0, 100));
        XP_VALUES.put("minecraft:turtle_helmet",
                builder.comment("XP pour turtle_helmet").defineInRange("turtle_helmet", 3, 0, 100));
        XP_VALUES.put("minecraft:phantom_membrane",
                builder.comment("XP pour phantom_membrane").defineInRange("phantom_membrane", 3, 0, 100));

        // === POTIONS ===

        XP_VALUES.put("minecraft:awkward",
                builder.comment("XP pour awkward_potion").defineInRange("awkward_potion", 2, 0, 100));
        XP_VALUES.put("minecraft:thick",
                builder.comment("XP pour thick_potion").defineInRange("thick_potion", 2, 0, 100));
        XP_VALUES.put("minecraft:mundane",
                builder.comment("XP pour mundane_potion").defineInRange("mundane_potion", 2, 0, 100));
        XP_VALUES.put("minecraft:healing_potion",
                builder.comment("XP pour healing_potion").defineInRange("healing_potion", 5, 0, 100));
        XP_VALUES.put("minecraft:strength",
                builder.comment("XP pour strength_potion").defineInRange("strength_potion", 5, 0, 100));
        XP_VALUES.put("minecraft:swiftness_potion",
                builder.comment("XP pour swiftness_potion").defineInRange("swiftness_potion", 5, 0, 100));

        XP_VALUES.put("minecraft:fire_resistance_potion",
                builder.comment("XP pour fire_resistance_potion").defineInRange("fire_resistance_potion", 4, 0, 100));
        XP_VALUES.put("minecraft:night_vision",
                builder.comment("XP pour night_vision_potion").defineInRange("night_vision_potion", 4, 0, 100));
        XP_VALUES.put("minecraft:poison",
                builder.comment("XP pour poison_potion").defineInRange("poison_potion", 4, 0, 100));
        XP_VALUES.put("minecraft:regeneration",
                builder.comment("XP pour regeneration_potion").defineInRange("regeneration_potion", 5, 0, 100));
        XP_VALUES.put("minecraft:slow_falling",
                builder.comment("XP pour slow_falling_potion").defineInRange("slow_falling_potion", 5, 0, 100));
        XP_VALUES.put("minecraft:water_breathing",
                builder.comment("XP pour water_breathing_potion").defineInRange("water_breathing_potion", 4, 0, 100));

        // Fleurs
        XP_VALUES.put("minecraft:poppy", builder.defineInRange("poppy", 1, 0, 100));
        XP_VALUES.put("minecraft:dandelion", builder.defineInRange("dandelion", 1, 0, 100));
        XP_VALUES.put("minecraft:blue_orchid", builder.defineInRange("blue_orchid", 1, 0, 100));
        XP_VALUES.put("minecraft:cornflower", builder.defineInRange("cornflower", 1, 0, 100));
        XP_VALUES.put("minecraft:lily_of_the_valley", builder.defineInRange("lily_of_the_valley", 1, 0, 100));
        XP_VALUES.put("minecraft:azure_bluet", builder.defineInRange("azure_bluet", 1, 0, 100));
        XP_VALUES.put("minecraft:allium", builder.defineInRange("allium", 1, 0, 100));
        XP_VALUES.put("minecraft:oxeye_daisy", builder.defineInRange("oxeye_daisy", 1, 0, 100));

        // Map keys follow the block id (orange_tulip) while config keys put the colour last
        // (tulip_orange); lookups only ever use the map key.
        XP_VALUES.put("minecraft:orange_tulip", builder.defineInRange("tulip_orange", 1, 0, 100));
        XP_VALUES.put("minecraft:pink_tulip", builder.defineInRange("tulip_pink", 1, 0, 100));
        XP_VALUES.put("minecraft:red_tulip", builder.defineInRange("tulip_red", 1, 0, 100));
        XP_VALUES.put("minecraft:white_tulip", builder.defineInRange("tulip_white", 1, 0, 100));

        // This config key was already defined earlier with a default of 2. This later define,
        // with a default of 3, replaces it in the spec.
        XP_VALUES.put("minecraft:awkward_potion", builder.defineInRange("awkward_potion", 3, 0, 100));

        // Potions supplémentaires
        XP_VALUES.put("minecraft:healing_potion", builder.defineInRange("healing_potion", 5, 0, 100));
        // Potion lookups pass the potion registry id, for example "minecraft:healing", not the
        // item id. That is why the potions above are keyed by it, and why these short ids replace
        // the "_potion" keys of healing, swiftness and fire_resistance.
        XP_VALUES.put("minecraft:healing", builder.defineInRange("healing", 5, 0, 100));
        XP_VALUES.put("minecraft:swiftness", builder.defineInRange("swiftness", 4, 0, 100));
        XP_VALUES.put("minecraft:fire_resistance", builder.defineInRange("fire_resistance", 4, 0, 100));
        // Crafting glass bottles yields a stack of 3, so the crafting handler multiplies this
        // default of 1 into 3 XP.
        XP_VALUES.put("minecraft:glass_bottle",
                builder.comment("XP pour fiole vide").defineInRange("glass_bottle", 1, 0, 100));

// === Toutes les fleurs Minecraft ===
        for (Map.Entry<ResourceKey<Block>, Block> entry : BuiltInRegistries.BLOCK.entrySet()) {
            // Scans the blocks registered at the moment this class is first initialized, so a
            // flower registered later gets no entry and is worth 0.
            if (entry.getValue() instanceof FlowerBlock) {
                // The map key and the config key are both the "namespace:path" id used by lookups.
                // A flower already listed above keeps its own entry.
                String id = entry.getKey().location().toString();
                // For a new id, the lambda both defines the config entry and returns it for
                // storage, so each flower not listed above gets one entry with a default of 1.
                // Listed ones such as minecraft:poppy skip the builder entirely, so no key is
                // defined twice here.
                XP_VALUES.computeIfAbsent(id, key -> builder
                        .comment("XP pour fleur " + key)
                        .defineInRange(key, 1, 0, 100));
            }
        }

        builder.pop();

        CONFIG = builder.build();
    }

    /**
     * Returns the entry's current value, or 0 when the id has no entry; for example
     * "minecraft:sugar" gives 1 by default and "minecraft:stone" gives 0. Ids must be full
     * "namespace:path" strings, so "sugar" alone finds nothing.
     */
    public static int getXPForItem(String itemId) {
        var value = XP_VALUES.get(itemId);
        return value != null ? value.get() : 0;
    }
}
