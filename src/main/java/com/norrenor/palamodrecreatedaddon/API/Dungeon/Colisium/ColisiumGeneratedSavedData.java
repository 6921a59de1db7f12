/*
 * Keeps one boolean in a saved-data file under DATA_NAME. get loads or creates it, setGenerated
 * marks it dirty, and save writes it back.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Remembers, in the overworld's saved data, that the colisium structure was placed once.
 */
public class ColisiumGeneratedSavedData extends SavedData {
    public static final String DATA_NAME = "palamod_colisium_generated";

    private boolean generated;

    public static ColisiumGeneratedSavedData create() {
        return new ColisiumGeneratedSavedData();
    }

    public static ColisiumGeneratedSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ColisiumGeneratedSavedData data = new ColisiumGeneratedSavedData();
        // A tag that lacks the key reads as false.
        data.generated = tag.getBoolean("generated");
        return data;
    }

    public static ColisiumGeneratedSavedData get(MinecraftServer server) {
        // Uses the overworld's storage whatever level the caller is in. The first call loads the
        // file or creates a fresh instance, and later calls return that cached instance.
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(ColisiumGeneratedSavedData::create, ColisiumGeneratedSavedData::load),
                DATA_NAME);
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
        // Without setDirty the new value would not be written at the next save.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putBoolean("generated", generated);
        return tag;
    }
}
