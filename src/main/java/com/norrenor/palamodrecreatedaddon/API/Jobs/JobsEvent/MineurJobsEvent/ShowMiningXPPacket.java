/*
 * Carries the miner XP gain from MiningXPHandler to the client as one int, under the
 * "show_mining_xp" id that keeps it apart from the other job payloads.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// Packet envoyé au client pour afficher le gain XP en HUD
public record ShowMiningXPPacket(int xp) implements CustomPacketPayload {
    public static final Type<ShowMiningXPPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_mining_xp"));

    /**
     * The four-byte int written here is read back with readInt in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, ShowMiningXPPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> buf.writeInt(msg.xp()),
            buf -> new ShowMiningXPPacket(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
