/*
 * Holds a market in memory: a tax percentage, a list of named categories each with an icon stack,
 * and a list of listings that refer to a category by name. Category names are compared ignoring
 * case, and renaming or deleting a category carries through to the listings that use it. save and
 * load convert the whole state to and from an NBT compound, with the registry provider encoding
 * item stacks. Only entries passing isValid are written, and load clears both lists first, then
 * drops any entry that fails to parse or validate. The getters return the live lists, so callers
 * can change them directly.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class MarketData {

    /**
     * Used when nothing has been loaded, and again by load when the saved tag has no TaxPercent
     * key.
     */
    private double taxPercent = 5.0D;

    private final List<MarketCategory> categories = new ArrayList<>();
    private final List<MarketListing> listings = new ArrayList<>();

    /**
     * One offer: the stack describes the item, amount is how many units remain and pricePerUnit is
     * the cost of each. After construction only amount and categoryName can change.
     */
    public static class MarketListing {
        private final UUID id;
        private String categoryName;
        private ItemStack stack;
        private int pricePerUnit;
        private int amount;
        private boolean adminListing;
        private UUID sellerUuid;
        private String sellerName;

        public MarketListing(
                UUID id,
                String categoryName,
                ItemStack stack,
                int pricePerUnit,
                int amount,
                boolean adminListing,
                UUID sellerUuid,
                String sellerName
        ) {
            // Missing values are normalized: no id gets a random UUID, a null category becomes "",
            // a null stack becomes EMPTY, and negative price or amount are clamped to 0. The stack
            // is copied, so later edits to the caller's stack do not reach the listing.
            this.id = id != null ? id : UUID.randomUUID();
            this.categoryName = categoryName != null ? categoryName : "";
            this.stack = stack != null ? stack.copy() : ItemStack.EMPTY;
            this.pricePerUnit = Math.max(0, pricePerUnit);
            this.amount = Math.max(0, amount);
            this.adminListing = adminListing;
            this.sellerUuid = sellerUuid;
            this.sellerName = sellerName;
        }

        public UUID id() {
            return id;
        }

        public String categoryName() {
            return categoryName;
        }

        public ItemStack stack() {
            return stack;
        }

        public int pricePerUnit() {
            return pricePerUnit;
        }

        public int amount() {
            return amount;
        }

        public boolean adminListing() {
            return adminListing;
        }

        /**
         * Both spellings return the same field.
         */
        public UUID sellerUUID() {
            return sellerUuid;
        }

        public UUID sellerUuid() {
            return sellerUuid;
        }

        public String sellerName() {
            return sellerName;
        }

        /**
         * Clamped at 0. A listing at 0 fails isValid, so save skips it and addListing refuses it.
         */
        public void setAmount(int amount) {
            this.amount = Math.max(0, amount);
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public boolean isValid() {
            return id != null
                    && categoryName != null
                    && !categoryName.isBlank()
                    && stack != null
                    && !stack.isEmpty()
                    && pricePerUnit >= 0
                    && amount > 0;
        }

        /**
         * The Stack key is left out for an empty stack; load requires that key and would reject
         * such a tag.
         */
        public CompoundTag save(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("Id", id);
            tag.putString("CategoryName", categoryName);

            if (stack != null && !stack.isEmpty()) {
                tag.put("Stack", stack.save(provider));
            }

            tag.putInt("PricePerUnit", pricePerUnit);
            tag.putInt("Amount", amount);
            tag.putBoolean("AdminListing", adminListing);

            if (sellerUuid != null) {
                tag.putUUID("SellerUuid", sellerUuid);
            }

            if (sellerName != null && !sellerName.isBlank()) {
                tag.putString("SellerName", sellerName);
            }

            return tag;
        }

        public static MarketListing load(CompoundTag tag, HolderLookup.Provider provider) {
            // Each required key is checked first. A missing Id, CategoryName or Stack makes the
            // whole listing unreadable, and null is returned.
            if (!tag.hasUUID("Id")) {
                return null;
            }

            if (!tag.contains("CategoryName", Tag.TAG_STRING)) {
                return null;
            }

            if (!tag.contains("Stack", Tag.TAG_COMPOUND)) {
                return null;
            }

            UUID id = tag.getUUID("Id");
            String categoryName = tag.getString("CategoryName");

            // parseOptional returns EMPTY for an item it cannot decode rather than throwing, so
            // such listings are dropped here.
            ItemStack stack = ItemStack.parseOptional(provider, tag.getCompound("Stack"));
            if (stack.isEmpty()) {
                return null;
            }

            // Missing numeric keys read as 0. An Amount of 0 is rejected below, while a price of 0
            // is kept.
            int pricePerUnit = tag.getInt("PricePerUnit");
            int amount = tag.getInt("Amount");
            boolean adminListing = tag.getBoolean("AdminListing");

            UUID sellerUuid = tag.hasUUID("SellerUuid")
                    ? tag.getUUID("SellerUuid")
                    : null;

            String sellerName = tag.contains("SellerName", Tag.TAG_STRING)
                    ? tag.getString("SellerName")
                    : null;

            if (categoryName == null || categoryName.isBlank()) {
                return null;
            }

            if (amount <= 0) {
                return null;
            }

            return new MarketListing(
                    id,
                    categoryName,
                    stack,
                    pricePerUnit,
                    amount,
                    adminListing,
                    sellerUuid,
                    sellerName
            );
        }
    }

    public record MarketCategory(String name, ItemStack iconStack) {

        /**
         * A category needs a non-blank name and a non-empty icon; save and load both filter on
         * this.
         */
        public boolean isValid() {
            return name != null
                    && !name.isBlank()
                    && iconStack != null
                    && !iconStack.isEmpty();
        }

        public CompoundTag save(HolderLookup.Provider provider) {
            CompoundTag tag = new CompoundTag();
            tag.putString("Name", name);

            if (iconStack != null && !iconStack.isEmpty()) {
                tag.put("Icon", iconStack.save(provider));
            }

            return tag;
        }

        public static MarketCategory load(CompoundTag tag, HolderLookup.Provider provider) {
            String name = tag.getString("Name");

            if (name == null || name.isBlank()) {
                return null;
            }

            if (!tag.contains("Icon", Tag.TAG_COMPOUND)) {
                return null;
            }

            ItemStack icon = ItemStack.parseOptional(provider, tag.getCompound("Icon"));
            if (icon.isEmpty()) {
                return null;
            }

            return new MarketCategory(name, icon);
        }
    }

    public double getTaxPercent() {
        return taxPercent;
    }

    public int getTaxesPercent() {
        return (int) Math.round(taxPercent);
    }

    public void setTaxPercent(double taxPercent) {
        this.taxPercent = Math.max(0.0D, taxPercent);
    }

    public List<MarketCategory> getCategories() {
        return categories;
    }

    public List<MarketListing> getListings() {
        return listings;
    }

    /**
     * equalsIgnoreCase makes "Ores" and "ores" the same category. Returns the first match, or
     * null.
     */
    public MarketCategory getCategory(String name) {
        return categories.stream()
                .filter(c -> c.name().equalsIgnoreCase(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * Refuses a blank name, an empty icon, or a name already taken in any case. The icon is copied
     * before it is stored.
     */
    public boolean addCategory(String name, ItemStack iconStack) {
        if (name == null || name.isBlank()) {
            return false;
        }

        if (iconStack == null || iconStack.isEmpty()) {
            return false;
        }

        if (getCategory(name) != null) {
            return false;
        }

        categories.add(new MarketCategory(name, iconStack.copy()));
        return true;
    }

    public boolean editCategory(String oldName, String newName, ItemStack newIcon) {
        MarketCategory old = getCategory(oldName);

        if (old == null) {
            return false;
        }

        if (newName == null || newName.isBlank()) {
            return false;
        }

        // Renaming to the same name in a different case is allowed, because only a genuinely
        // different name has to be free.
        if (!oldName.equalsIgnoreCase(newName) && getCategory(newName) != null) {
            return false;
        }

        if (newIcon == null || newIcon.isEmpty()) {
            return false;
        }

        // Removing and then adding puts the edited category at the end of the list, so its
        // position in display order changes.
        categories.remove(old);
        categories.add(new MarketCategory(newName, newIcon.copy()));

        // Listings are renamed as well, so the case-insensitive link between listing and category
        // still holds.
        for (MarketListing listing : listings) {
            if (listing.categoryName().equalsIgnoreCase(oldName)) {
                listing.setCategoryName(newName);
            }
        }

        return true;
    }

    public boolean deleteCategory(String name) {
        MarketCategory cat = getCategory(name);

        if (cat == null) {
            return false;
        }

        categories.remove(cat);
        // Deleting a category also discards every listing in it.
        listings.removeIf(l -> l.categoryName().equalsIgnoreCase(name));

        return true;
    }

    /**
     * An invalid listing is dropped without any signal to the caller.
     */
    public void addListing(MarketListing listing) {
        if (listing == null || !listing.isValid()) {
            return;
        }

        listings.add(listing);
    }

    /**
     * Compares against the UUID's string form, which is lower-case hex with hyphens. The id text
     * must match that form exactly.
     */
    public MarketListing getListingById(String id) {
        if (id == null || id.isBlank()) {
            return null;
        }

        for (MarketListing listing : listings) {
            if (listing.id().toString().equals(id)) {
                return listing;
            }
        }

        return null;
    }

    public MarketListing getListingById(UUID id) {
        if (id == null) {
            return null;
        }

        for (MarketListing listing : listings) {
            if (listing.id().equals(id)) {
                return listing;
            }
        }

        return null;
    }

    /**
     * Stops at the first listing with this id and reports whether one was removed.
     */
    public boolean removeListing(UUID id) {
        if (id == null) {
            return false;
        }

        Iterator<MarketListing> it = listings.iterator();

        while (it.hasNext()) {
            MarketListing listing = it.next();

            if (listing.id().equals(id)) {
                it.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns how many listings were removed. Unlike deleteCategory, it leaves the category entry
     * in place.
     */
    public int removeListingsByCategory(String category) {
        int removed = 0;

        Iterator<MarketListing> it = listings.iterator();

        while (it.hasNext()) {
            MarketListing listing = it.next();

            if (category.equalsIgnoreCase(listing.categoryName())) {
                it.remove();
                removed++;
            }
        }

        return removed;
    }

    public CompoundTag save(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        tag.putDouble("TaxPercent", taxPercent);

        ListTag categoriesTag = new ListTag();
        for (MarketCategory category : categories) {
            if (category != null && category.isValid()) {
                categoriesTag.add(category.save(provider));
            }
        }
        tag.put("Categories", categoriesTag);

        ListTag listingsTag = new ListTag();
        for (MarketListing listing : listings) {
            if (listing != null && listing.isValid()) {
                listingsTag.add(listing.save(provider));
            }
        }
        tag.put("Listings", listingsTag);

        return tag;
    }

    public void load(HolderLookup.Provider provider, CompoundTag tag) {
        categories.clear();
        listings.clear();

        taxPercent = tag.contains("TaxPercent")
                ? tag.getDouble("TaxPercent")
                : 5.0D;

        // getList with TAG_COMPOUND gives an empty list when the key is missing or holds another
        // type. So an empty tag loads as an empty market with the default tax.
        ListTag categoriesTag = tag.getList("Categories", Tag.TAG_COMPOUND);
        for (int i = 0; i < categoriesTag.size(); i++) {
            MarketCategory category = MarketCategory.load(
                    categoriesTag.getCompound(i),
                    provider
            );

            if (category != null && category.isValid()) {
                categories.add(category);
            }
        }

        ListTag listingsTag = tag.getList("Listings", Tag.TAG_COMPOUND);
        for (int i = 0; i < listingsTag.size(); i++) {
            MarketListing listing = MarketListing.load(
                    listingsTag.getCompound(i),
                    provider
            );

            if (listing != null && listing.isValid()) {
                listings.add(listing);
            }
        }
    }
}
