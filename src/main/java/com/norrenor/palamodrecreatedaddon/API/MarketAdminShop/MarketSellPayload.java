/*
 * Client-to-server packet carrying the category name and unit price for listing the item placed in
 * the sell menu. The composite codec writes the category as a UTF-8 string, then the price as an
 * int, and reads them back in that order to rebuild the record.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MarketSellPayload(String category, int price) implements CustomPacketPayload {
    public static final Type<MarketSellPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "market_sell"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MarketSellPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MarketSellPayload::category,
            ByteBufCodecs.INT, MarketSellPayload::price,
            MarketSellPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
