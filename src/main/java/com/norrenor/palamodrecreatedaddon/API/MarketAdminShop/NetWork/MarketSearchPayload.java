/*
 * Carries the search-box text that the market screen sends when Enter is pressed, which
 * MarketSearchPayloadHandler applies on the server.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MarketSearchPayload(String text) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MarketSearchPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "market_search")
            );

    /**
     * The text is the only field, written and read as UTF-8. It is sent as typed, with no trimming
     * and no emptiness check.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarketSearchPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    MarketSearchPayload::text,
                    MarketSearchPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
