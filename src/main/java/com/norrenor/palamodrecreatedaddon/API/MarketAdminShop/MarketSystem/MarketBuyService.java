/*
 * Carries out a purchase from a market listing on the server. It checks the quantity, the listing
 * and its stock, prices the order with the market tax, takes the buyer's money, hands over the
 * items, pays the seller and then shrinks or removes the listing. All checks run before any money
 * moves. Once the money is removed, no later step returns false. Admin listings skip the stock
 * check, the seller payment and the stock decrement.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSystem;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class MarketBuyService {

    private MarketBuyService() {}

    /**
     * A rejected buy returns false, and each rejection sends the buyer a red chat message except
     * the non-server-level case, which returns silently.
     */
    public static boolean tryBuy(ServerPlayer buyer, String listingId, int quantity) {
        if (quantity <= 0) {
            buyer.sendSystemMessage(Component.literal("§cQuantité invalide."));
            return false;
        }

        if (!(buyer.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        MarketSavedData savedData = MarketSavedData.get(serverLevel);
        MarketData market = savedData.getMarketData();

        MarketData.MarketListing listing = market.getListingById(listingId);
        if (listing == null) {
            buyer.sendSystemMessage(Component.literal("§cCette annonce n'existe plus."));
            return false;
        }

        if (listing.stack() == null || listing.stack().isEmpty()) {
            buyer.sendSystemMessage(Component.literal("§cAnnonce invalide."));
            return false;
        }

        // Admin listings have unlimited stock, so only player listings are checked against their
        // remaining amount.
        if (!listing.adminListing() && listing.amount() < quantity) {
            buyer.sendSystemMessage(Component.literal("§cStock insuffisant."));
            return false;
        }

        // Negative prices and tax rates are clamped to zero. Example: 3 units at 50 with a 10% tax
        // give price 150, taxes 15 (integer division floors) and total 165.
        long unitPrice = Math.max(0L, listing.pricePerUnit());
        long qty = quantity;
        long taxesPercent = Math.max(0L, market.getTaxesPercent());

        long price;
        long taxes;
        long total;
        // Exact arithmetic turns a long overflow into an ArithmeticException, which is reported as
        // an invalid quantity instead of charging a wrapped total.
        try {
            price = Math.multiplyExact(unitPrice, qty);
            taxes = Math.multiplyExact(price, taxesPercent) / 100L;
            total = Math.addExact(price, taxes);
        } catch (ArithmeticException e) {
            buyer.sendSystemMessage(Component.literal("§cQuantité invalide."));
            return false;
        }

        long buyerMoney = MoneyManager.getBalance(buyer);
        if (buyerMoney < total) {
            buyer.sendSystemMessage(Component.literal("§cPas assez d'argent. Solde=" + buyerMoney + "$ / Total=" + total + "$"));
            return false;
        }

        // The removal's own result is checked as well as the balance, and nothing has changed yet
        // if it fails.
        if (!MoneyManager.removeMoney(buyer, total)) {
            buyer.sendSystemMessage(Component.literal("§cImpossible de retirer l'argent du compte."));
            return false;
        }

        ItemStack template = listing.stack();
        int maxStackSize = Math.max(1, template.getMaxStackSize());
        int remaining = quantity;
        // Items are split into stacks no larger than the item's max size, so 40 units of a
        // 16-stack item give 16, 16 and 8. A stack the inventory does not accept is dropped by the
        // player into the world.
        while (remaining > 0) {
            int count = Math.min(remaining, maxStackSize);
            remaining -= count;

            ItemStack bought = template.copy();
            bought.setCount(count);

            boolean inserted = buyer.getInventory().add(bought);
            if (!inserted) {
                buyer.drop(bought, false);
            }
        }

        // The seller gets only the pre-tax price, not the buyer's full total. An online seller is
        // credited directly and told; an offline seller is credited through the server by UUID and
        // name.
        if (!listing.adminListing() && listing.sellerUUID() != null) {
            ServerPlayer seller = serverLevel.getServer().getPlayerList().getPlayer(listing.sellerUUID());
            if (seller != null) {
                MoneyManager.addMoney(seller, price);
                seller.sendSystemMessage(Component.literal("§aTu as vendu x" + quantity + " pour " + price + "$."));
            } else {
                MoneyManager.addMoney(serverLevel.getServer(), listing.sellerUUID(), listing.sellerName(), price);
            }
        }

        // A player listing whose stock reaches zero is removed from the market.
        if (!listing.adminListing()) {
            listing.setAmount(listing.amount() - quantity);
            if (listing.amount() <= 0) {
                market.removeListing(listing.id());
            }
        }

        savedData.setDirty();
        buyer.sendSystemMessage(Component.literal("§aAchat effectué pour " + total + "$."));
        return true;
    }
}
