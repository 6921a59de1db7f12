package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: clears the tab list before the ChannelAddTabPayload packets that rebuild it.
 */
public record ChannelClearTabsPayload() implements CustomPacketPayload {
    public static final Type<ChannelClearTabsPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_clear_tabs")
    );

    /**
     * The payload has no fields, so the unit codec writes nothing and always decodes to the same
     * instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelClearTabsPayload> STREAM_CODEC =
            StreamCodec.unit(new ChannelClearTabsPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
