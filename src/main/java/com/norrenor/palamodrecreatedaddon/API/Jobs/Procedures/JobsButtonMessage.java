/*
 * Carries a jobs-screen button press, a button number plus a block position, from client to server
 * and turns it into a job action there. The codec packs the four ints in a fixed order. handleData
 * accepts only serverbound copies and queues the work on the main game thread. handleButtonAction
 * then picks the procedure by button number and forwards the world, position and player to it. A
 * failure inside that queued work disconnects the sender with the exception text.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.ClossGuiProcedure;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.OpenAlchemistProcedure;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.OpenFarmerProcedure;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.OpenHunterProcedure;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem.OpenMineurProcedure;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The record fields are exactly the wire contents; x, y and z reach the job procedures unchanged
 * as the menu position.
 */
public record JobsButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {

    /**
     * Registration key for this payload; both sides must register the same id for the packet to be
     * routed to handleData.
     */
    public static final Type<JobsButtonMessage> TYPE =
            new Type<>(
                    ResourceLocation.fromNamespaceAndPath(
                            "palamodrecreatedaddon",
                            "jobs_buttons"));

    
    public static final StreamCodec<RegistryFriendlyByteBuf, JobsButtonMessage> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> {
                        // Writes buttonID, x, y, z in that order, and the reader below reads them
                        // back in the same order; reordering only one side would swap values, for
                        // example reading a button number as a coordinate.
                        buf.writeInt(msg.buttonID);
                        buf.writeInt(msg.x);
                        buf.writeInt(msg.y);
                        buf.writeInt(msg.z);
                    },
                    buf -> new JobsButtonMessage(
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt()
                    )
            );

    @Override
    public Type<JobsButtonMessage> type() {
        return TYPE;
    }

    public static void handleData(final JobsButtonMessage message, final IPayloadContext context) {
        // Clientbound copies are dropped, so job actions are only ever triggered on the receiving
        // server.
        if (context.flow() == PacketFlow.SERVERBOUND) {
            // Defers the work from the network thread so the procedures run on the main game
            // thread, where the player and world are touched.
            context.enqueueWork(() ->
                    handleButtonAction(
                            context.player(),
                            message.buttonID,
                            message.x,
                            message.y,
                            message.z
                    )
            ).exceptionally(e -> {
                context.connection().disconnect(Component.literal(e.getMessage()));
                return null;
            });
        }
    }

    public static void handleButtonAction(
            Player entity,
            int buttonID,
            int x,
            int y,
            int z
    ) {

        Level world = entity.level();

        System.out.println("[JOBS] handleButtonAction appelé");
        System.out.println("[JOBS] buttonID = " + buttonID);
        System.out.println("[JOBS] entity = " + entity.getName().getString());
        System.out.println("[JOBS] côté client ? " + world.isClientSide());

        // Buttons map as 0 to OpenMineurProcedure, 1 to OpenHunterProcedure, 2 to
        // OpenFarmerProcedure, 3 to OpenAlchemistProcedure and 4 to ClossGuiProcedure; any other
        // number matches no branch and does nothing beyond the log lines.
        if (buttonID == 0) {
            System.out.println("[JOBS] Bouton mineur détecté -> ouverture GUI mineur");
            OpenMineurProcedure.execute(
                    world,
                    x,
                    y,
                    z,
                    entity
            );
        }

        if (buttonID == 1) {
            OpenHunterProcedure.execute(
                    world,
                    x,
                    y,
                    z,
                    entity
            );
        }

        if (buttonID == 2) {
            OpenFarmerProcedure.execute(
                    world,
                    x,
                    y,
                    z,
                    entity
            );
        }

        if (buttonID == 3) {
            OpenAlchemistProcedure.execute(
                    world,
                    x,
                    y,
                    z,
                    entity
            );
        }

        if (buttonID == 4) {
            ClossGuiProcedure.execute(entity);
        }
    }
}
