/*
 * Holds the persistent settings of one dungeon: its lowercased name, the dimension it occupies,
 * open and PvP flags, a set of builder UUIDs, a spawn position and an entry requirement. The
 * requirement is free, a money cost or an item stack. The three setAccess methods keep the
 * requirement fields consistent by resetting the fields the chosen mode does not use. save writes
 * every field into a CompoundTag and load rebuilds an entry from one, so both must use the same
 * keys.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DungeonEntry {

    /**
     * Selects which requirement DungeonManager.canEnter checks: FREE lets anyone in, MONEY uses
     * moneyCost, and ITEM uses requiredItemId with requiredItemCount.
     */
    public enum AccessType {
        FREE,
        MONEY,
        ITEM
    }

    private final String name;
    private final ResourceKey<Level> dimension;
    private boolean open;
    private boolean pvpEnabled;
    private final Set<UUID> builders = new HashSet<>();
    /**
     * Default spawn at (0, 65, 0). load keeps this value when the tag has no spawnPos.
     */
    private BlockPos spawnPos = new BlockPos(0, 65, 0);
    private AccessType accessType = AccessType.FREE;
    private long moneyCost = 0L;
    private String requiredItemId = "";
    private int requiredItemCount = 0;

    public DungeonEntry(String name, ResourceKey<Level> dimension) {
        // The name is lowercased so it matches DungeonSavedData lookups, which lowercase their
        // argument too; "Crypt" is stored and found as "crypt".
        this.name = name.toLowerCase();
        this.dimension = dimension;
        this.open = true;
        this.pvpEnabled = false;
    }

    public String getName() {
        return name;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isPvpEnabled() {
        return pvpEnabled;
    }

    public void setPvpEnabled(boolean pvpEnabled) {
        this.pvpEnabled = pvpEnabled;
    }

    /**
     * Returns the field itself, so changes made through it alter this entry's builder set
     * directly.
     */
    public Set<UUID> getBuilders() {
        return builders;
    }

    public boolean canBuild(UUID uuid) {
        return builders.contains(uuid);
    }

    /**
     * Adding a UUID already present or removing one that is absent leaves the set unchanged.
     */
    public void setBuilder(UUID uuid, boolean value) {
        if (value) {
            builders.add(uuid);
        } else {
            builders.remove(uuid);
        }
    }

    public BlockPos getSpawnPos() {
        return spawnPos;
    }

    public void setSpawnPos(BlockPos spawnPos) {
        this.spawnPos = spawnPos;
    }

    public AccessType getAccessType() {
        return accessType;
    }

    public void setAccessFree() {
        this.accessType = AccessType.FREE;
        this.moneyCost = 0L;
        this.requiredItemId = "";
        this.requiredItemCount = 0;
    }

    public void setAccessMoney(long moneyCost) {
        this.accessType = AccessType.MONEY;
        // Negative costs are clamped to 0, and canEnter treats a cost of 0 as free entry even
        // though the mode stays MONEY.
        this.moneyCost = Math.max(0L, moneyCost);
        this.requiredItemId = "";
        this.requiredItemCount = 0;
    }

    public void setAccessItem(ItemStack stack) {
        // An empty stack falls back to free access instead of storing an item requirement.
        if (stack.isEmpty()) {
            setAccessFree();
            return;
        }
        this.accessType = AccessType.ITEM;
        this.moneyCost = 0L;
        // Only the item's registry id, such as "minecraft:diamond", and the count are kept; the
        // stack itself is not stored, and the count is raised to at least 1.
        this.requiredItemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        this.requiredItemCount = Math.max(1, stack.getCount());
    }

    public long getMoneyCost() {
        return moneyCost;
    }

    public String getRequiredItemId() {
        return requiredItemId;
    }

    public int getRequiredItemCount() {
        return requiredItemCount;
    }

    /**
     * Builders are written as a list of UUID strings and the spawn as a nested x/y/z compound.
     * accessType is stored by enum name so that load can read it back with valueOf.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name);
        tag.putString("dimension", dimension.location().toString());
        tag.putBoolean("open", open);
        tag.putBoolean("pvpEnabled", pvpEnabled);

        CompoundTag spawn = new CompoundTag();
        spawn.putInt("x", spawnPos.getX());
        spawn.putInt("y", spawnPos.getY());
        spawn.putInt("z", spawnPos.getZ());
        tag.put("spawnPos", spawn);

        ListTag list = new ListTag();
        for (UUID uuid : builders) {
            list.add(StringTag.valueOf(uuid.toString()));
        }
        tag.put("builders", list);
        tag.putString("accessType", accessType.name());
        tag.putLong("moneyCost", moneyCost);
        tag.putString("requiredItemId", requiredItemId);
        tag.putInt("requiredItemCount", requiredItemCount);
        return tag;
    }

    /**
     * Missing keys read as the tag getters' defaults: false for open and pvpEnabled, 0 for cost
     * and count, and "" for the item id. So a tag without "open" yields a closed dungeon, unlike
     * the constructor's true. A dimension string that fails to parse is not caught here.
     */
    public static DungeonEntry load(CompoundTag tag) {
        String name = tag.getString("name");
        ResourceLocation rl = ResourceLocation.parse(tag.getString("dimension"));
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, rl);
        DungeonEntry entry = new DungeonEntry(name, dimension);
        entry.open = tag.getBoolean("open");
        entry.pvpEnabled = tag.getBoolean("pvpEnabled");

        if (tag.contains("spawnPos")) {
            CompoundTag spawn = tag.getCompound("spawnPos");
            entry.spawnPos = new BlockPos(spawn.getInt("x"), spawn.getInt("y"), spawn.getInt("z"));
        }
        // Entries that are not valid UUIDs are skipped.
        if (tag.contains("builders", Tag.TAG_LIST)) {
            ListTag list = tag.getList("builders", Tag.TAG_STRING);
            for (Tag t : list) {
                try {
                    entry.builders.add(UUID.fromString(t.getAsString()));
                } catch (Exception ignored) {
                }
            }
        }
        // A missing key keeps the default FREE, and an unknown name also falls back to FREE. The
        // money and item fields are still read below regardless of the type.
        if (tag.contains("accessType")) {
            try {
                entry.accessType = AccessType.valueOf(tag.getString("accessType"));
            } catch (Exception ignored) {
                entry.accessType = AccessType.FREE;
            }
        }
        entry.moneyCost = tag.getLong("moneyCost");
        entry.requiredItemId = tag.getString("requiredItemId");
        entry.requiredItemCount = tag.getInt("requiredItemCount");
        return entry;
    }
}
