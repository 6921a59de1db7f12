/*
 * Stores the mining rotation state as SavedData in the overworld's data storage under DATA_NAME.
 * It holds three values: an active index, a draining index and the time of the last switch in
 * epoch milliseconds. get loads the stored tag or creates fresh data. Each setter marks the data
 * dirty, so save writes the new value on the next world save.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MiningRotationSavedData extends SavedData {
    private static final String DATA_NAME = "palamodrecreatedaddon_minage_rotation";

    private int activeIndex = 0;
    /**
     * A fresh instance starts at -1. A tag without this key loads as 0, because getInt returns 0
     * for a missing key.
     */
    private int drainingIndex = -1;
    private long lastSwitchMs = System.currentTimeMillis();

    public static MiningRotationSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        MiningRotationSavedData data = new MiningRotationSavedData();
        data.activeIndex = tag.getInt("activeIndex");
        data.drainingIndex = tag.getInt("drainingIndex");
        data.lastSwitchMs = tag.getLong("lastSwitchMs");
        // A missing or non-positive time, which getLong reports as 0, restarts the timer from the
        // current time instead of 1970.
        if (data.lastSwitchMs <= 0) {
            data.lastSwitchMs = System.currentTimeMillis();
        }
        return data;
    }

    /**
     * Always reads the overworld's storage, whatever dimension is involved, so every caller shares
     * one instance per server.
     */
    public static MiningRotationSavedData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        DimensionDataStorage storage = overworld.getDataStorage();
        return storage.computeIfAbsent(new SavedData.Factory<>(
                () -> {
                    // Fresh data is saved on the next save, so the timer it starts survives a restart.
                    MiningRotationSavedData data = new MiningRotationSavedData();
                    data.setDirty();
                    return data;
                },
                MiningRotationSavedData::load,
                DataFixTypes.LEVEL
        ), DATA_NAME);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putInt("activeIndex", activeIndex);
        tag.putInt("drainingIndex", drainingIndex);
        tag.putLong("lastSwitchMs", lastSwitchMs);
        return tag;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
        setDirty();
    }

    public int getDrainingIndex() {
        return drainingIndex;
    }

    public void setDrainingIndex(int drainingIndex) {
        this.drainingIndex = drainingIndex;
        setDirty();
    }

    public long getLastSwitchMs() {
        return lastSwitchMs;
    }

    public void setLastSwitchMs(long lastSwitchMs) {
        this.lastSwitchMs = lastSwitchMs;
        setDirty();
    }
}
