/*
 * Runs a purchase on the server thread. The queued work drops the packet unless the sender is a
 * ServerPlayer whose open container is a MarketAchatMenu, and it rejects a blank listing id with a
 * chat message. Otherwise it hands the id and quantity to MarketBuyService.tryBuy, and only a
 * successful purchase refreshes the open menu and pushes its changes to the client.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSystem.MarketBuyService;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketAchatMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class MarketBuyPayloadHandler {

    private MarketBuyPayloadHandler() {}

    public static void handle(MarketBuyPayload payload, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            if (!(player instanceof ServerPlayer sp)) return;

            if (!(sp.containerMenu instanceof MarketAchatMenu menu)) return;

            String listingId = payload.listingId();
            // A requested quantity of 0 or -5 becomes 1, so tryBuy always receives at least one
            // unit.
            int qty = Math.max(1, payload.quantity());

            if (listingId == null || listingId.isBlank()) {
                sp.sendSystemMessage(Component.literal("§cAucune annonce sélectionnée."));
                return;
            }

            boolean success = MarketBuyService.tryBuy(sp, listingId, qty);
            if (success) {
                // The listing and the menu data are refreshed first, so the broadcastChanges calls
                // that follow send the updated state.
                menu.refreshListing();
                menu.updateMenuDataFromServer();
                menu.broadcastChanges();
                sp.containerMenu.broadcastChanges();
            }
        });
    }
}
