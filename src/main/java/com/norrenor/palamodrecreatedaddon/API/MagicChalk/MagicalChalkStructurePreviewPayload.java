/*
 * Carries a structure's name, sizes and block offsets from server to client for the preview. write
 * and read must handle the fields in the same order: name, three sizes, block count, then each
 * position.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MagicalChalkStructurePreviewPayload(
        String structureName,
        int sizeX,
        int sizeY,
        int sizeZ,
        List<BlockPos> relativeBlocks
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<MagicalChalkStructurePreviewPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "magical_chalk_structure_preview")
            );

    public static final StreamCodec<RegistryFriendlyByteBuf, MagicalChalkStructurePreviewPayload> STREAM_CODEC =
            StreamCodec.of(MagicalChalkStructurePreviewPayload::write, MagicalChalkStructurePreviewPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, MagicalChalkStructurePreviewPayload payload) {
        buf.writeUtf(payload.structureName);
        buf.writeInt(payload.sizeX);
        buf.writeInt(payload.sizeY);
        buf.writeInt(payload.sizeZ);

        // A null list is sent as zero blocks, so the client always receives a list.
        List<BlockPos> blocks = payload.relativeBlocks == null ? List.of() : payload.relativeBlocks;
        // The count goes first so read knows how many positions follow.
        buf.writeInt(blocks.size());

        for (BlockPos pos : blocks) {
            buf.writeBlockPos(pos);
        }
    }

    private static MagicalChalkStructurePreviewPayload read(RegistryFriendlyByteBuf buf) {
        String name = buf.readUtf();
        int sx = buf.readInt();
        int sy = buf.readInt();
        int sz = buf.readInt();
        int count = buf.readInt();

        // The count sizes the list up front; a count of 3 reads exactly three positions after the
        // name and four ints.
        List<BlockPos> blocks = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            blocks.add(buf.readBlockPos());
        }

        return new MagicalChalkStructurePreviewPayload(name, sx, sy, sz, blocks);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
