/*
 * Subscribes a client-only static handler to the post phase of each client tick; the private
 * constructor means the class is used only through that handler.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(value = Dist.CLIENT)
public final class ChalkHeldPreview {

    private ChalkHeldPreview() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
    }
}
