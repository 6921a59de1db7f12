/*
 * Empty network payload that switches an open player market screen back to its category list.
 * handleData queues the work on the main thread and checks that the player's open menu is a
 * PlayermarketMenu. It then clears the view mode, selected category and scroll offset before
 * asking the menu to rebuild its display. Exceptions thrown by that work are printed rather than
 * propagated.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MarketBackToCategoriesPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MarketBackToCategoriesPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(
                            "palamodrecreatedaddon",
                            "market_back_categories"
                    )
            );

    /**
     * The unit codec writes no bytes and decodes to one shared instance, which works because the
     * record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarketBackToCategoriesPayload> STREAM_CODEC =
            StreamCodec.unit(new MarketBackToCategoriesPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(
            final MarketBackToCategoriesPayload msg,
            final IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            AbstractContainerMenu abstractMenu = context.player().containerMenu;

            // Nothing happens if the player has meanwhile closed the market or opened another
            // menu.
            if (abstractMenu instanceof PlayermarketMenu menu) {
                menu.setViewMode("categories");
                menu.setSelectedCategory("");
                menu.setDisplayOffset(0);
                // refreshDisplay comes after the three setters so that the rebuild sees the new
                // state.
                menu.refreshDisplay();
            }

        }).exceptionally(e -> {
            e.printStackTrace();
            return null;
        });
    }
}
