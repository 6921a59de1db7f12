/*
 * Tells the client which job reached which level, for example ("mineur", 4) after a miner level
 * rise. It is sent as a string followed by an int under the "toast_level_up" id.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Packet envoyé au client pour afficher le toast de niveau supérieur */
public record ToastLevelUpPacket(String job, int level) implements CustomPacketPayload {

    public static final Type<ToastLevelUpPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "toast_level_up"));

    /**
     * Decoding reads the UTF string before the int, matching the write order; swapping either side
     * would misread the bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, ToastLevelUpPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeUtf(pkt.job());
                        buf.writeInt(pkt.level());
                    },
                    buf -> new ToastLevelUpPacket(buf.readUtf(), buf.readInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
