/*
 * Carries one market purchase request, a listing id and a requested quantity, as a custom packet
 * that MarketBuyPayloadHandler acts on.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MarketBuyPayload(String listingId, int quantity) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MarketBuyPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "market_buy")
            );

    /**
     * Both sides encode and decode in this order, the listing id as UTF-8 and then the quantity as
     * an int. The quantity is not checked here, so zero or negative values reach the handler,
     * which raises them to 1.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarketBuyPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    MarketBuyPayload::listingId,
                    ByteBufCodecs.INT,
                    MarketBuyPayload::quantity,
                    MarketBuyPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
