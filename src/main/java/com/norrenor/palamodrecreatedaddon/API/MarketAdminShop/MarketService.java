/*
 * Static helpers that change a MarketData in place: they create or rename categories, add admin or
 * player listings, and compute tax. Each mutator validates its input first. On bad input it
 * returns false and leaves the data untouched; it returns true after the change. None of them
 * marks saved data dirty, so persisting the change is up to the caller.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class MarketService {

    private MarketService() {}

    public static boolean createCategory(MarketData data, String name, ItemStack icon) {
        if (name == null || name.isBlank() || icon.isEmpty()) return false;
        if (data.getCategory(name) != null) return false;
        data.getCategories().add(new MarketData.MarketCategory(name, icon.copyWithCount(1)));
        return true;
    }

    public static boolean editCategory(MarketData data, String oldName, String newName, ItemStack newIcon) {
        MarketData.MarketCategory cat = data.getCategory(oldName);
        // Fails without changes if the old category is missing, the new name is invalid or taken by
        // another category, or the icon is invalid.
        if (cat == null || newName == null || newName.isBlank() || newIcon.isEmpty()) return false;
        // When the two names match ignoring case, the clash check is skipped, so "ores" can become
        // "Ores".
        if (!oldName.equalsIgnoreCase(newName) && data.getCategory(newName) != null) return false;

        // Replace category record (records are immutable)
        data.getCategories().remove(cat);
        // The renamed category is appended, so it moves to the end of the category list.
        data.getCategories().add(new MarketData.MarketCategory(newName, newIcon.copyWithCount(1)));

        // Rebuild listings replacing categoryName
        List<MarketData.MarketListing> newList = data.getListings().stream().map(l -> {
            // Listings match the old name ignoring case, so listings filed under "ORES" follow a
            // rename of "ores".
            if (l.categoryName().equalsIgnoreCase(oldName)) {
                return new MarketData.MarketListing(l.id(), newName, l.stack(), l.pricePerUnit(), l.amount(), l.adminListing(), l.sellerUuid(), l.sellerName());
            } else return l;
        }).toList();

        data.getListings().clear();
        data.getListings().addAll(newList);

        return true;
    }

    public static boolean addAdminListing(MarketData data, String category, ItemStack stack, int price) {
        if (data.getCategory(category) == null) return false;
        if (stack.isEmpty() || price <= 0) return false;
        // The listing keeps a one-item template and records the stack's count as stock. For
        // example, 32 diamonds at price 5 become a one-diamond stack with amount 32, flagged as
        // admin with no seller.
        data.getListings().add(new MarketData.MarketListing(UUID.randomUUID(), category, stack.copyWithCount(1), price, stack.getCount(), true, null, null));
        return true;
    }

    public static boolean addPlayerListing(MarketData data, ServerPlayer seller, String category, ItemStack stack, int price) {
        if (seller == null) return false;
        if (data.getCategory(category) == null) return false;
        if (stack.isEmpty() || price <= 0) return false;
        data.getListings().add(new MarketData.MarketListing(UUID.randomUUID(), category, stack.copyWithCount(1), price, stack.getCount(), false,
                seller.getUUID(), seller.getGameProfile().getName()));
        return true;
    }

    // Utilities for tax calculation
    public static int computeTax(int subtotal, double taxPercent) {
        // Rounds up: a subtotal of 150 at 5% gives 7.5, so the tax is 8 and computeTotal returns
        // 158.
        return (int) Math.ceil(subtotal * (taxPercent / 100.0));
    }

    public static int computeTotal(int subtotal, double taxPercent) {
        return subtotal + computeTax(subtotal, taxPercent);
    }
}
