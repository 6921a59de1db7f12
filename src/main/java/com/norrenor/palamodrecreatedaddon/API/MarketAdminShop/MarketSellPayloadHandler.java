/*
 * Handles a MarketSellPayload on the server thread by listing the item in the sender's open
 * MarketVendreMenu through MarketSellService.trySell. The checks run in order: the sender must be
 * a server player with that menu open, the sell slot must hold an item, and the price must be
 * positive. The first two checks fail silently, while the others send a chat message. Only a
 * successful sale clears the slot and pushes the change to the client.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSystem.MarketSellService;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketVendreMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-side handler for a MarketSellPayload.
 * Lists the item in the player's open sell menu at the requested price.
 */

public final class MarketSellPayloadHandler {
    private MarketSellPayloadHandler() {}

    public static void handle(MarketSellPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;
            AbstractContainerMenu menu = sp.containerMenu;
            if (!(menu instanceof MarketVendreMenu sellMenu)) return;

            ItemStack sellStack = sellMenu.getSellStack();
            if (sellStack == null || sellStack.isEmpty()) {
                sp.sendSystemMessage(Component.literal("§cAucun objet à vendre."));
                return;
            }

            String category = payload.category();
            // A missing or blank category falls back to "Joueur" instead of rejecting the sale.
            if (category == null || category.isBlank()) category = "Joueur";

            int price = payload.price();
            if (price <= 0) {
                sp.sendSystemMessage(Component.literal("§cPrix invalide."));
                return;
            }

            // A failed sale leaves the item in the sell slot.
            boolean success = MarketSellService.trySell(sp, category, sellStack, price);
            if (success) {
                // Clear the sell slot server side
                sellMenu.clearSellSlot();
                // Broadcast updated slots to client
                sellMenu.broadcastChanges();
            }
        });
    }
}
