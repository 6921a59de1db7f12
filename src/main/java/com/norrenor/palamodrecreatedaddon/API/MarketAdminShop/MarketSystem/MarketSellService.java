/*
 * Puts a player's stack up for sale in a named market category. It checks the level, stack, price
 * and category, then charges the seller the market tax on the full listed value up front. It then
 * records a new player listing holding a copy of the stack and empties the original stack.
 * Failures before the tax is charged return false, some silently and some with a message.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSystem;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketData;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSavedData;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class MarketSellService {

    private MarketSellService() {}

    public static boolean trySell(ServerPlayer seller, String categoryName, ItemStack stack, int pricePerUnit) {
        if (!(seller.level() instanceof ServerLevel serverLevel)) {
            return false;
        }

        if (stack == null || stack.isEmpty()) {
            return false;
        }

        if (pricePerUnit <= 0) {
            return false;
        }

        MarketSavedData savedData = MarketSavedData.get(serverLevel);
        MarketData market = savedData.getMarketData();

        MarketData.MarketCategory category = market.getCategory(categoryName);
        if (category == null) {
            seller.sendSystemMessage(Component.literal("§cCatégorie introuvable : " + categoryName));
            return false;
        }

        // Tax is floored and based on the unit price times the stack count, so 10 items at 25 with
        // an 8% tax give 250 and a tax of 20.
        long totalPrice = (long) pricePerUnit * stack.getCount();
        long taxPercent = Math.max(0L, market.getTaxesPercent());
        long taxAmount = (totalPrice * taxPercent) / 100L;

        long sellerMoney = MoneyManager.getBalance(seller);
        if (sellerMoney < taxAmount) {
            seller.sendSystemMessage(Component.literal("§cTu n'as pas assez d'argent pour payer la taxe."));
            return false;
        }

        // The removal's own result is checked as well as the balance above.
        if (!MoneyManager.removeMoney(seller, taxAmount)) {
            seller.sendSystemMessage(Component.literal("§cImpossible de retirer la taxe."));
            return false;
        }

        // The listing keeps its own copy, because the caller's stack is zeroed below.
        ItemStack listingStack = stack.copy();

        // A random UUID identifies the listing. The false flag marks it as a player listing, so
        // buyers are capped by its amount and the seller gets paid on each sale.
        MarketData.MarketListing listing = new MarketData.MarketListing(
                UUID.randomUUID(),
                categoryName,
                listingStack,
                pricePerUnit,
                listingStack.getCount(),
                false,
                seller.getUUID(),
                seller.getGameProfile().getName()
        );

        if (!listing.isValid()) {
            seller.sendSystemMessage(Component.literal("§cAnnonce invalide."));
            return false;
        }

        market.addListing(listing);
        savedData.setDirty();

        // The passed stack becomes empty, so its slot reads as empty. broadcastChanges then sends
        // the change to the client's open menu.
        stack.setCount(0);
        seller.containerMenu.broadcastChanges();

        seller.sendSystemMessage(Component.literal("§aObjet mis en vente dans " + categoryName + "."));
        return true;
    }
}
