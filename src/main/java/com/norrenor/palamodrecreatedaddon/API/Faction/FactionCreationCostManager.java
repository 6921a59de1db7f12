/*
 * Holds the server-wide faction creation cost in static fields and checks or takes it from a
 * player. An admin switches to a fixed money amount with setMoney or back to free with setFree.
 * For an item cost, the admin calls beginItemSetup while holding the stack, then confirmItemSetup
 * within 30 seconds to make it the cost. canPay only checks the cost, consumeCost takes it, and
 * describeCost reports it to players.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Gere le cout de creation d'une faction.
 * - FREE : gratuit
 * - MONEY : cout en monnaie
 * - ITEM : cout en item (defini via configuration admin)
 */
public final class FactionCreationCostManager {
    public enum CostMode {
        FREE,
        MONEY,
        ITEM
    }

    /**
     * expiresAt is a wall-clock deadline in epoch milliseconds from System.currentTimeMillis.
     */
    public record PendingItemCost(Item item, int count, String itemName, long expiresAt) { }

    private static CostMode mode = CostMode.FREE;
    private static int moneyCost = 0;
    private static Item itemCost = null;
    private static int itemCount = 0;
    private static String itemDisplayName = "";

    // Selection admin en attente de confirmation
    private static final Map<UUID, PendingItemCost> pendingAdminConfirm = new HashMap<>();

    private FactionCreationCostManager() {}

    public static void setFree() {
        mode = CostMode.FREE;
        moneyCost = 0;
        itemCost = null;
        itemCount = 0;
        itemDisplayName = "";
        // Switching mode drops every admin's pending item capture, not only the caller's.
        pendingAdminConfirm.clear();
    }

    public static void setMoney(int amount) {
        mode = CostMode.MONEY;
        // Negative amounts are stored as 0, which makes the money cost free in effect.
        moneyCost = Math.max(0, amount);
        itemCost = null;
        itemCount = 0;
        itemDisplayName = "";
        pendingAdminConfirm.clear();
    }

    /**
     * Capture l'item de la main admin, en attente de confirmation (30 secondes).
     * @return true si une capture a ete preparee
     */
    public static boolean beginItemSetup(ServerPlayer admin) {
        if (admin == null) return false;
        ItemStack hand = admin.getMainHandItem();
        if (hand.isEmpty()) return false;
        // Only the item type and stack size are kept. Holding 16 diamonds makes the cost 16
        // diamonds, and any other data on the stack is not compared later.
        pendingAdminConfirm.put(admin.getUUID(), new PendingItemCost(
            hand.getItem(),
            hand.getCount(),
            hand.getHoverName().getString(),
            System.currentTimeMillis() + 30_000L
        ));
        return true;
    }

    /**
     * Finalise la config item en attente.
     * @return true si la config item a ete activee
     */
    public static boolean confirmItemSetup(ServerPlayer admin) {
        PendingItemCost pending = pendingAdminConfirm.get(admin.getUUID());
        if (pending == null) return false;
        // An expired capture is removed and refused, so the admin must start the setup again.
        if (System.currentTimeMillis() > pending.expiresAt()) {
            pendingAdminConfirm.remove(admin.getUUID());
            return false;
        }
        mode = CostMode.ITEM;
        itemCost = pending.item();
        itemCount = pending.count();
        itemDisplayName = pending.itemName();
        // The money cost is reset so an old amount is not left set while the mode is ITEM.
        moneyCost = 0;
        pendingAdminConfirm.remove(admin.getUUID());
        return true;
    }

    public static CostMode getMode() {
        return mode;
    }

    /**
     * Only checks without changing anything; consumeCost does the actual taking.
     */
    public static boolean canPay(ServerPlayer player) {
        return switch (mode) {
            case FREE -> true;
            case MONEY -> hasEnoughMoney(player, moneyCost);
            case ITEM -> hasEnoughItems(player, itemCost, itemCount);
        };
    }

    public static boolean consumeCost(ServerPlayer player) {
        return switch (mode) {
            case FREE -> true;
            case MONEY -> removeMoney(player, moneyCost);
            // removeItems checks again before taking, so it returns false without changing the
            // inventory if the player no longer has enough.
            case ITEM -> removeItems(player, itemCost, itemCount);
        };
    }

    private static boolean hasEnoughMoney(ServerPlayer player, int amount) {
        if (player == null) return false;
        return MoneyManager.getBalance(player) >= amount;
    }

    private static boolean removeMoney(ServerPlayer player, int amount) {
        if (player == null) return false;
        return MoneyManager.removeMoney(player, amount);
    }

    private static boolean hasEnoughItems(ServerPlayer player, Item item, int count) {
        // A zero or negative count fails here, but a confirmed capture always has a count of at
        // least 1 because empty hands are refused.
        if (player == null || item == null || count <= 0) return false;
        int total = 0;
        // La main courante fait partie de l'inventaire principal
        for (ItemStack stack : player.getInventory().items) {
            if (!stack.isEmpty() && stack.getItem() == item) {
                total += stack.getCount();
                // Stops at the first point the total is reached, without scanning the rest.
                if (total >= count) return true;
            }
        }
        return total >= count;
    }

    private static boolean removeItems(ServerPlayer player, Item item, int count) {
        if (!hasEnoughItems(player, item, count)) return false;
        int remaining = count;

        // Priorite main courante
        ItemStack hand = player.getMainHandItem();
        // The held stack is also an entry in the inventory list, so the loop below sees its
        // already reduced count and does not take from it twice.
        if (!hand.isEmpty() && hand.getItem() == item) {
            int take = Math.min(hand.getCount(), remaining);
            hand.shrink(take);
            remaining -= take;
        }

        // Takes from slots in order until the count is met. Needing 10 with 4 in hand and 8 in a
        // later slot takes 4 from the hand and 6 from that slot.
        for (int i = 0; i < player.getInventory().items.size() && remaining > 0; i++) {
            ItemStack stack = player.getInventory().items.get(i);
            if (!stack.isEmpty() && stack.getItem() == item) {
                int take = Math.min(stack.getCount(), remaining);
                stack.shrink(take);
                remaining -= take;
            }
        }

        return remaining <= 0;
    }

    public static Component describeCost() {
        return switch (mode) {
            case FREE -> Component.literal("[Faction] Création gratuite.");
            case MONEY -> Component.literal("[Faction] Création payante : " + MoneyManager.format(moneyCost));
            case ITEM -> Component.literal("[Faction] Création payante : " + itemCount + "x " + itemDisplayName);
        };
    }

    public static String pendingItemPreview(ServerPlayer admin) {
        // Shows the pending entry without comparing it to its deadline; only confirmItemSetup
        // checks the deadline.
        PendingItemCost pending = pendingAdminConfirm.get(admin.getUUID());
        if (pending == null) return "Aucun item en attente.";
        return pending.count() + "x " + pending.itemName();
    }
}
