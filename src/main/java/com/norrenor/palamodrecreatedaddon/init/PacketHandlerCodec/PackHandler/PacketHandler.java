/*
 * Thin wrapper that sends any custom payload from the server to a single player through the packet
 * distributor, with no checks of its own.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class PacketHandler {
    private PacketHandler() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
