/*
 * Carries a single int XP amount from server to client under the "show_chasseur_xp_overlay" id.
 * The codec turns the record into bytes in a FriendlyByteBuf and back.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// Packet envoyé au client pour afficher l'overlay XP chasseur
public record ShowChasseurXPOverlayPacket(int xp) implements CustomPacketPayload {
    public static final Type<ShowChasseurXPOverlayPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_chasseur_xp_overlay"));

    /**
     * Writes xp as a fixed four-byte int and reads it back the same way, so a value of 12 arrives
     * as 12.
     */
    public static final StreamCodec<FriendlyByteBuf, ShowChasseurXPOverlayPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> buf.writeInt(msg.xp()),
                    buf -> new ShowChasseurXPOverlayPacket(buf.readInt())
            );

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
