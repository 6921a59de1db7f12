/*
 * Keeps every chalk structure of a world in one SavedData entry, keyed by lowercased name in a
 * LinkedHashMap. put and remove mark the data dirty so the game writes it out through save, and
 * load rebuilds the map from the same NBT layout when get finds stored data. The structure and
 * per-block keys are the same ones ChalkShareManager uses in its JSON files.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public final class ChalkStructureSavedData extends SavedData {
    /**
     * Storage key passed to computeIfAbsent, which also names the saved data file.
     */
    public static final String NAME = "chalk_structures";

    /**
     * Insertion order is kept, so save writes structures in the order they were first put.
     */
    private final Map<String, ChalkStructure> structures = new LinkedHashMap<>();

    public static ChalkStructureSavedData create() {
        return new ChalkStructureSavedData();
    }

    /**
     * Missing keys read back as empty compounds, empty strings or 0, so a partial tag still loads;
     * map keys are taken as stored, without lowercasing.
     */
    public static ChalkStructureSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        ChalkStructureSavedData data = new ChalkStructureSavedData();

        CompoundTag structuresTag = tag.getCompound("structures");

        for (String key : structuresTag.getAllKeys()) {
            CompoundTag structureTag = structuresTag.getCompound(key);

            ChalkStructure structure = new ChalkStructure();
            structure.setName(structureTag.getString("name"));
            structure.setSizeX(structureTag.getInt("sizeX"));
            structure.setSizeY(structureTag.getInt("sizeY"));
            structure.setSizeZ(structureTag.getInt("sizeZ"));

            // Entries of any type other than compound are ignored.
            ListTag blocksTag = structureTag.getList("blocks", Tag.TAG_COMPOUND);
            List<ChalkStructureBlock> blocks = new ArrayList<>();

            for (int i = 0; i < blocksTag.size(); i++) {
                CompoundTag blockTag = blocksTag.getCompound(i);
                BlockPos relative = new BlockPos(
                        blockTag.getInt("x"),
                        blockTag.getInt("y"),
                        blockTag.getInt("z")
                );

                ResourceLocation blockId = ResourceLocation.parse(blockTag.getString("blockId"));
                String blockStateString = blockTag.getString("blockStateString");

                blocks.add(new ChalkStructureBlock(relative, blockId, blockStateString));
            }

            structure.setBlocks(blocks);
            // Uses the tag key, not the structure name, so lookups match what save wrote.
            data.structures.put(key, structure);
        }

        return data;
    }

    /**
     * Returns the instance held by the given storage, creating an empty one or loading the stored
     * tag the first time it is asked for.
     */
    public static ChalkStructureSavedData get(DimensionDataStorage storage) {
        return storage.computeIfAbsent(
                new SavedData.Factory<>(
                        ChalkStructureSavedData::create,
                        ChalkStructureSavedData::load
                ),
                NAME
        );
    }

    /**
     * Returns the live map. Changes made through it do not call setDirty, so a caller that edits
     * it must mark the data dirty itself for the changes to be saved.
     */
    public Map<String, ChalkStructure> getStructures() {
        return this.structures;
    }

    /**
     * Lowercases before lookup, so "Tower" finds an entry put as "TOWER".
     */
    public ChalkStructure getStructure(String name) {
        if (name == null) {
            return null;
        }
        return this.structures.get(name.toLowerCase());
    }

    /**
     * A structure whose lowercased name already exists replaces the old one.
     */
    public void put(ChalkStructure structure) {
        if (structure == null || structure.getName() == null || structure.getName().isBlank()) {
            return;
        }

        this.structures.put(structure.getName().toLowerCase(), structure);
        this.setDirty();
    }

    public void remove(String name) {
        if (name == null || name.isBlank()) {
            return;
        }

        // Only an actual removal marks the data dirty.
        if (this.structures.remove(name.toLowerCase()) != null) {
            this.setDirty();
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag structuresTag = new CompoundTag();

        for (Map.Entry<String, ChalkStructure> entry : this.structures.entrySet()) {
            ChalkStructure structure = entry.getValue();
            CompoundTag structureTag = new CompoundTag();

            structureTag.putString("name", structure.getName());
            structureTag.putInt("sizeX", structure.getSizeX());
            structureTag.putInt("sizeY", structure.getSizeY());
            structureTag.putInt("sizeZ", structure.getSizeZ());

            ListTag blocksTag = new ListTag();
            for (ChalkStructureBlock block : structure.getBlocks()) {
                CompoundTag blockTag = new CompoundTag();
                blockTag.putInt("x", block.relativePos().getX());
                blockTag.putInt("y", block.relativePos().getY());
                blockTag.putInt("z", block.relativePos().getZ());
                blockTag.putString("blockId", block.blockId().toString());
                // A null state is stored as "", which load hands back as an empty string rather
                // than null.
                blockTag.putString("blockStateString", block.blockStateString() == null ? "" : block.blockStateString());
                blocksTag.add(blockTag);
            }

            structureTag.put("blocks", blocksTag);
            structuresTag.put(entry.getKey(), structureTag);
        }

        tag.put("structures", structuresTag);
        return tag;
    }
}
