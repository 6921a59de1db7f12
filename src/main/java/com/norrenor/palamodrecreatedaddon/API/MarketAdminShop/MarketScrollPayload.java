/*
 * Client-to-server packet that scrolls the open player market view. The direction is sent as a
 * single int and read back the same way. The handler runs on the server thread and does nothing
 * unless the sender's open menu is a PlayermarketMenu.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MarketScrollPayload(int direction) implements CustomPacketPayload {
	public static final Type<MarketScrollPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "market_scroll"));
	public static final StreamCodec<RegistryFriendlyByteBuf, MarketScrollPayload> STREAM_CODEC =
			StreamCodec.of(
					(buf, msg) -> buf.writeInt(msg.direction()),
					(buf) -> new MarketScrollPayload(buf.readInt())
			);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleData(final MarketScrollPayload msg, final IPayloadContext context) {
		context.enqueueWork(() -> {
			var menu = context.player().containerMenu;
			if (menu instanceof PlayermarketMenu market) {
				// Each step moves the offset by eight slots: from offset 16, direction 1 gives 24
				// and direction -1 gives 8. The display is rebuilt only after the new offset is
				// set.
				int next = market.getDisplayOffset() + msg.direction() * 8;
				market.setDisplayOffset(next);
				market.refreshDisplay();
			}
		}).exceptionally(e -> { e.printStackTrace(); return null; });
	}
}
