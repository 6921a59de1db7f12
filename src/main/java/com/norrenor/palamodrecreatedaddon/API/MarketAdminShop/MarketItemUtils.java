/*
 * Builds a chest item that stands for a market category in a menu. Its display name is the
 * category name, and its custom data records MarketType "category" and MarketCategory, so code
 * reading the stack can tell which category it represents.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

public class MarketItemUtils {

    private MarketItemUtils() {
    }

    public static ItemStack createCategoryItem(String name) {
        ItemStack stack = new ItemStack(Items.CHEST);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));

        CompoundTag tag = new CompoundTag();
        tag.putString("MarketType", "category");
        tag.putString("MarketCategory", name);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }
}
