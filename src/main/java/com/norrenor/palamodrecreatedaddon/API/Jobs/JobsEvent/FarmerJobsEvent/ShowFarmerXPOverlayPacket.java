/*
 * Network payload sent from the server to the client with the farmer XP just awarded. STREAM_CODEC
 * writes and reads its single int, and TYPE identifies the payload by its resource location.
 * handleData passes the effect to the client's main thread through FarmerOverlayClientHandler.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShowFarmerXPOverlayPacket(int xp) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShowFarmerXPOverlayPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "show_farmer_xp")
    );

    /**
     * Writes xp as a 4-byte int, and the reader reads it back in the same form.
     */
    public static final StreamCodec<FriendlyByteBuf, ShowFarmerXPOverlayPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeInt(packet.xp()),
            buf -> new ShowFarmerXPOverlayPacket(buf.readInt())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(final ShowFarmerXPOverlayPacket data, final IPayloadContext context) {
        // enqueueWork moves the call off the network thread, because the overlay's static state
        // and Minecraft.getInstance() are used on the main client thread; any failure is printed,
        // not rethrown.
        context.enqueueWork(() -> FarmerOverlayClientHandler.handle(data))
                .exceptionally(e -> {
                    e.printStackTrace();
                    return null;
                });
    }
}
