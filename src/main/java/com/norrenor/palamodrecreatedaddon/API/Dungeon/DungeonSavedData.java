/*
 * Keeps every dungeon entry in one saved-data object stored in the overworld's data storage under
 * "palamod_dungeons". get loads it from disk or creates it empty through the factory. Entries are
 * keyed by lowercased name in insertion order, and getAll and save both follow that order. put and
 * remove mark the data dirty so the game writes it back through save.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class DungeonSavedData extends SavedData {

    public static final String DATA_NAME = "palamod_dungeons";
    /**
     * Insertion order is kept, so getAll and the saved list return dungeons in the order they were
     * added or loaded.
     */
    private final Map<String, DungeonEntry> dungeons = new LinkedHashMap<>();

    public static DungeonSavedData create() {
        return new DungeonSavedData();
    }

    /**
     * Each stored compound becomes one entry keyed by its name; if two compounds share a name, the
     * later one replaces the earlier.
     */
    public static DungeonSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        DungeonSavedData data = create();
        if (tag.contains("dungeons", Tag.TAG_LIST)) {
            // Each element is one DungeonEntry.
            ListTag list = tag.getList("dungeons", Tag.TAG_COMPOUND);
            for (Tag t : list) {
                DungeonEntry entry = DungeonEntry.load((CompoundTag) t);
                data.dungeons.put(entry.getName(), entry);
            }
        }
        return data;
    }

    public static DungeonSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(DungeonSavedData::create, DungeonSavedData::load),
                DATA_NAME
        );
    }

    public Collection<DungeonEntry> getAll() {
        return dungeons.values();
    }

    public DungeonEntry getByName(String name) {
        // The argument is lowercased to match the keys, which DungeonEntry's constructor already
        // lowercases.
        return dungeons.get(name.toLowerCase());
    }

    public void put(DungeonEntry entry) {
        // Replaces any existing entry that has the same name.
        dungeons.put(entry.getName(), entry);
        setDirty();
    }

    public boolean exists(String name) {
        return dungeons.containsKey(name.toLowerCase());
    }

    public void remove(String name) {
        // The data is marked dirty even when no entry had that name.
        dungeons.remove(name.toLowerCase());
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag list = new ListTag();
        for (DungeonEntry entry : dungeons.values()) {
            list.add(entry.save());
        }
        tag.put("dungeons", list);
        return tag;
    }
}
