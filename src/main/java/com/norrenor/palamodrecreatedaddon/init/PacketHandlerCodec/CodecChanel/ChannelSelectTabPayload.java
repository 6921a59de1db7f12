package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: the player selects this channel's tab.
 */
public record ChannelSelectTabPayload(String channelId) implements CustomPacketPayload {
    public static final Type<ChannelSelectTabPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_select_tab")
    );

    /**
     * The id is sent as the client gives it. The server resyncs the tabs only when
     * ChatManager.selectTab accepts it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelSelectTabPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ChannelSelectTabPayload::channelId,
                    ChannelSelectTabPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
