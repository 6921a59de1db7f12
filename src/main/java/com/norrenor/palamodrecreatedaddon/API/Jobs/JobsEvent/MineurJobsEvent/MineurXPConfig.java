/*
 * Builds a NeoForge config spec of per-block miner XP, and alongside it a map from full block
 * registry ids to the matching config entries. The static block runs once, at class load. Each
 * define adds a key to the spec and yields the ConfigValue that goes into the map, and build()
 * then turns the spec into CONFIG. getXPForBlock looks an id up in that map and reads the live
 * config value, so edits to the config file change the XP without touching the map.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class MineurXPConfig {

    public static final ModConfigSpec CONFIG;

    /**
     * Keys are full ids such as "minecraft:stone", while config keys are bare paths such as
     * "stone", so lookups must use the full form.
     */
    private static final Map<String, ModConfigSpec.ConfigValue<Integer>> XP_VALUES = new HashMap<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every entry below sits inside the "XP Minerais" section until the matching pop at the
        // end.
        builder.push("XP Minerais");

        // Minerais overworld
        XP_VALUES.put("minecraft:stone",
                builder.comment("XP pour stone").defineInRange("stone", 1, 0, 100));
        // defineInRange sets the default (3 here) and limits the value to 0..100. A configured 0
        // still maps the block, but the lookup then returns 0, which callers treat as no gain.
        XP_VALUES.put("minecraft:coal_ore",
                builder.comment("XP pour coal_ore").defineInRange("coal_ore", 3, 0, 100));
        XP_VALUES.put("minecraft:iron_ore",
                builder.comment("XP pour iron_ore").defineInRange("iron_ore", 4, 0, 100));
        // Blocs deepslate
        XP_VALUES.put("minecraft:deepslate",
                builder.comment("XP pour la deepslate").defineInRange("deepslate", 2, 0, 100));
        XP_VALUES.put("minecraft:cobbled_deepslate",
                builder.comment("XP pour cobbled deepslate").defineInRange("cobbled_deepslate", 1, 0, 100));
        XP_VALUES.put("minecraft:polished_deepslate",
                builder.comment("XP pour polished deepslate").defineInRange("polished_deepslate", 3, 0, 100));
        XP_VALUES.put("minecraft:deepslate_bricks",
                builder.comment("XP pour deepslate bricks").defineInRange("deepslate_bricks", 3, 0, 100));
        XP_VALUES.put("minecraft:deepslate_tiles",
                builder.comment("XP pour deepslate tiles").defineInRange("deepslate_tiles", 3, 0, 100));
        // Minerais deepslate
        builder.push("deepslate_ores").comment("Minerais en deepslate");
        // These four defines live in a nested "deepslate_ores" subsection inside "XP Minerais", so
        // their keys sit one level deeper in the config file.
        XP_VALUES.put("minecraft:deepslate_coal_ore",
                builder.defineInRange("deepslate_coal_ore", 2, 0, 100));
        XP_VALUES.put("minecraft:deepslate_iron_ore",
                builder.defineInRange("deepslate_iron_ore", 5, 0, 100));
        XP_VALUES.put("minecraft:deepslate_gold_ore",
                builder.defineInRange("deepslate_gold_ore", 7, 0, 100));
        XP_VALUES.put("minecraft:deepslate_diamond_ore",
                builder.defineInRange("deepslate_diamond_ore", 10, 0, 100));
        // This pop closes only the subsection, so gold_ore and the entries after it return to the
        // "XP Minerais" level.
        builder.pop();
        XP_VALUES.put("minecraft:gold_ore",
                builder.comment("XP pour gold_ore").defineInRange("gold_ore", 6, 0, 100));
        XP_VALUES.put("minecraft:diamond_ore",
                builder.comment("XP pour diamond_ore").defineInRange("diamond_ore", 9, 0, 100));
        XP_VALUES.put("minecraft:emerald_ore",
                builder.comment("XP pour emerald_ore").defineInRange("emerald_ore", 10, 0, 100));
        XP_VALUES.put("minecraft:lapis_ore",
                builder.comment("XP pour lapis_ore").defineInRange("lapis_ore", 3, 0, 100));
        XP_VALUES.put("minecraft:redstone_ore",
                builder.comment("XP pour redstone_ore").defineInRange("redstone_ore", 4, 0, 100));
        // This id and config key were already defined above: the map keeps this entry and the
        // spec this define (default 2), and both read the one coal_ore setting.
        XP_VALUES.put("minecraft:coal_ore",
                builder.comment("XP pour coal_ore").defineInRange("coal_ore", 2, 0, 100));
        XP_VALUES.put("minecraft:copper_ore",
                builder.comment("XP pour copper_ore").defineInRange("copper_ore", 3, 0, 100));

        // Minerais Nether
        XP_VALUES.put("minecraft:nether_gold_ore",
                builder.comment("XP pour nether_gold_ore").defineInRange("nether_gold_ore", 5, 0, 100));
        XP_VALUES.put("minecraft:nether_quartz_ore",
                builder.comment("XP pour nether_quartz_ore").defineInRange("nether_quartz_ore", 3, 0, 100));
        // ancient_debris has the highest default in the table, 15, still within the 0..100 range.
        XP_VALUES.put("minecraft:ancient_debris",
                builder.comment("XP pour ancient_debris").defineInRange("ancient_debris", 15, 0, 100));

        // Autres blocs
        XP_VALUES.put("minecraft:amethyst_cluster",
                builder.comment("XP pour amethyst_cluster").defineInRange("amethyst_cluster", 5, 0, 100));
        XP_VALUES.put("minecraft:netherrack",
                builder.comment("XP pour netherrack").defineInRange("netherrack", 1, 0, 100));
        XP_VALUES.put("minecraft:quartz_block",
                builder.comment("XP pour quartz_block").defineInRange("quartz_block", 2, 0, 100));

        // Closes the outer "XP Minerais" section opened at the start, leaving the builder at the
        // root before build().
        builder.pop();

        CONFIG = builder.build();
    }

    // Methode pour obtenir l'XP pour un bloc
    public static int getXPForBlock(String blockId) {
        // Returns 0 for ids with no entry, such as "minecraft:dirt". Otherwise it returns the
        // current configured value, for example 9 for "minecraft:diamond_ore" while the default
        // stands.
        ModConfigSpec.ConfigValue<Integer> value = XP_VALUES.get(blockId);
        return value != null ? value.get() : 0;
    }
}
