package com.norrenor.palamodrecreatedaddon.API.Minage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * Gathers the ids of the two mining dimensions, the rotation period, the hub's sizes and its
 * center and spawn position.
 */
public final class MiningWorldConstants {
    private MiningWorldConstants() {}

    public static final ResourceKey<Level> MINAGE_A = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "minage_a")
    );

    public static final ResourceKey<Level> MINAGE_B = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "minage_b")
    );

    /**
     * Six hours: 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    public static final long ROTATION_MS = 6L * 60L * 60L * 1000L;

    public static final int HUB_HALF_SIZE = 250;
    public static final int CITADEL_HALF_SIZE = 80;
    public static final int PLAZA_HALF_SIZE = 45;

    public static final int EXIT_WIDTH = 13;

    public static final int HUB_PROTECTION_RADIUS = 130;

    public static final int HUB_CENTER_X = 0;
    public static final int HUB_CENTER_Y = 120;
    public static final int HUB_CENTER_Z = 0;

    /**
     * The point (0, 120, 0) is where MiningHubGeneratorV2 centers the hub and places its gold
     * marker.
     */
    public static final BlockPos HUB_CENTER = new BlockPos(HUB_CENTER_X, HUB_CENTER_Y, HUB_CENTER_Z);

    /**
     * Adding +0.5 on x and z puts the spawn at the middle of the block. SPAWN_Y is 121, one above
     * the center block at y 120.
     */
    public static final double SPAWN_X = HUB_CENTER_X + 0.5D;
    public static final double SPAWN_Y = HUB_CENTER_Y + 1.0D;
    public static final double SPAWN_Z = HUB_CENTER_Z + 0.5D;

    public static boolean isMiningLevel(Level level) {
        if (level == null) return false;
        ResourceKey<Level> key = level.dimension();
        // Compares by reference, which holds because ResourceKey.create returns interned instances
        // for the same registry and location.
        return key == MINAGE_A || key == MINAGE_B;
    }
}
