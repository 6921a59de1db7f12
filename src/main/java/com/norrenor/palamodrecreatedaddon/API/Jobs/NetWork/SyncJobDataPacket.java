/*
 * Carries a full NBT snapshot of a player's PlayerJobs from the server to the client. The server
 * builds it from the live attachment, the codec writes and reads the tag as-is, and the client
 * handler swaps the local player's attachment for a new instance loaded from that tag.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.PlayerJobs;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncJobDataPacket(CompoundTag dataTag) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SyncJobDataPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "sync_job_data")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncJobDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeNbt(packet.dataTag),
            buf -> new SyncJobDataPacket(buf.readNbt())
    );

    public SyncJobDataPacket(PlayerJobs jobs) {
        this(jobs.saveNBT());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(SyncJobDataPacket packet, IPayloadContext context) {
        // The work is queued onto the main client thread because the handler touches the client
        // player.
        context.enqueueWork(() -> {
            if (Minecraft.getInstance().player == null) return;

            PlayerJobs jobs = new PlayerJobs();
            CompoundTag tag = packet.dataTag();

            // A null tag leaves every job at 0 XP, so the client then shows a reset state.
            if (tag != null) jobs.loadNBT(tag);

            Minecraft.getInstance().player.setData(ModAttachmentsJobs.PLAYER_JOBS.get(), jobs);
        }).exceptionally(e -> {
            e.printStackTrace();
            return null;
        });
    }
}
