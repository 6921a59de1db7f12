/*
 * Network payload with no fields, identified by the clear_magical_chalk_structure_preview id.
 * MagicalChalkPreviewSync.clearIfNeeded sends it when a previously sent structure preview must be
 * dropped. The unit codec writes no bytes and decodes to one shared instance.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClearMagicalChalkStructurePreviewPayload() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ClearMagicalChalkStructurePreviewPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "clear_magical_chalk_structure_preview")
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, ClearMagicalChalkStructurePreviewPayload> STREAM_CODEC =
            StreamCodec.unit(new ClearMagicalChalkStructurePreviewPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
