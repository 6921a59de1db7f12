/*
 * Declares a fixed pool of seven dungeon dimension keys, all in the "palamodrecreatedaddon"
 * namespace, and an ordered list of them. When a dungeon is created, the code walks that list in
 * order and gives it the first key that no saved dungeon holds yet. So the pool size caps how many
 * dungeons createDungeon can place.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class DungeonDimensions {

    private DungeonDimensions() {
    }

    public static final ResourceKey<Level> DUNGEON_1 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_1"));
    public static final ResourceKey<Level> DUNGEON_2 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_2"));
    public static final ResourceKey<Level> DUNGEON_3 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_3"));
    public static final ResourceKey<Level> DUNGEON_4 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_4"));
    public static final ResourceKey<Level> DUNGEON_5 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_5"));
    public static final ResourceKey<Level> DUNGEON_6 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_6"));
    public static final ResourceKey<Level> DUNGEON_7 = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "dungeon_7"));

    /**
     * Immutable list whose order decides which free dimension a new dungeon receives, starting
     * with DUNGEON_1. Adding a key here raises the number of dungeons createDungeon can assign
     * before it returns null.
     */
    public static final List<ResourceKey<Level>> ALL = List.of(
            DUNGEON_1,
            DUNGEON_2,
            DUNGEON_3,
            DUNGEON_4,
            DUNGEON_5,
            DUNGEON_6,
            DUNGEON_7
    );
}
