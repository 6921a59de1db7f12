/*
 * Backs the buy screen for one market listing. Both sides build the same layout: two display-only
 * slots, one for the listed item (index 0) and one for a purchase preview (index 1), then 27
 * main-inventory and 9 hotbar slots. On the server, construction loads the listing from
 * MarketSavedData, fills both slots with copies tagged with price, tax rate, admin flag and stock,
 * and fills menuState with prices and seller info. The client reads those tags back in
 * refreshClientPreview to recompute costs as the quantity changes. Clicking the preview slot on
 * the client sends a MarketBuyPayload with the listing id and quantity to the server.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketBuyPayload;
import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class MarketAchatMenu extends AbstractContainerMenu implements ModMenus.MenuAccessor {

    /**
     * Key/value state shared with the screen through getMenuState. Values are boxed Integer, Long,
     * String or Boolean, so readers check the type before use.
     */
    public final Map<String, Object> menuState = new HashMap<>();
    public final Level world;
    public final Player entity;

    public int x;
    public int y;
    public int z;

    /**
     * Holds only the two market slots, keyed by container index, and is exposed read-only through
     * getSlots.
     */
    private final Map<Integer, Slot> customSlots = new HashMap<>();
    /**
     * Index 0 holds the listed item and index 1 holds the purchase preview.
     */
    private final SimpleContainer container = new SimpleContainer(2);

    private ContainerLevelAccess access = ContainerLevelAccess.NULL;

    private String listingId = "";
    /**
     * The requested purchase count. It is kept at 1 or more and, for player listings, at or below
     * the remaining stock.
     */
    private int quantity = 1;

    /**
     * Reads the block position from the buffer, then the listing id if bytes remain. A null buffer
     * falls back to the origin and an empty id.
     */
    public MarketAchatMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenus.MARKET_ACHAT.get(), id);
        this.entity = inv.player;
        this.world = inv.player.level();

        BlockPos pos = BlockPos.ZERO;
        String readListingId = "";

        if (extraData != null) {
            pos = extraData.readBlockPos();
            if (extraData.readableBytes() > 0) {
                readListingId = extraData.readUtf();
            }
        }

        initCommon(inv, pos, readListingId);
    }

    /**
     * Takes the position and listing id directly, without a buffer.
     */
    public MarketAchatMenu(int id, Inventory inv, BlockPos pos, String listingId) {
        super(ModMenus.MARKET_ACHAT.get(), id);
        this.entity = inv.player;
        this.world = inv.player.level();

        initCommon(inv, pos, listingId);
    }

    private void initCommon(Inventory inv, BlockPos pos, String listingId) {
        this.x = pos.getX();
        this.y = pos.getY();
        this.z = pos.getZ();

        this.access = ContainerLevelAccess.create(world, pos);
        // A null id becomes an empty string, so later isBlank checks never see null.
        this.listingId = listingId == null ? "" : listingId;

        System.out.println("MarketAchatMenu listingId = [" + this.listingId + "] side=" + (world.isClientSide() ? "CLIENT" : "SERVER"));

        // Defaults give each key a value before any listing data is loaded.
        this.menuState.put("listingId", this.listingId);
        this.menuState.put("quantity", 1);
        this.menuState.put("unitPrice", 0L);
        this.menuState.put("taxesPercent", 0L);
        this.menuState.put("price", 0L);
        this.menuState.put("taxes", 0L);
        this.menuState.put("total", 0L);
        this.menuState.put("sellerName", "");
        this.menuState.put("isPlayerSeller", false);
        this.menuState.put("remainingStock", 0);

        // These are added first, so they get menu slot ids 0 and 1, which clicked relies on. Both
        // slots refuse placing and picking up.
        Slot soldSlot = this.addSlot(new Slot(container, 0, 26, 12) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(Player player) {
                return false;
            }
        });

        Slot buySlot = this.addSlot(new Slot(container, 1, 68, 78) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public boolean mayPickup(Player player) {
                return false;
            }
        });

        customSlots.put(0, soldSlot);
        customSlots.put(1, buySlot);

        // The main inventory rows use inventory indices 9 to 35, and the hotbar row below uses 0
        // to 8.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(inv, col + row * 9 + 9, 33 + col * 18, 98 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(inv, col, 33 + col * 18, 156));
        }

        // Only the server reads MarketSavedData. The client gets the tagged items through slot
        // synchronisation.
        if (world instanceof ServerLevel) {
            refreshListing();
            updateMenuDataFromServer();
        }
    }

    public String getListingId() {
        return listingId;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Clamps to 1 or more, and to the remaining stock when the state marks a player listing. With
     * 5 left, 8 becomes 5 and -2 becomes 1.
     */
    public void setQuantityClient(int newQuantity) {
        newQuantity = Math.max(1, newQuantity);

        int max = getClientMaxQuantity();
        if (max != Integer.MAX_VALUE) {
            newQuantity = Math.min(newQuantity, max);
        }

        this.quantity = newQuantity;
        this.menuState.put("quantity", this.quantity);
        refreshClientPreview();
    }

    public void addQuantityClient(int delta) {
        setQuantityClient(this.quantity + delta);
    }

    /**
     * Returns null on the client or when the id is blank.
     */
    private MarketData.MarketListing getServerListing() {
        if (!(world instanceof ServerLevel serverLevel)) return null;
        if (listingId == null || listingId.isBlank()) return null;

        return MarketSavedData.get(serverLevel).getMarketData().getListingById(listingId);
    }

    /**
     * Returns Integer.MAX_VALUE (unlimited) for admin listings or when the stock is unknown.
     * Otherwise it returns the remaining stock, but never less than 1.
     */
    private int getClientMaxQuantity() {
        Object playerSellerObj = menuState.get("isPlayerSeller");
        boolean isPlayerSeller = playerSellerObj instanceof Boolean b && b;
        if (!isPlayerSeller) {
            return Integer.MAX_VALUE;
        }

        Object remainingObj = menuState.get("remainingStock");
        if (remainingObj instanceof Number n) {
            return Math.max(1, n.intValue());
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Reads a state value as a long, accepting numbers or numeric strings and returning 0 for
     * anything else.
     */
    private long getLongState(String key) {
        Object value = menuState.get(key);
        if (value instanceof Number n) {
            return n.longValue();
        }
        if (value instanceof String s) {
            try {
                return Long.parseLong(s);
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    /**
     * Uses the preview slot's item when slot 0 is empty. If both slots are empty, nothing changes.
     */
    public void refreshClientPreview() {
        ItemStack sold = container.getItem(0);
        if (sold.isEmpty()) {
            ItemStack currentPreview = container.getItem(1);
            if (!currentPreview.isEmpty()) {
                sold = currentPreview.copy();
            }
        }

        if (sold.isEmpty()) {
            return;
        }

        int max = getClientMaxQuantity();
        if (max != Integer.MAX_VALUE) {
            quantity = Math.min(Math.max(1, quantity), max);
        } else {
            quantity = Math.max(1, quantity);
        }

        ItemStack buy = sold.copy();
        // The preview shows at most one full stack, while the prices below use the whole quantity.
        buy.setCount(Math.min(quantity, buy.getMaxStackSize()));
        container.setItem(1, buy);

        long unitPrice = 0L;
        long taxesPercent = 0L;

        // Prices come from the tags written by refreshListing, and without them every value
        // computes as 0. Example: PricePerUnit 12, TaxesPercent 5 and quantity 10 give price 120,
        // taxes 6 and total 126.
        CustomData customData = sold.get(DataComponents.CUSTOM_DATA);
        if (customData != null) {
            CompoundTag tag = customData.copyTag();
            unitPrice = tag.getLong("PricePerUnit");
            taxesPercent = tag.getLong("TaxesPercent");
        }

        long price = unitPrice * quantity;
        long taxes = (price * taxesPercent) / 100L;
        long total = price + taxes;

        menuState.put("quantity", quantity);
        menuState.put("unitPrice", unitPrice);
        menuState.put("taxesPercent", taxesPercent);
        menuState.put("price", price);
        menuState.put("taxes", taxes);
        menuState.put("total", total);

        broadcastChanges();
    }

    /**
     * The server counterpart of the preview maths, using the live listing and the market tax rate.
     * A missing listing resets the price and seller fields to zero or empty but leaves the
     * quantity untouched.
     */
    public void updateMenuDataFromServer() {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        MarketData.MarketListing listing = getServerListing();
        if (listing == null) {
            menuState.put("unitPrice", 0L);
            menuState.put("taxesPercent", 0L);
            menuState.put("price", 0L);
            menuState.put("taxes", 0L);
            menuState.put("total", 0L);
            menuState.put("sellerName", "");
            menuState.put("isPlayerSeller", false);
            menuState.put("remainingStock", 0);
            return;
        }

        // Admin listings have no quantity cap. Player listings cap at their amount, with a floor
        // of 1.
        int maxQty = listing.adminListing() ? Integer.MAX_VALUE : Math.max(1, listing.amount());
        quantity = Math.max(1, quantity);
        if (maxQty != Integer.MAX_VALUE) {
            quantity = Math.min(quantity, maxQty);
        }

        long unitPrice = Math.max(0L, listing.pricePerUnit());
        long taxesPercent = Math.max(0L, MarketSavedData.get(serverLevel).getMarketData().getTaxesPercent());

        long price = unitPrice * quantity;
        long taxes = (price * taxesPercent) / 100L;
        long total = price + taxes;

        menuState.put("quantity", quantity);
        menuState.put("unitPrice", unitPrice);
        menuState.put("taxesPercent", taxesPercent);
        menuState.put("price", price);
        menuState.put("taxes", taxes);
        menuState.put("total", total);

        menuState.put("sellerName", listing.sellerName() == null ? "" : listing.sellerName());
        menuState.put("isPlayerSeller", !listing.adminListing());
        // -1 stands for unlimited stock on admin listings.
        menuState.put("remainingStock", listing.adminListing() ? -1 : listing.amount());
    }

    /**
     * Rebuilds both slots from the live listing, or empties them when the listing is gone or has
     * no item.
     */
    public void refreshListing() {
        if (!(world instanceof ServerLevel serverLevel)) {
            return;
        }

        MarketData.MarketListing listing = getServerListing();
        if (listing == null || listing.stack() == null || listing.stack().isEmpty()) {
            container.setItem(0, ItemStack.EMPTY);
            container.setItem(1, ItemStack.EMPTY);
            broadcastChanges();
            return;
        }

        long unitPrice = Math.max(0L, listing.pricePerUnit());
        long taxesPercent = Math.max(0L, MarketSavedData.get(serverLevel).getMarketData().getTaxesPercent());

        ItemStack sold = listing.stack().copy();
        // Slot 0 shows a single item for admin listings, or else the remaining amount capped at
        // one stack.
        if (listing.adminListing()) {
            sold.setCount(1);
        } else {
            sold.setCount(Math.min(Math.max(1, listing.amount()), sold.getMaxStackSize()));
        }

        // These tags carry the pricing to the client, which cannot read the saved market data.
        CompoundTag tag = new CompoundTag();
        tag.putLong("PricePerUnit", unitPrice);
        tag.putLong("TaxesPercent", taxesPercent);
        tag.putBoolean("AdminListing", listing.adminListing());
        tag.putInt("RemainingStock", listing.amount());
        sold.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        container.setItem(0, sold);

        int previewQty = Math.max(1, quantity);
        if (!listing.adminListing()) {
            previewQty = Math.min(previewQty, Math.max(1, listing.amount()));
        }

        ItemStack preview = listing.stack().copy();
        preview.setCount(Math.min(previewQty, preview.getMaxStackSize()));

        CompoundTag previewTag = new CompoundTag();
        previewTag.putLong("PricePerUnit", unitPrice);
        previewTag.putLong("TaxesPercent", taxesPercent);
        previewTag.putBoolean("AdminListing", listing.adminListing());
        previewTag.putInt("RemainingStock", listing.amount());
        preview.set(DataComponents.CUSTOM_DATA, CustomData.of(previewTag));

        container.setItem(1, preview);

        broadcastChanges();
    }

    /**
     * Clicks on slot 0 are ignored. Slot 1 sends a buy request from the client and does nothing on
     * the server. Every other slot uses the default handling.
     */
    @Override
    public void clicked(int slotId, int dragType, ClickType clickType, Player player) {
        if (slotId == 0) {
            return;
        }

        if (slotId == 1) {
            if (player.level().isClientSide()) {
                String idToSend = this.listingId;
                // Uses the id stored in menuState when the field is blank.
                if ((idToSend == null || idToSend.isBlank()) && this.menuState.get("listingId") != null) {
                    idToSend = String.valueOf(this.menuState.get("listingId"));
                }

                if (idToSend == null || idToSend.isBlank()) {
                    player.sendSystemMessage(Component.literal("§cAucune annonce sélectionnée."));
                    return;
                }

                // Rebuilds the preview from slot 0 when the preview slot is empty.
                if (this.container.getItem(1).isEmpty()) {
                    refreshClientPreview();
                }

                // Only the listing id and quantity are sent, not the prices shown here.
                PacketDistributor.sendToServer(new MarketBuyPayload(idToSend, this.quantity));
            }
            return;
        }

        super.clicked(slotId, dragType, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Shift-clicking moves nothing in this menu.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public Map<String, Object> getMenuState() {
        return menuState;
    }

    /**
     * Returns a read-only view of the two market slots.
     */
    @Override
    public Map<Integer, Slot> getSlots() {
        return Collections.unmodifiableMap(customSlots);
    }
}
