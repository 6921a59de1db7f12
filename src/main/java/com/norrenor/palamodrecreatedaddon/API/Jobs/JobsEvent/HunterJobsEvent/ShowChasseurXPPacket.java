/*
 * Has the same shape as the overlay packet, a record holding one int xp, but is registered under
 * its own "show_chasseur_xp" id, so the two payloads are told apart by type and handled
 * separately.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// Packet envoyé au client pour afficher le HUD de progression XP chasseur
public record ShowChasseurXPPacket(int xp) implements CustomPacketPayload {
    public static final Type<ShowChasseurXPPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_chasseur_xp"));

    /**
     * Encodes xp with writeInt and decodes it with readInt, a fixed four bytes per packet.
     */
    public static final StreamCodec<FriendlyByteBuf, ShowChasseurXPPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> buf.writeInt(msg.xp()),
                    buf -> new ShowChasseurXPPacket(buf.readInt())
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
