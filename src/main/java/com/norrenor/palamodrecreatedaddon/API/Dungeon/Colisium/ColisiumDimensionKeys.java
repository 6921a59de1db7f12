/*
 * Holds the registry key of the colisium dimension, palamodrecreatedaddon:colisium, which
 * ColisiumManager uses to look up the arena level on the server.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class ColisiumDimensionKeys {
    public static final ResourceKey<Level> COLISEUM_LEVEL = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "colisium"));

    private ColisiumDimensionKeys() {
    }
}
