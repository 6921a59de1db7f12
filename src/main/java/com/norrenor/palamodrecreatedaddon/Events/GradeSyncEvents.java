/*
 * Calls Perms.syncVanillaOp once each time a player logs in, so that player's operator status is
 * brought into line with their grade. The event is ignored for any entity that is not a
 * ServerPlayer.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class GradeSyncEvents {
    private GradeSyncEvents() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Perms.syncVanillaOp(player);
        }
    }
}
