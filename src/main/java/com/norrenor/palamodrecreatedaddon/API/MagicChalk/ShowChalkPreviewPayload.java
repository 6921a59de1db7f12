/*
 * Packet payload with two corner positions and three int colour channels, identified by the
 * show_chalk_preview id. The codec's writer and reader handle min, max, red, green and blue in the
 * same order. Swapping either side would misread every field after the change.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ShowChalkPreviewPayload(
        BlockPos min,
        BlockPos max,
        int red,
        int green,
        int blue
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShowChalkPreviewPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_chalk_preview")
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, ShowChalkPreviewPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeBlockPos(payload.min());
                        buf.writeBlockPos(payload.max());
                        // Each colour goes out as a full four-byte int, with no range check on
                        // either side.
                        buf.writeInt(payload.red());
                        buf.writeInt(payload.green());
                        buf.writeInt(payload.blue());
                    },
                    buf -> new ShowChalkPreviewPayload(
                            buf.readBlockPos(),
                            buf.readBlockPos(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt()
                    )
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
