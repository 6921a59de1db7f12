package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.SOPC2;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: a channel's message, to show in the chat.
 */
public record ChannelMessagePayload(String channelId, Component message) implements CustomPacketPayload {
    public static final Type<ChannelMessagePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "channel_message")
    );

    /**
     * The message travels as a whole Component, so the formatting built on the server reaches the
     * client as it is. The channel id is sent with it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelMessagePayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ChannelMessagePayload::channelId,
                    ComponentSerialization.TRUSTED_STREAM_CODEC, ChannelMessagePayload::message,
                    ChannelMessagePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
