package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: one tab of the page shown; page is that page's number.
 */
public record ChannelAddTabPayload(String id, String displayName, boolean global, boolean selected, int page) implements CustomPacketPayload {
    public static final Type<ChannelAddTabPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_add_tab")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelAddTabPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ChannelAddTabPayload::id,
                    ByteBufCodecs.STRING_UTF8, ChannelAddTabPayload::displayName,
                    ByteBufCodecs.BOOL, ChannelAddTabPayload::global,
                    ByteBufCodecs.BOOL, ChannelAddTabPayload::selected,
                    ByteBufCodecs.VAR_INT, ChannelAddTabPayload::page,
                    ChannelAddTabPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
