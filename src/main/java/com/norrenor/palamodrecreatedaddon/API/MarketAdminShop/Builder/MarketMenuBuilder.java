package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.Builder;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class MarketMenuBuilder {

    private MarketMenuBuilder() {}

    /**
     * Build category display items (items shown inside the menu).
     * Adds custom data to each display stack so a slot can be mapped back to its category name.
     */
    public static List<ItemStack> buildCategoryStacks(Level level, Player ignoredPlayer) {
        List<ItemStack> out = new ArrayList<>();
        if (!(level instanceof ServerLevel sl)) return out;

        MarketSavedData savedData = MarketSavedData.get(sl);

        for (MarketData.MarketCategory c : savedData.getMarketData().getCategories()) {
            ItemStack display;

            // special handling for the player category -> show player head
            if (c.name().equalsIgnoreCase("joueur")) {
                display = new ItemStack(Items.PLAYER_HEAD);
            } else {
                display = c.iconStack().copy();

            }

            // Give display item a friendly custom name (in-menu label)
            display.set(DataComponents.CUSTOM_NAME, Component.literal(c.name()).withStyle(ChatFormatting.GOLD));

            // Tag the stack with its type and category
            CompoundTag tag = new CompoundTag();
            tag.putString("MarketType", "category");
            tag.putString("MarketCategory", c.name());
            display.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            out.add(display);
        }

        return out;
    }

    /**
     * Build listing display items for a given category.
     * Listings without stock are skipped; the displayed count is the stock, capped at the max stack size.
     */
    public static List<ItemStack> buildListingStacks(Level level, Player ignoredPlayer, String categoryName) {
        List<ItemStack> out = new ArrayList<>();
        if (!(level instanceof ServerLevel sl)) return out;

        MarketSavedData savedData = MarketSavedData.get(sl);

        for (MarketData.MarketListing listing : savedData.getMarketData().getListings()) {
            if (!listing.categoryName().equalsIgnoreCase(categoryName)) continue;
            // Listings with no stock are hidden in the category view, admin ones included.
            if (listing.amount() <= 0) continue;

            ItemStack source = listing.stack().copy();
            // Shown count is the stock capped at the max stack size, e.g. 100 stock of a 64-stack
            // item shows 64.
            source.setCount(Math.min(Math.max(1, listing.amount()), source.getMaxStackSize()));

            // Price and stock are copied into the display tag, so clicks can be handled without
            // looking up the listing.
            CompoundTag tag = new CompoundTag();
            tag.putString("MarketType", "listing");
            tag.putString("ListingId", listing.id().toString());
            tag.putString("MarketCategory", listing.categoryName());
            tag.putInt("PricePerUnit", listing.pricePerUnit());
            tag.putInt("Stock", listing.amount());

            // The seller name is added only for player listings.
            if (!listing.adminListing() && listing.sellerName() != null) {
                tag.putString("SellerName", listing.sellerName());
            }
            source.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            out.add(source);
        }

        return out;
    }

    /**
     * Build display stacks for all listings.
     */
    public static List<ItemStack> buildAllListingStacks(Level level, Player ignoredPlayer) {
        List<ItemStack> out = new ArrayList<>();
        if (!(level instanceof ServerLevel sl)) return out;
        MarketSavedData savedData = MarketSavedData.get(sl);

        for (MarketData.MarketListing listing : savedData.getMarketData().getListings()) {
            // skip invalid listings
            if (listing.stack() == null || listing.stack().isEmpty()) continue;
            // Admin listings are always shown; player listings need amount > 0
            if (!listing.adminListing() && listing.amount() <= 0) continue;

            ItemStack sample = listing.stack().copy();
            if (listing.adminListing()) {
                // single item representative for admin listings
                sample.setCount(1);
            } else {
                sample.setCount(Math.min(Math.max(1, listing.amount()), sample.getMaxStackSize()));
            }

            CompoundTag tag = new CompoundTag();
            tag.putString("MarketType", "listing");
            tag.putString("ListingId", listing.id().toString());
            tag.putString("MarketCategory", listing.categoryName());
            tag.putInt("PricePerUnit", listing.pricePerUnit());
            tag.putInt("Stock", listing.amount());
            // Here the seller name is tagged whenever present and non-blank, without checking
            // listing type.
            if (listing.sellerName() != null && !listing.sellerName().isBlank()) {
                tag.putString("SellerName", listing.sellerName());
            }

            sample.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            out.add(sample);
        }
        return out;
    }
}
