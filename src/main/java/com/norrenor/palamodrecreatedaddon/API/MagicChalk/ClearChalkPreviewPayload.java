/*
 * Network payload with no fields, identified by the clear_chalk_preview id. Its unit codec writes
 * no bytes and decodes every packet of this type to one shared instance, so only the packet type
 * reaches the receiver.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClearChalkPreviewPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ClearChalkPreviewPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "clear_chalk_preview")
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, ClearChalkPreviewPayload> STREAM_CODEC =
            StreamCodec.unit(new ClearChalkPreviewPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
