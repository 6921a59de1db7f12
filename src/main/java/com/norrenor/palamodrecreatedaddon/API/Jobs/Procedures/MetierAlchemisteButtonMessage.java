/*
 * Network payload from the alchimiste job screen to the server. It carries the pressed button id
 * and the x, y, z where the screen was opened. The codec writes the four values as plain ints in
 * record order and reads them back in that same order. handleData accepts only serverbound packets
 * and queues the button action as game work. It drops the sender's connection if that work throws.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.ClossGuiProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server request carrying which button of the alchimiste job screen was pressed and the block
 * position the screen was opened at.
 */
public record MetierAlchemisteButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {

    public static final Type<MetierAlchemisteButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "metier_alchemiste_buttons"));

    /**
     * Write and read orders must match: buttonID, x, y, z, four bytes each, sixteen bytes in all.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MetierAlchemisteButtonMessage> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeInt(msg.buttonID);
                buf.writeInt(msg.x);
                buf.writeInt(msg.y);
                buf.writeInt(msg.z);
            },
            buf -> new MetierAlchemisteButtonMessage(buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()));

    @Override
    public Type<MetierAlchemisteButtonMessage> type() {
        return TYPE;
    }

    public static void handleData(final MetierAlchemisteButtonMessage message, final IPayloadContext context) {
        if (context.flow() == PacketFlow.SERVERBOUND) {
            // enqueueWork runs the action on the main game thread rather than the network thread,
            // where closing menus is done.
            context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z))
                    .exceptionally(e -> {
                        // A failure in the queued action disconnects the sender, with the
                        // exception message shown as the reason.
                        context.connection().disconnect(Component.literal(e.getMessage()));
                        return null;
                    });
        }
    }

    /**
     * Button 0 closes the screen; any other id does nothing.
     */
    public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
        if (buttonID == 0) {
            ClossGuiProcedure.execute(entity);
        }
    }
}
