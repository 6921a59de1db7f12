/*
 * Builds a read-only browsing grid of 40 display slots above the player's inventory, showing
 * market categories, the listings of one category, or search results across all listings. On the
 * server, refreshDisplay picks source stacks through MarketMenuBuilder from searchText, viewMode
 * and selectedCategory, filters them with filterStacks, copies one 40-entry window starting at
 * displayOffset into displayContainer, mirrors the state into menuState and broadcasts. Only
 * setSearchText, also reached through updateMenuState, refreshes by itself; the offset, view mode
 * and category setters only record values, so a caller runs refreshDisplay after them. Item
 * movement is blocked throughout: display slots refuse placing and taking, and shift-click and
 * moveItemStackTo move nothing.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.Builder.MarketMenuBuilder;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;
import com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON;
import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class PlayermarketMenu extends AbstractContainerMenu implements ModMenus.MenuAccessor {
    // New keys are ignored once the state holds 43 entries
    public final Map<String, Object> menuState = new HashMap<String, Object>() {
        // Existing keys can still be updated after the cap; a refused new key returns null, the
        // same result a put of a fresh key gives.
        @Override
        public Object put(String key, Object value) {
            if (!containsKey(key) && size() >= 43)
                return null;
            return super.put(key, value);
        }
    };

    /**
     * Index of the first shown entry in the filtered list; refreshDisplay clamps it so the last
     * window stays full.
     */
    private int displayOffset = 0;
    /**
     * "categories" shows category stacks; any other value shows the listings of selectedCategory,
     * unless a search is active.
     */
    private String viewMode = "categories";
    private String selectedCategory = "";
    private String searchText = "";

    public final Level world;
    public final Player entity;
    public int x, y, z;

    /**
     * Sized 41 so container indices 1 to 40 match the customSlots keys; index 0 has no slot.
     */
    private final SimpleContainer displayContainer = new SimpleContainer(41);
    private final Map<Integer, Slot> customSlots = new HashMap<>();
    private ContainerLevelAccess access = ContainerLevelAccess.NULL;

    /**
     * Slot order is the 40 display slots at menu indices 0 to 39, then the main inventory at 40 to
     * 66 and the hotbar at 67 to 75. Without extra data the position falls back to BlockPos.ZERO.
     */
    public PlayermarketMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenus.PLAYERMARKET.get(), id);
        this.entity = inv.player;
        this.world = inv.player.level();
        BlockPos pos = BlockPos.ZERO;

        if (extraData != null) {
            pos = extraData.readBlockPos();
        }

        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();
        this.access = ContainerLevelAccess.create(world, pos);

        this.menuState.put("NomCategorie", "");
        this.menuState.put("scrollOffset", 0);
        this.menuState.put("viewMode", "categories");
        this.menuState.put("selectedCategory", "");
        this.menuState.put("maxElements", 0);

        // Runs before refreshDisplay, so the "Joueur" category, with a player-head icon, is stored
        // before the first stacks are built.
        ensurePlayerCategoryExists();
        // Ten columns by four rows, 18 pixels apart; each display index is also its customSlots
        // key.
        customSlots.put(1, this.addSlot(new MarketDisplaySlot(displayContainer, 1, 50, 35)));
        customSlots.put(2, this.addSlot(new MarketDisplaySlot(displayContainer, 2, 50, 53)));
        customSlots.put(3, this.addSlot(new MarketDisplaySlot(displayContainer, 3, 50, 71)));
        customSlots.put(4, this.addSlot(new MarketDisplaySlot(displayContainer, 4, 50, 89)));
        customSlots.put(5, this.addSlot(new MarketDisplaySlot(displayContainer, 5, 68, 35)));
        customSlots.put(6, this.addSlot(new MarketDisplaySlot(displayContainer, 6, 68, 53)));
        customSlots.put(7, this.addSlot(new MarketDisplaySlot(displayContainer, 7, 68, 71)));
        customSlots.put(8, this.addSlot(new MarketDisplaySlot(displayContainer, 8, 68, 89)));
        customSlots.put(9, this.addSlot(new MarketDisplaySlot(displayContainer, 9, 86, 35)));
        customSlots.put(10, this.addSlot(new MarketDisplaySlot(displayContainer, 10, 86, 53)));
        customSlots.put(11, this.addSlot(new MarketDisplaySlot(displayContainer, 11, 86, 71)));
        customSlots.put(12, this.addSlot(new MarketDisplaySlot(displayContainer, 12, 86, 89)));
        customSlots.put(13, this.addSlot(new MarketDisplaySlot(displayContainer, 13, 104, 35)));
        customSlots.put(14, this.addSlot(new MarketDisplaySlot(displayContainer, 14, 104, 53)));
        customSlots.put(15, this.addSlot(new MarketDisplaySlot(displayContainer, 15, 104, 71)));
        customSlots.put(16, this.addSlot(new MarketDisplaySlot(displayContainer, 16, 104, 89)));
        customSlots.put(17, this.addSlot(new MarketDisplaySlot(displayContainer, 17, 122, 35)));
        customSlots.put(18, this.addSlot(new MarketDisplaySlot(displayContainer, 18, 122, 53)));
        customSlots.put(19, this.addSlot(new MarketDisplaySlot(displayContainer, 19, 122, 71)));
        customSlots.put(20, this.addSlot(new MarketDisplaySlot(displayContainer, 20, 122, 89)));
        customSlots.put(21, this.addSlot(new MarketDisplaySlot(displayContainer, 21, 140, 35)));
        customSlots.put(22, this.addSlot(new MarketDisplaySlot(displayContainer, 22, 140, 53)));
        customSlots.put(23, this.addSlot(new MarketDisplaySlot(displayContainer, 23, 140, 71)));
        customSlots.put(24, this.addSlot(new MarketDisplaySlot(displayContainer, 24, 140, 89)));
        customSlots.put(25, this.addSlot(new MarketDisplaySlot(displayContainer, 25, 158, 35)));
        customSlots.put(26, this.addSlot(new MarketDisplaySlot(displayContainer, 26, 158, 53)));
        customSlots.put(27, this.addSlot(new MarketDisplaySlot(displayContainer, 27, 158, 71)));
        customSlots.put(28, this.addSlot(new MarketDisplaySlot(displayContainer, 28, 158, 89)));
        customSlots.put(29, this.addSlot(new MarketDisplaySlot(displayContainer, 29, 176, 35)));
        customSlots.put(30, this.addSlot(new MarketDisplaySlot(displayContainer, 30, 176, 53)));
        customSlots.put(31, this.addSlot(new MarketDisplaySlot(displayContainer, 31, 176, 71)));
        customSlots.put(32, this.addSlot(new MarketDisplaySlot(displayContainer, 32, 176, 89)));
        customSlots.put(33, this.addSlot(new MarketDisplaySlot(displayContainer, 33, 194, 35)));
        customSlots.put(34, this.addSlot(new MarketDisplaySlot(displayContainer, 34, 194, 53)));
        customSlots.put(35, this.addSlot(new MarketDisplaySlot(displayContainer, 35, 194, 71)));
        customSlots.put(36, this.addSlot(new MarketDisplaySlot(displayContainer, 36, 194, 89)));
        customSlots.put(37, this.addSlot(new MarketDisplaySlot(displayContainer, 37, 212, 35)));
        customSlots.put(38, this.addSlot(new MarketDisplaySlot(displayContainer, 38, 212, 53)));
        customSlots.put(39, this.addSlot(new MarketDisplaySlot(displayContainer, 39, 212, 71)));
        customSlots.put(40, this.addSlot(new MarketDisplaySlot(displayContainer, 40, 212, 89)));

        // sj + (si + 1) * 9 covers inventory indices 9 to 35, the main grid.
        for (int si = 0; si < 3; ++si) {
            for (int sj = 0; sj < 9; ++sj) {
                this.addSlot(new Slot(inv, sj + (si + 1) * 9, 85 + sj * 18, 124 + si * 18));
            }
        }
        for (int si = 0; si < 9; ++si) {
            this.addSlot(new Slot(inv, si, 85 + si * 18, 182));
        }

        // On a client this returns at once; the display slots are filled by the server's sync.
        refreshDisplay();
    }

    private void ensurePlayerCategoryExists() {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        MarketSavedData data = MarketSavedData.get(serverLevel);

        if (data.getMarketData().getCategory("Joueur") == null) {
            data.getMarketData().addCategory("Joueur", new ItemStack(Items.PLAYER_HEAD));
            data.setDirty();
        }

    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Shift-click always returns EMPTY, so nothing moves from either side.
     */
    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Returning false for every range blocks all stack merging in this menu, whoever calls it.
     */
    @Override
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        return false;
    }

    /**
     * Display stacks are copies made by refreshDisplay, so they are wiped rather than handed to
     * the player.
     */
    @Override
    public void removed(Player playerIn) {
        super.removed(playerIn);
        for (int i = 0; i < displayContainer.getContainerSize(); i++) {
            displayContainer.setItem(i, ItemStack.EMPTY);
        }
    }

    @Override
    public Map<Integer, Slot> getSlots() {
        return Collections.unmodifiableMap(customSlots);
    }

    @Override
    public Map<String, Object> getMenuState() {
        return menuState;
    }

    /**
     * Null becomes empty and text is trimmed; the offset resets to 0 so a new query starts at its
     * first result. Only a server level refreshes here.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText == null ? "" : searchText.trim();
        this.displayOffset = 0;
        menuState.put("NomCategorie", this.searchText);

        PalamodRECREATEDADDON.LOGGER.info(
                "[SERVER][SEARCH] setSearchText='{}' worldIsServer={}",
                this.searchText,
                world instanceof ServerLevel);

        if (world instanceof ServerLevel) {
            refreshDisplay();
        }
    }

    /**
     * Only a text element (type 0) named "NomCategorie" is acted on; every other combination is
     * ignored.
     */
    public void updateMenuState(int elementType, String name, Object elementState) {
        if (elementType == 0 && elementState instanceof String text) {
            if ("NomCategorie".equals(name)) {
                setSearchText(text);
            }
        }
    }

    /**
     * A stack matches when the lowercased needle is a substring of its hover name, description id,
     * registry key, or its MarketCategory or SellerName custom-data tags. A blank search returns
     * the input unchanged, empty stacks included; otherwise empty stacks are dropped.
     */
    private List<ItemStack> filterStacks(List<ItemStack> input) {
        if (searchText == null || searchText.isBlank()) {
            return input;
        }

        String needle = searchText.toLowerCase(Locale.ROOT);
        // Underscores become spaces, so "gold_ingot" searches for "gold ingot": it can hit a hover
        // name such as "Gold Ingot" but no longer hits the underscore in the registry key
        // "minecraft:gold_ingot".
        needle = needle.replace("_", " ");

        List<ItemStack> filtered = new ArrayList<>();

        for (ItemStack stack : input) {
            if (stack.isEmpty()) {
                continue;
            }

            boolean match = false;

            String hoverName = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            if (hoverName.contains(needle)) {
                match = true;
            }

            String descId = stack.getDescriptionId().toLowerCase(Locale.ROOT);
            if (descId.contains(needle)) {
                match = true;
            }

            var key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (key != null) {
                String registry = key.toString().toLowerCase(Locale.ROOT);
                if (registry.contains(needle)) {
                    match = true;
                }
            }

            // The MarketCategory and SellerName string tags let listings be found by category or
            // seller name.
            if (stack.has(DataComponents.CUSTOM_DATA)) {
                CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
                if (customData != null) {
                    CompoundTag tag = customData.copyTag();

                    if (tag.contains("MarketCategory")) {
                        String cat = tag.getString("MarketCategory").toLowerCase(Locale.ROOT);
                        if (cat.contains(needle)) {
                            match = true;
                        }
                    }

                    if (tag.contains("SellerName")) {
                        String seller = tag.getString("SellerName").toLowerCase(Locale.ROOT);
                        if (seller.contains(needle)) {
                            match = true;
                        }
                    }
                }
            }

            if (match) {
                filtered.add(stack);
            }
        }

        return filtered;
    }

    public void refreshDisplay() {
        if (!(world instanceof ServerLevel)) {
            return;
        }

        // Clears every display slot first, so a shorter result leaves no stale items behind.
        for (int i = 1; i <= 40; i++) {
            displayContainer.setItem(i, ItemStack.EMPTY);
        }

        List<ItemStack> visibleData;

        // A non-blank search overrides viewMode and selectedCategory and searches every listing.
        if (searchText != null && !searchText.isBlank()) {
            visibleData = MarketMenuBuilder.buildAllListingStacks(world, entity);
        } else if ("categories".equals(viewMode)) {
            visibleData = MarketMenuBuilder.buildCategoryStacks(world, entity);
        } else {
            visibleData = MarketMenuBuilder.buildListingStacks(world, entity, selectedCategory);
        }

        visibleData = filterStacks(visibleData);

        int maxVisible = 40;
        // Example: 50 results and offset 30 give start min(30, 50 - 40) = 10, showing entries 10
        // to 49; with 25 results start is always 0.
        int start = Math.min(displayOffset, Math.max(0, visibleData.size() - maxVisible));

        for (int i = 0; i < maxVisible; i++) {
            int dataIndex = start + i;
            if (dataIndex >= visibleData.size()) {
                break;
            }

            // Container index i + 1 because index 0 has no slot; copies keep the container's
            // stacks apart from the builder's list.
            displayContainer.setItem(i + 1, visibleData.get(dataIndex).copy());
        }

        menuState.put("NomCategorie", searchText);
        menuState.put("scrollOffset", displayOffset);
        // "search" is reported while a search is active without overwriting the stored viewMode,
        // so clearing the search returns to the earlier view.
        menuState.put("viewMode",
                (searchText != null && !searchText.isBlank()) ? "search" : viewMode);
        menuState.put("selectedCategory", selectedCategory);
        // The total filtered count, which can exceed the 40 entries shown.
        menuState.put("maxElements", visibleData.size());

        broadcastChanges();
    }

    public int getDisplayOffset() {
        return displayOffset;
    }

    /**
     * Negative values become 0; the upper bound is applied only by refreshDisplay.
     */
    public void setDisplayOffset(int displayOffset) {
        this.displayOffset = Math.max(0, displayOffset);
        menuState.put("scrollOffset", this.displayOffset);
    }

    public void setViewMode(String viewMode) {
        this.viewMode = viewMode == null ? "categories" : viewMode;
        menuState.put("viewMode", this.viewMode);
    }

    public void setSelectedCategory(String selectedCategory) {
        this.selectedCategory = selectedCategory == null ? "" : selectedCategory;
        menuState.put("selectedCategory", this.selectedCategory);
    }

    /**
     * Display-only slot: neither placing nor taking is allowed, so the shown stacks cannot leave
     * the grid.
     */
    private static class MarketDisplaySlot extends Slot {
        public MarketDisplaySlot(SimpleContainer container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

    }
}
