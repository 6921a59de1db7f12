/*
 * Builds a NeoForge config spec with one damage value per SpikeType, grouped under a spike_damage
 * section, and exposes those values by spike type. The static block fills DAMAGE_MAP while
 * defining the entries and then builds SPEC, so both exist once the class loads.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Config;

import com.norrenor.palamodrecreatedaddon.World.Block.SpikeBlock;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class SpikeConfig
{

    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    public static final Map<SpikeBlock.SpikeType, ModConfigSpec.DoubleValue> DAMAGE_MAP = new EnumMap<>(SpikeBlock.SpikeType.class);

    static {

        BUILDER.push("spike_damage");

        for (SpikeBlock.SpikeType type : SpikeBlock.SpikeType.values()) {

            // Each entry is keyed by the type's serialized name, limited to 0.0–100.0, and takes
            // its default from defaultValueFor.
            DAMAGE_MAP.put(type,
                    BUILDER.defineInRange(type.getSerializedName(), defaultValueFor(type), 0.0, 100.0)
            );
        }

        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    private SpikeConfig() {}

    private static double defaultValueFor(SpikeBlock.SpikeType type)
    {
        // A new SpikeType needs a case here, because this switch expression has no default branch.
        return switch (type)
        {
            case WOOD -> 2.0;   // léger
            case STONE -> 4.0;
            case IRON -> 6.0;
            case GOLD -> 6.5;
            case DIAMOND -> 8.0;
            case NETHERITE -> 20.0;
            case TITANE -> 6.2;
            case AMETHYST -> 7.0;
            case PALADIUM -> 8.0;
            case ENDIUM -> 10.0;
        };
    }

    public static float getDamage(SpikeBlock.SpikeType type)
    {
        ModConfigSpec.DoubleValue value = DAMAGE_MAP.get(type);
        // A type with no entry yields 0 damage instead of failing.
        if (value == null) return 0.0F;

        return value.get().floatValue();
    }

}
