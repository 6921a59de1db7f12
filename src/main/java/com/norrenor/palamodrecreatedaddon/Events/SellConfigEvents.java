/*
 * Reloads sell prices through SellPriceConfig when the server is about to start, so each start
 * picks up the current price configuration before any world is loaded.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.SellingObject.SellPriceConfig;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class SellConfigEvents {

	private SellConfigEvents() {
	}

	@SubscribeEvent
	public static void onServerAboutToStart(ServerAboutToStartEvent event) {
		SellPriceConfig.reload();
	}
}
