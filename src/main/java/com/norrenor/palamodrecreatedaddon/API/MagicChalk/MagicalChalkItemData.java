/*
 * Reads and writes the structure name and sizes of a magical chalk item in its custom data
 * component, and renames the stack to show that name. Writers copy the existing tag, add their
 * keys and store it back, so unrelated keys in the same component survive. Readers copy the tag
 * and fall back to "" or 0.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class MagicalChalkItemData {
    private static final String KEY_NAME = "MagicalChalkStructure";
    private static final String KEY_SIZE_X = "MagicalChalkSizeX";
    private static final String KEY_SIZE_Y = "MagicalChalkSizeY";
    private static final String KEY_SIZE_Z = "MagicalChalkSizeZ";

    private MagicalChalkItemData() {}

    /**
     * Sets only the name key; any size keys already on the stack are left as they were.
     */
    public static void setStructureName(ItemStack stack, String structureName) {
        if (stack == null || structureName == null || structureName.isBlank()) {
            return;
        }

        CompoundTag tag = getOrCreateTag(stack);
        tag.putString(KEY_NAME, structureName);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Magical Chalk - " + structureName));
    }

    public static void setStructureData(ItemStack stack, ChalkStructure structure) {
        if (stack == null || structure == null || structure.getName() == null || structure.getName().isBlank()) {
            return;
        }

        CompoundTag tag = getOrCreateTag(stack);
        tag.putString(KEY_NAME, structure.getName());
        // Sizes are stored as at least 1, so a structure with sizeX 0 or -2 stores 1.
        tag.putInt(KEY_SIZE_X, Math.max(1, structure.getSizeX()));
        tag.putInt(KEY_SIZE_Y, Math.max(1, structure.getSizeY()));
        tag.putInt(KEY_SIZE_Z, Math.max(1, structure.getSizeZ()));

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Magical Chalk - " + structure.getName()));
    }

    public static String getStructureName(ItemStack stack) {
        if (stack == null) {
            return "";
        }

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return "";
        }

        // A missing key reads as an empty string.
        return data.copyTag().getString(KEY_NAME);
    }

    public static int getSizeX(ItemStack stack) {
        return getPositiveInt(stack, KEY_SIZE_X);
    }

    public static int getSizeY(ItemStack stack) {
        return getPositiveInt(stack, KEY_SIZE_Y);
    }

    public static int getSizeZ(ItemStack stack) {
        return getPositiveInt(stack, KEY_SIZE_Z);
    }

    /**
     * Returns 0 for a null stack, no custom data, a missing key or a negative value; a stored -4
     * reads as 0.
     */
    private static int getPositiveInt(ItemStack stack, String key) {
        if (stack == null) {
            return 0;
        }

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return 0;
        }

        return Math.max(0, data.copyTag().getInt(key));
    }

    /**
     * copyTag returns a copy, so edits to the result only take effect once the caller puts it back
     * with stack.set.
     */
    private static CompoundTag getOrCreateTag(ItemStack stack) {
        CustomData oldData = stack.get(DataComponents.CUSTOM_DATA);
        return oldData != null ? oldData.copyTag() : new CompoundTag();
    }
}
