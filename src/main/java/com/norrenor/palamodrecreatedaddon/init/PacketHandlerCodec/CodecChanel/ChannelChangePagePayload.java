package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: the next page of tabs (next) or the previous one.
 */
public record ChannelChangePagePayload(boolean next) implements CustomPacketPayload {
    public static final Type<ChannelChangePagePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_change_page")
    );

    /**
     * A single boolean: true asks for the next page, false for the previous one. The server works
     * out the page and resends every tab.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelChangePagePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ChannelChangePagePayload::next,
                    ChannelChangePagePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
