/*
 * Client-to-server packet with no fields that asks the server to open the market sell screen for
 * the sender. The unit codec writes no bytes and always decodes to the same empty instance. On
 * receipt, handleData queues work on the server thread that calls OpenMarketVendreProcedure with
 * the player's level, coordinates and the player itself. Any exception there is printed, not
 * rethrown.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.Procedure.OpenMarketVendreProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MarketOpenSellPayload() implements CustomPacketPayload {
	public static final Type<MarketOpenSellPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "market_open_sell"));
	public static final StreamCodec<RegistryFriendlyByteBuf, MarketOpenSellPayload> STREAM_CODEC =
			StreamCodec.unit(new MarketOpenSellPayload());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleData(final MarketOpenSellPayload message, final IPayloadContext context) {
		context.enqueueWork(() -> {
			OpenMarketVendreProcedure.execute(context.player().level(), context.player().getX(), context.player().getY(), context.player().getZ(), context.player());
		}).exceptionally(e -> {
			e.printStackTrace();
			return null;
		});
	}
}
