/*
 * Sends a channel message payload from the server to one player and does nothing if the player,
 * channel id or message is null or the channel id is blank.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.SOPC2;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ChannelNetworking {
    private ChannelNetworking() {
    }

    public static void sendChannelMessage(ServerPlayer target, String channelId, Component message) {
        if (target == null || channelId == null || channelId.isBlank() || message == null) {
            return;
        }
        PacketDistributor.sendToPlayer(target, new ChannelMessagePayload(channelId, message));
    }
}
