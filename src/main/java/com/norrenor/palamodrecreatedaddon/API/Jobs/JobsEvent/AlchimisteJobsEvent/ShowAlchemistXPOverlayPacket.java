/*
 * Payload that giveXP sends to a player with the amount for the alchemist overlay; the codec
 * writes the amount as one 4-byte int and reads it back the same way, and TYPE's id identifies the
 * payload on the network.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShowAlchemistXPOverlayPacket(int xp) implements CustomPacketPayload {
    public static final Type<ShowAlchemistXPOverlayPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_alchemist_xp")
    );

    public static final StreamCodec<FriendlyByteBuf, ShowAlchemistXPOverlayPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeInt(packet.xp()),
            buf -> new ShowAlchemistXPOverlayPacket(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
