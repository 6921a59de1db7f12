/*
 * Defines the network message that carries a player's faction HUD values, with a type id and a
 * codec that writes and reads the five fields in a fixed order.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FactionHudPayload(
    boolean inFaction,
    String factionName,
    int power,
    int maxPower,
    int claims
) implements CustomPacketPayload {
    /**
     * The id in the mod's namespace under which this payload is registered and matched.
     */
    public static final Type<FactionHudPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "faction_hud"));

    /**
     * The pairs are encoded in this order and decoded in the same order into the constructor, so
     * reordering or adding a field means changing both ends. The ints use variable-length
     * encoding.
     */
    public static final StreamCodec<ByteBuf, FactionHudPayload> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL,
        FactionHudPayload::inFaction,
        ByteBufCodecs.STRING_UTF8,
        FactionHudPayload::factionName,
        ByteBufCodecs.VAR_INT,
        FactionHudPayload::power,
        ByteBufCodecs.VAR_INT,
        FactionHudPayload::maxPower,
        ByteBufCodecs.VAR_INT,
        FactionHudPayload::claims,
        FactionHudPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
