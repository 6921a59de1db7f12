/*
 * Persists one block position in the overworld's saved-data storage under DATA_NAME, and uses (46,
 * 2, 44) when nothing has been saved yet. get fetches or creates the instance through
 * computeIfAbsent, with create for a fresh world and load for an existing tag. setSpawnPos marks
 * the data dirty, so save later writes the position back as a nested "spawn" compound of x, y and
 * z ints.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class ColisiumSpawnSavedData extends SavedData {
    public static final String DATA_NAME = "palamod_colisium_spawn";

    private BlockPos spawnPos = new BlockPos(46, 2, 44);

    public static ColisiumSpawnSavedData create() {
        return new ColisiumSpawnSavedData();
    }

    public static ColisiumSpawnSavedData load(CompoundTag tag, HolderLookup.Provider provider) {
        ColisiumSpawnSavedData data = new ColisiumSpawnSavedData();
        // A tag without a "spawn" compound keeps the default position instead of reading zeros for
        // every coordinate.
        if (tag.contains("spawn")) {
            CompoundTag spawn = tag.getCompound("spawn");
            data.spawnPos = new BlockPos(spawn.getInt("x"), spawn.getInt("y"), spawn.getInt("z"));
        }

        return data;
    }

    public static ColisiumSpawnSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new Factory<>(ColisiumSpawnSavedData::create, ColisiumSpawnSavedData::load),
                DATA_NAME);
    }

    public BlockPos getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(BlockPos spawnPos) {
        this.spawnPos = spawnPos;
        // Without setDirty the storage would not write the new position on its next save, and it
        // would be lost on restart.
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        CompoundTag spawn = new CompoundTag();
        spawn.putInt("x", spawnPos.getX());
        spawn.putInt("y", spawnPos.getY());
        spawn.putInt("z", spawnPos.getZ());
        tag.put("spawn", spawn);
        return tag;
    }
}
