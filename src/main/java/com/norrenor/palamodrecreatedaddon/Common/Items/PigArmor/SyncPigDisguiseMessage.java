/*
 * Network payload that carries one player's pig disguise flag from the server to clients. The
 * codec writes the entity id as a VarInt followed by the flag as a boolean. handle defers to the
 * client thread, finds the entity in the current client level and writes the flag into the
 * player's attachment, which PigDisguiseRenderer reads.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Custom packet payload syncing a player's pig disguise state to clients
public record SyncPigDisguiseMessage(int playerId, boolean disguised) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SyncPigDisguiseMessage> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "sync_pig_disguise"));

    /**
     * The field order here sets the wire order and must match the record's constructor arguments.
     */
    public static final StreamCodec<ByteBuf, SyncPigDisguiseMessage> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, SyncPigDisguiseMessage::playerId,
                    ByteBufCodecs.BOOL, SyncPigDisguiseMessage::disguised,
                    SyncPigDisguiseMessage::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Applies the received disguise state to the player on the client
    public static void handle(SyncPigDisguiseMessage msg, IPayloadContext ctx) {
        // Deferring the work runs it on the main client thread, where the level and the entity
        // data can be read and written.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return;
            // A network entity id is valid only while that player is loaded on this client; an id
            // that is unknown or not a player is ignored, so the flag is not stored.
            Entity ent = mc.level.getEntity(msg.playerId());
            if (!(ent instanceof Player player)) return;

            player.setData(
                    PigDisguiseAttachments.PIG_DISGUISE.get(),
                    msg.disguised()
            );
        });
    }
}
