/*
 * Keeps a per-level set of block positions in the world's saved data, stored as a list of x, y, z
 * compounds under the key "placed". get returns the level's stored instance, building it through
 * load from disk, or through create when nothing is saved. markPlaced and unmark flag the data
 * dirty only when the set actually changes, so the level writes it only after a real change.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Protection;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Positions of the alchemy blocks placed by a player, per world, so that breaking them gives
 * no XP.
 */
public class PlacedAlchemyBlocksSavedData extends SavedData {
    public static final String DATA_NAME = "palamod_placed_alchemy_blocks";

    /**
     * The set drops duplicates, so marking the same block twice keeps one entry.
     */
    private final Set<BlockPos> placed = new HashSet<>();

    public static PlacedAlchemyBlocksSavedData create() {
        return new PlacedAlchemyBlocksSavedData();
    }

    public static PlacedAlchemyBlocksSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        PlacedAlchemyBlocksSavedData data = new PlacedAlchemyBlocksSavedData();
        // A missing key gives an empty list from getList, and so an empty set.
        ListTag list = tag.getList("placed", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag pos = list.getCompound(i);
            data.placed.add(new BlockPos(pos.getInt("x"), pos.getInt("y"), pos.getInt("z")));
        }
        return data;
    }

    public static PlacedAlchemyBlocksSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(PlacedAlchemyBlocksSavedData::create, PlacedAlchemyBlocksSavedData::load),
                DATA_NAME);
    }

    public boolean isPlaced(BlockPos pos) {
        return placed.contains(pos);
    }

    public void markPlaced(BlockPos pos) {
        // Storing an immutable copy keeps a mutable position passed in from changing the entry
        // later.
        if (placed.add(pos.immutable())) setDirty();
    }

    public void unmark(BlockPos pos) {
        if (placed.remove(pos)) setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (BlockPos pos : placed) {
            CompoundTag entry = new CompoundTag();
            entry.putInt("x", pos.getX());
            entry.putInt("y", pos.getY());
            entry.putInt("z", pos.getZ());
            list.add(entry);
        }
        tag.put("placed", list);
        return tag;
    }
}
