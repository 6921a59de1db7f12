/*
 * Defines the configurable hunter XP for each entity type and looks it up by entity registry id. A
 * static block builds one config section of forty-three integer entries and stores each entry in a
 * map under its namespaced id. getXPForEntity reads the value currently configured. Every entry is
 * capped at 100 except the wither, ender dragon and elder guardian, which allow ceilings of 500,
 * 1000 and 200.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ChasseurXPConfig {

    /**
     * Built once in the static block; it has to be registered and loaded before any ConfigValue in
     * XP_VALUES can be read.
     */
    public static final ModConfigSpec CONFIG;
    /**
     * Keyed by full ids such as minecraft:zombie, matching the string ChasseurXPHandler builds
     * from the entity type's registry key; only ids put here earn XP.
     */
    private static final Map<String, ModConfigSpec.ConfigValue<Integer>> XP_VALUES = new HashMap<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every key defined until pop is nested under this section name in the config file, so
        // short names like zombie stay separate from other sections.
        builder.push("XP Chasseur");

        // Each default is the XP for one kill; the last two arguments bound what the config file
        // may set for that entry.
        XP_VALUES.put("minecraft:zombie", builder.comment("XP pour zombie").defineInRange("zombie", 3, 0, 100));
        XP_VALUES.put("minecraft:skeleton", builder.comment("XP pour skeleton").defineInRange("skeleton", 3, 0, 100));
        XP_VALUES.put("minecraft:creeper", builder.comment("XP pour creeper").defineInRange("creeper", 3, 0, 100));
        XP_VALUES.put("minecraft:spider", builder.comment("XP pour spider").defineInRange("spider", 2, 0, 100));
        XP_VALUES.put("minecraft:cave_spider", builder.comment("XP pour cave_spider").defineInRange("cave_spider", 3, 0, 100));
        XP_VALUES.put("minecraft:husk", builder.comment("XP pour husk").defineInRange("husk", 3, 0, 100));
        XP_VALUES.put("minecraft:stray", builder.comment("XP pour stray").defineInRange("stray", 3, 0, 100));
        XP_VALUES.put("minecraft:drowned", builder.comment("XP pour drowned").defineInRange("drowned", 3, 0, 100));
        XP_VALUES.put("minecraft:wither_skeleton", builder.comment("XP pour wither_skeleton").defineInRange("wither_skeleton", 5, 0, 100));
        XP_VALUES.put("minecraft:phantom", builder.comment("XP pour phantom").defineInRange("phantom", 4, 0, 100));
        XP_VALUES.put("minecraft:pillager", builder.comment("XP pour pillager").defineInRange("pillager", 4, 0, 100));
        XP_VALUES.put("minecraft:vindicator", builder.comment("XP pour vindicator").defineInRange("vindicator", 5, 0, 100));
        XP_VALUES.put("minecraft:evoker", builder.comment("XP pour evoker").defineInRange("evoker", 6, 0, 100));
        XP_VALUES.put("minecraft:witch", builder.comment("XP pour witch").defineInRange("witch", 5, 0, 100));
        XP_VALUES.put("minecraft:ravager", builder.comment("XP pour ravager").defineInRange("ravager", 6, 0, 100));
        XP_VALUES.put("minecraft:blaze", builder.comment("XP pour blaze").defineInRange("blaze", 5, 0, 100));
        XP_VALUES.put("minecraft:magma_cube", builder.comment("XP pour magma_cube").defineInRange("magma_cube", 3, 0, 100));
        XP_VALUES.put("minecraft:ghast", builder.comment("XP pour ghast").defineInRange("ghast", 5, 0, 100));
        XP_VALUES.put("minecraft:zombified_piglin", builder.comment("XP pour zombified_piglin").defineInRange("zombified_piglin", 3, 0, 100));
        XP_VALUES.put("minecraft:piglin", builder.comment("XP pour piglin").defineInRange("piglin", 3, 0, 100));
        XP_VALUES.put("minecraft:piglin_brute", builder.comment("XP pour piglin_brute").defineInRange("piglin_brute", 5, 0, 100));
        // Bosses get wider ranges than the common cap of 100, so their reward can be configured
        // well above ordinary mobs; at the default, one wither kill equals about seventeen zombie
        // kills (50 against 3).
        XP_VALUES.put("minecraft:wither", builder.comment("XP pour wither").defineInRange("wither", 50, 0, 500));
        XP_VALUES.put("minecraft:enderman", builder.comment("XP pour enderman").defineInRange("enderman", 4, 0, 100));
        XP_VALUES.put("minecraft:endermite", builder.comment("XP pour endermite").defineInRange("endermite", 3, 0, 100));
        XP_VALUES.put("minecraft:shulker", builder.comment("XP pour shulker").defineInRange("shulker", 5, 0, 100));
        // Largest default and ceiling in the table: 100 XP for one kill, configurable up to 1000.
        XP_VALUES.put("minecraft:ender_dragon", builder.comment("XP pour ender_dragon").defineInRange("ender_dragon", 100, 0, 1000));
        XP_VALUES.put("minecraft:slime", builder.comment("XP pour slime").defineInRange("slime", 2, 0, 100));
        XP_VALUES.put("minecraft:silverfish", builder.comment("XP pour silverfish").defineInRange("silverfish", 2, 0, 100));
        XP_VALUES.put("minecraft:guardian", builder.comment("XP pour guardian").defineInRange("guardian", 5, 0, 100));
        // Default 10 within 0 to 200, twice the regular guardian's 5.
        XP_VALUES.put("minecraft:elder_guardian", builder.comment("XP pour elder_guardian").defineInRange("elder_guardian", 10, 0, 200));
        XP_VALUES.put("minecraft:illusioner", builder.comment("XP pour illusioner").defineInRange("illusioner", 6, 0, 100));
        // Passive animals from here on earn XP like hostile mobs, so killing livestock also
        // advances this job; for example, a cow gives 2 by default and a chicken 1.
        XP_VALUES.put("minecraft:cow", builder.comment("XP pour cow").defineInRange("cow", 2, 0, 100));
        XP_VALUES.put("minecraft:pig", builder.comment("XP pour pig").defineInRange("pig", 2, 0, 100));
        XP_VALUES.put("minecraft:sheep", builder.comment("XP pour sheep").defineInRange("sheep", 2, 0, 100));
        XP_VALUES.put("minecraft:chicken", builder.comment("XP pour chicken").defineInRange("chicken", 1, 0, 100));
        XP_VALUES.put("minecraft:rabbit", builder.comment("XP pour rabbit").defineInRange("rabbit", 1, 0, 100));
        XP_VALUES.put("minecraft:goat", builder.comment("XP pour goat").defineInRange("goat", 2, 0, 100));
        XP_VALUES.put("minecraft:horse", builder.comment("XP pour horse").defineInRange("horse", 3, 0, 100));
        XP_VALUES.put("minecraft:donkey", builder.comment("XP pour donkey").defineInRange("donkey", 3, 0, 100));
        XP_VALUES.put("minecraft:mule", builder.comment("XP pour mule").defineInRange("mule", 3, 0, 100));
        XP_VALUES.put("minecraft:mooshroom", builder.comment("XP pour mooshroom").defineInRange("mooshroom", 3, 0, 100));
        XP_VALUES.put("minecraft:fox", builder.comment("XP pour fox").defineInRange("fox", 2, 0, 100));
        XP_VALUES.put("minecraft:parrot", builder.comment("XP pour parrot").defineInRange("parrot", 1, 0, 100));

        // Closes the XP Chasseur section; build must follow every define so all entries belong to
        // the spec.
        builder.pop();

        CONFIG = builder.build();
    }

    public static int getXPForEntity(String entityId) {
        ModConfigSpec.ConfigValue<Integer> value = XP_VALUES.get(entityId);
        // Returns 0 for any entity not listed, such as cats or wolves, and ChasseurXPHandler skips
        // awards of 0.
        return value != null ? value.get() : 0;
    }
}
