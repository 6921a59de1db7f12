/*
 * Network payload carrying one category name, used to switch an open player market screen to that
 * category's listings. The codec writes the name as a UTF string. handleData queues the work on
 * the main thread and acts only if the player's open menu is a PlayermarketMenu. It then sets
 * listings mode, the selected category and offset 0, and refreshes; exceptions from that work are
 * printed.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MarketOpenCategoryPayload(String categoryName) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MarketOpenCategoryPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(
                            "palamodrecreatedaddon",
                            "market_open_category"
                    )
            );

    /**
     * writeUtf and readUtf use the default maximum string length of 32767 characters, so a longer
     * name fails to encode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarketOpenCategoryPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> buf.writeUtf(msg.categoryName()),
                    buf -> new MarketOpenCategoryPayload(buf.readUtf())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(
            final MarketOpenCategoryPayload msg,
            final IPayloadContext context
    ) {
        context.enqueueWork(() -> {
            AbstractContainerMenu abstractMenu = context.player().containerMenu;

            if (abstractMenu instanceof PlayermarketMenu menu) {
                menu.setViewMode("listings");
                // The name is passed on as received; nothing here checks that the category exists.
                menu.setSelectedCategory(msg.categoryName());
                // Resetting to 0 makes the newly chosen category start at its first entries
                // instead of keeping the previous scroll position.
                menu.setDisplayOffset(0);
                menu.refreshDisplay();
            }

        }).exceptionally(e -> {
            e.printStackTrace();
            return null;
        });
    }
}
