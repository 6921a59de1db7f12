/*
 * Applies a received search text on the server thread. When the sender's open container is a
 * PlayermarketMenu, setSearchText gets the text unchanged; otherwise the packet is only logged.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;
import com.norrenor.palamodrecreatedaddon.PalamodRECREATEDADDON;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class MarketSearchPayloadHandler {

    private MarketSearchPayloadHandler() {}

    public static void handle(MarketSearchPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            PalamodRECREATEDADDON.LOGGER.info("[SERVER][SEARCH] payload reçu text='{}'", payload.text());

            AbstractContainerMenu menu = context.player().containerMenu;
            if (menu instanceof PlayermarketMenu pm) {
                pm.setSearchText(payload.text());
            } else {
                PalamodRECREATEDADDON.LOGGER.info("[SERVER][SEARCH] payload reçu mais containerMenu n'est pas PlayermarketMenu");
            }
        }).exceptionally(e -> {
            e.printStackTrace();
            return null;
        });
    }
}
