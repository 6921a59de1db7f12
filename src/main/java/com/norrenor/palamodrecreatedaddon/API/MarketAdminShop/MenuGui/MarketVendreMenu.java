/*
 * Backs a one-slot sell screen where a player places a stack, types a unit price and picks a
 * category, then asks the server to list it. The menu keeps its figures in the shared menuState
 * map: updateComputedValues reads the "prix" text and the slot's stack count, applies the market
 * tax percent, and writes stackCount, taxPercent, total, taxes and net back into the map. The sell
 * slot's setChanged hook and the broadcastChanges override both recompute, so the figures follow
 * each slot change and each sync. On the client sendSellRequest sends a MarketSellPayload; on the
 * server trySell hands the slot's stack to MarketSellService and empties the slot once the sale
 * succeeds.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSellPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSystem.MarketSellService;
import com.norrenor.palamodrecreatedaddon.init.ModMenus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class MarketVendreMenu extends AbstractContainerMenu implements ModMenus.MenuAccessor {
    /**
     * Holds what the screen reads: "prix" is the raw price text typed by the player and
     * "selectedCategory" the chosen category name, both seeded in the constructor.
     */
    public final Map<String, Object> menuState = new HashMap<>();
    public final Level world;
    public final Player entity;
    public int x, y, z;

    /**
     * Only the sell slot, under key 0, is exposed through getSlots; the inventory slots are left
     * out.
     */
    private final Map<Integer, Slot> customSlots = new HashMap<>();
    private final SimpleContainer container = new SimpleContainer(1);
    private ContainerLevelAccess access = ContainerLevelAccess.NULL;

    /**
     * Menu slot order is the sell slot at index 0, then the 27 main inventory slots at 1 to 27,
     * then the 9 hotbar slots at 28 to 36; quickMoveStack relies on index 0 being the sell slot.
     */
    public MarketVendreMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        super(ModMenus.MARKET_VENDRE.get(), id);
        this.entity = inv.player;
        this.world = inv.player.level();

        // Without extra data the position stays 0,0,0 and access stays NULL.
        if (extraData != null) {
            BlockPos pos = extraData.readBlockPos();
            this.x = pos.getX();
            this.y = pos.getY();
            this.z = pos.getZ();
            this.access = ContainerLevelAccess.create(world, pos);
        }

        menuState.put("prix", "");
        menuState.put("selectedCategory", "Joueur");

        menuState.put("taxes", 0L);
        menuState.put("total", 0L);
        menuState.put("net", 0L);
        menuState.put("stackCount", 0);
        menuState.put("taxPercent", 0L);

        // Accepts any non-empty stack; the setChanged hook recomputes the totals so
        // count-dependent figures follow every insert or removal through this slot.
        Slot sellSlot = new Slot(container, 0, 68, 78) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack != null && !stack.isEmpty();
            }

            @Override
            public void setChanged() {
                super.setChanged();
                updateComputedValues();
            }
        };
        this.addSlot(sellSlot);
        customSlots.put(0, sellSlot);

        // Inventory indices 9 to 35 form the main grid, laid out in rows 18 pixels apart below the
        // sell slot.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(inv, col + row * 9 + 9, 33 + col * 18, 98 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(inv, col, 33 + col * 18, 156));
        }

        // Makes sure the "Joueur" category named as the default in menuState exists in the saved
        // market data, with a chest icon.
        ensurePlayerCategoryExists();
        updateComputedValues();
    }

    public ItemStack getSellStack() {
        return container.getItem(0);
    }

    /**
     * Writes to the container directly, so the slot's setChanged hook does not run; the explicit
     * recompute and broadcast cover that.
     */
    public void clearSellSlot() {
        container.setItem(0, ItemStack.EMPTY);
        updateComputedValues();
        broadcastChanges();
    }

    private void ensurePlayerCategoryExists() {
        if (!(entity.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        MarketSavedData savedData = MarketSavedData.get(serverLevel);
        MarketData market = savedData.getMarketData();

        if (market.getCategory("Joueur") == null) {
            market.addCategory("Joueur", new ItemStack(Items.CHEST));
            savedData.setDirty();
        }
    }

    /**
     * Example: prix "12", a stack of 7 and a 10 percent tax give total 84, taxes 840 / 100 = 8 by
     * integer division, net 76. Blank or non-numeric prix counts as 0. On a client level the tax
     * percent stays 0, so there taxes are 0 and net equals total. A negative tax percent is raised
     * to 0 and a negative net is stored as 0.
     */
    public void updateComputedValues() {
        long taxPercent = 0L;

        if (world instanceof ServerLevel serverLevel) {
            MarketSavedData savedData = MarketSavedData.get(serverLevel);
            taxPercent = Math.max(0L, savedData.getMarketData().getTaxesPercent());
        }

        String prixStr = String.valueOf(menuState.getOrDefault("prix", ""));
        long unitPrice = 0L;

        try {
            if (!prixStr.isBlank()) {
                unitPrice = Long.parseLong(prixStr);
            }
        } catch (NumberFormatException ignored) {
            unitPrice = 0L;
        }

        ItemStack stack = getSellStack();
        int count = stack.isEmpty() ? 0 : stack.getCount();

        long totalPrice = unitPrice * count;
        long taxAmount = (totalPrice * taxPercent) / 100L;
        long netAmount = totalPrice - taxAmount;

        menuState.put("stackCount", count);
        menuState.put("taxPercent", taxPercent);
        menuState.put("total", totalPrice);
        menuState.put("taxes", taxAmount);
        menuState.put("net", Math.max(0L, netAmount));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * An unsold stack left in the sell slot goes back to the player when the menu closes.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        this.clearContainer(player, container);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack result = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot == null || !slot.hasItem()) {
            return result;
        }

        ItemStack raw = slot.getItem();
        result = raw.copy();

        // From the sell slot the stack goes back into the inventory slots, filled from the hotbar
        // end backwards.
        if (index == 0) {
            if (!this.moveItemStackTo(raw, 1, this.slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Whole stack goes into the sell slot, only when it is empty
            if (!this.slots.get(0).hasItem()) {
                // Setting slot 0 fires its setChanged hook, which recomputes the totals; zeroing
                // raw then lets the source slot be cleared below.
                final ItemStack moved = raw.copy();
                this.slots.get(0).set(moved);
                raw.setCount(0);
            } else {
                // Returning EMPTY when the sell slot is occupied leaves both slots as they were.
                return ItemStack.EMPTY;
            }
        }

        // A partial move from the sell slot leaves a remainder, which is kept and marked changed
        // instead of cleared.
        if (raw.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        slot.onTake(player, raw);
        updateComputedValues();
        broadcastChanges();
        return result;
    }

    /**
     * Recomputing before each sync keeps menuState current for every path that broadcasts,
     * including clearSellSlot and quickMoveStack.
     */
    @Override
    public void broadcastChanges() {
        updateComputedValues();
        super.broadcastChanges();
    }

    @Override
    public Map<String, Object> getMenuState() {
        return menuState;
    }

    @Override
    public Map<Integer, Slot> getSlots() {
        return Collections.unmodifiableMap(customSlots);
    }

    /**
     * Uses Integer.parseInt, so blank text, non-digits or a value outside the int range send
     * nothing; the payload carries only the category and price, not the stack.
     */
    public void sendSellRequest() {
        String prixStr = String.valueOf(menuState.getOrDefault("prix", ""));
        String category = String.valueOf(menuState.getOrDefault("selectedCategory", "Joueur"));

        int price;
        try {
            price = Integer.parseInt(prixStr);
        } catch (Exception ignored) {
            return;
        }

        PacketDistributor.sendToServer(new MarketSellPayload(category, price));
    }

    /**
     * An empty slot only sends a chat message; on a failed sale the stack stays in the slot, and
     * removed returns it to the player when the menu closes.
     */
    public void trySell(ServerPlayer seller, String category, int price) {
        ItemStack stack = getSellStack();

        if (stack == null || stack.isEmpty()) {
            seller.sendSystemMessage(Component.literal("§cAucun objet à vendre."));
            return;
        }

        boolean success = MarketSellService.trySell(seller, category, stack, price);
        if (success) {
            clearSellSlot();
            broadcastChanges();
        }
    }

}
