/*
 * Carries six integers describing a frame-based loading animation as a custom network payload. The
 * codec writes the six fields as ints in declaration order and the reader builds the record from
 * six reads in that same order. The writer and reader lambdas must therefore stay in step: adding,
 * removing or reordering a field in only one of them shifts every value after it.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.Network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShowMiningLoadingPacket(
        int frameCount,
        int frameDurationMs,
        int frameWidth,
        int frameHeight,
        int textureWidth,
        int textureHeight
) implements CustomPacketPayload {

    /**
     * Namespaced identifier returned by type() for every instance of this payload.
     */
    public static final Type<ShowMiningLoadingPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_mining_loading"));

    public static final StreamCodec<FriendlyByteBuf, ShowMiningLoadingPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeInt(packet.frameCount());
                        buf.writeInt(packet.frameDurationMs());
                        buf.writeInt(packet.frameWidth());
                        buf.writeInt(packet.frameHeight());
                        buf.writeInt(packet.textureWidth());
                        buf.writeInt(packet.textureHeight());
                    },
                    buf -> new ShowMiningLoadingPacket(
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
