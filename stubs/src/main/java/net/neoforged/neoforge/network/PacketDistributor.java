// Stand-in for NeoForge's PacketDistributor: sends payloads through the stand-in network.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;
import standin.Network;

/**
 * Unlike NeoForge's PacketDistributor, only these three targets exist, and each payload goes
 * through Network.send one by one instead of over a connection.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.send(PacketFlow.CLIENTBOUND, player, payload);
        for (CustomPacketPayload p : payloads) Network.send(PacketFlow.CLIENTBOUND, player, p);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : Game.server().getPlayerList().getPlayers()) sendToPlayer(player, payload, payloads);
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Network.send(PacketFlow.SERVERBOUND, Game.current(), payload);
        for (CustomPacketPayload p : payloads) Network.send(PacketFlow.SERVERBOUND, Game.current(), p);
    }
}
