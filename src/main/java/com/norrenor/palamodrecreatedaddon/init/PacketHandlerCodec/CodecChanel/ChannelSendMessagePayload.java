/*
 * Defines a custom network payload carrying a channel id and a message text as UTF-8 strings. Its
 * namespaced type lets the networking layer route the payload to its handler.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChannelSendMessagePayload(String channelId, String message) implements CustomPacketPayload {
    public static final Type<ChannelSendMessagePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_send_message")
    );

    /**
     * Fields are written and read in declaration order, channel id first and message second.
     * Changing the order on only one side would swap the two strings on decode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelSendMessagePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ChannelSendMessagePayload::channelId,
                    ByteBufCodecs.STRING_UTF8, ChannelSendMessagePayload::message,
                    ChannelSendMessagePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
