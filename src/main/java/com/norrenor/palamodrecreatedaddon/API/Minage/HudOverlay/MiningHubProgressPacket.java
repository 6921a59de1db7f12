/*
 * Network payload carrying the same three values that MiningHubBuildOverlay.update takes: a
 * percent, a stage label and a finished flag. TYPE names it
 * palamodrecreatedaddon:mining_hub_progress, and STREAM_CODEC writes and reads the fields in one
 * fixed order.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MiningHubProgressPacket(int percent, String stage, boolean finished) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MiningHubProgressPacket> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "mining_hub_progress")
            );

    public static final StreamCodec<FriendlyByteBuf, MiningHubProgressPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeInt(packet.percent());
                        buf.writeUtf(packet.stage(), 256);
                        buf.writeBoolean(packet.finished());
                    },
                    buf -> new MiningHubProgressPacket(
                            buf.readInt(),
                            buf.readUtf(256),
                            buf.readBoolean()
                    )
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
