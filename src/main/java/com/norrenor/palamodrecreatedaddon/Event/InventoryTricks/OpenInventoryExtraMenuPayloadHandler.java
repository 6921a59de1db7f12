/*
 * Handles the menu request on the server by switching on the menu id and either running the market
 * procedure or opening the jobs menu for the sending player.
 */
package com.norrenor.palamodrecreatedaddon.Event.InventoryTricks;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.Procedure.OpenPlayerMarketProcedure;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class OpenInventoryExtraMenuPayloadHandler {
	private static final Component JOBS_TITLE = Component.literal("Menu des Métiers");

	private OpenInventoryExtraMenuPayloadHandler() {
	}

	public static void handle(OpenInventoryExtraMenuPayload payload, IPayloadContext context) {
		// The work is queued to the main server thread because opening menus changes game state
		// that the network thread must not touch.
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player))
				return;

			switch (payload.menuId()) {
				case OpenInventoryExtraMenuPayload.MARKET -> {
					OpenPlayerMarketProcedure.execute(player.level(), player.getX(), player.getY(), player.getZ(), player);
				}
				case OpenInventoryExtraMenuPayload.JOBS -> {
					BlockPos pos = player.blockPosition();
					// The menu factory hands the server-side JobsMenu a fresh buffer holding the
					// player's block position. Passing pos to openMenu also sends that position to
					// the client as the menu's extra data.
					player.openMenu(new SimpleMenuProvider((containerId, inv, ply) -> {
						FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
						buffer.writeBlockPos(pos);
						return new JobsMenu(containerId, inv, buffer);
					}, JOBS_TITLE), pos);
				}
				// Unrecognised ids are ignored.
				default -> {
				}
			}
		});
	}
}
