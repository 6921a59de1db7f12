/*
 * Defines the configurable XP for each harvested block and looks it up by block registry id. A
 * static block builds one config section of twelve integer entries, each bounded 0 to 100. It
 * keeps each entry in a map keyed by the full namespaced id, so the config key (wheat) differs
 * from the lookup key (minecraft:wheat).
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class FarmerXPConfig {

    /**
     * Built once in the static block; it has to be registered and loaded before the ConfigValue
     * entries below return values.
     */
    public static final ModConfigSpec CONFIG;
    /**
     * Keys are registry ids such as minecraft:carrots; only ids put here can earn XP.
     */
    private static final Map<String, ModConfigSpec.ConfigValue<Integer>> XP_VALUES = new HashMap<>();

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Every define until pop is nested under this section name in the config file.
        builder.push("XP Culture");

        XP_VALUES.put("minecraft:wheat", builder.comment("XP pour wheat").defineInRange("wheat", 1, 0, 100));
        XP_VALUES.put("minecraft:carrots", builder.comment("XP pour carrots").defineInRange("carrots", 1, 0, 100));
        XP_VALUES.put("minecraft:potatoes", builder.comment("XP pour potatoes").defineInRange("potatoes", 1, 0, 100));
        XP_VALUES.put("minecraft:beetroots", builder.comment("XP pour beetroots").defineInRange("beetroots", 1, 0, 100));
        XP_VALUES.put("minecraft:melon", builder.comment("XP pour melon").defineInRange("melon", 2, 0, 100));
        XP_VALUES.put("minecraft:pumpkin", builder.comment("XP pour pumpkin").defineInRange("pumpkin", 2, 0, 100));
        XP_VALUES.put("minecraft:bamboo", builder.comment("XP pour bamboo").defineInRange("bamboo", 2, 0, 100));
        XP_VALUES.put("minecraft:nether_wart", builder.comment("XP pour nether_wart").defineInRange("nether_wart", 2, 0, 100));
        XP_VALUES.put("minecraft:cocoa", builder.comment("XP pour cocoa").defineInRange("cocoa", 3, 0, 100));
        XP_VALUES.put("minecraft:sweet_berry_bush", builder.comment("XP pour sweet_berry_bush").defineInRange("sweet_berry_bush", 3, 0, 100));
        XP_VALUES.put("minecraft:torchflower", builder.comment("XP pour torchflower").defineInRange("torchflower", 1, 0, 100));
        XP_VALUES.put("minecraft:pitcher_crop", builder.comment("XP pour pitcher_crop").defineInRange("pitcher_crop", 1, 0, 100));

        // Closes the section opened by push; build must come after every define so all entries are
        // part of the spec.
        builder.pop();

        CONFIG = builder.build();
    }

    public static int getXPForBlock(String blockId) {
        ModConfigSpec.ConfigValue<Integer> value = XP_VALUES.get(blockId);
        // Any id not in the map yields 0, which FarmerXPHandler treats as no reward.
        return value != null ? value.get() : 0;
    }
}
