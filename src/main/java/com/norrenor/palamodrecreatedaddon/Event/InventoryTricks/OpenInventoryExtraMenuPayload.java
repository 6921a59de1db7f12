/*
 * Carries one menu id string from the client to the server. TYPE names the packet, and
 * STREAM_CODEC writes and reads the id as UTF-8 text.
 */
package com.norrenor.palamodrecreatedaddon.Event.InventoryTricks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> Server payload to open a menu from the inventory side buttons.
 * menuId: "market" -> OpenPlayerMarketProcedure, "jobs" -> JobsMenu
 */
public record OpenInventoryExtraMenuPayload(String menuId) implements CustomPacketPayload {
	/**
	 * MARKET and JOBS are the only ids the handler acts on; any other string arrives intact but
	 * opens nothing.
	 */
	public static final String MARKET = "market";
	public static final String JOBS = "jobs";

	public static final Type<OpenInventoryExtraMenuPayload> TYPE = new Type<>(
			ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "open_inventory_extra_menu")
	);

	public static final StreamCodec<ByteBuf, OpenInventoryExtraMenuPayload> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.STRING_UTF8,
			OpenInventoryExtraMenuPayload::menuId,
			OpenInventoryExtraMenuPayload::new
	);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
