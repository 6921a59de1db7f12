/*
 * Turns a chalk selection into box corners, sends preview boxes to the player, and saves the
 * blocks inside a complete selection as a named structure. X and Z limits come from the two base
 * corners. The full box takes its Y limits from the two height points instead. createStructure
 * reads the player's selection attachment, scans the box, stores the result in overworld saved
 * data, then resets the selection and clears the preview.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ChalkSelectionService {

    private ChalkSelectionService() {
    }

    /**
     * A selection counts as complete only when the stage is COMPLETE and all four positions are
     * set; the stage alone is not enough.
     */
    public static boolean isComplete(ChalkSelectionData data) {
        return data != null
                && data.getStage() == ChalkSelectionStage.COMPLETE
                && data.getFirstBasePos() != null
                && data.getSecondBasePos() != null
                && data.getFirstHeightPos() != null
                && data.getSecondHeightPos() != null;
    }

    /**
     * Takes the minimum of the two base points on each axis, e.g. (5, 64, 2) and (1, 66, 8) give
     * (1, 64, 2), and getBaseMax gives (5, 66, 8).
     */
    public static BlockPos getBaseMin(ChalkSelectionData data) {
        if (data == null || data.getFirstBasePos() == null || data.getSecondBasePos() == null) {
            return null;
        }
        int minX = Math.min(data.getFirstBasePos().getX(), data.getSecondBasePos().getX());
        int minY = Math.min(data.getFirstBasePos().getY(), data.getSecondBasePos().getY());
        int minZ = Math.min(data.getFirstBasePos().getZ(), data.getSecondBasePos().getZ());
        return new BlockPos(minX, minY, minZ);
    }

    public static BlockPos getBaseMax(ChalkSelectionData data) {
        if (data == null || data.getFirstBasePos() == null || data.getSecondBasePos() == null) {
            return null;
        }
        int maxX = Math.max(data.getFirstBasePos().getX(), data.getSecondBasePos().getX());
        int maxY = Math.max(data.getFirstBasePos().getY(), data.getSecondBasePos().getY());
        int maxZ = Math.max(data.getFirstBasePos().getZ(), data.getSecondBasePos().getZ());
        return new BlockPos(maxX, maxY, maxZ);
    }

    /**
     * Unlike getBaseMin, this requires non-null data. Y comes only from the height points: with
     * heights at Y 70 and 60, the minimum Y is 60 whatever the base Y is.
     */
    public static BlockPos getMin(ChalkSelectionData data) {
        BlockPos firstBase = data.getFirstBasePos();
        BlockPos secondBase = data.getSecondBasePos();
        BlockPos firstHeight = data.getFirstHeightPos();
        BlockPos secondHeight = data.getSecondHeightPos();
        if (firstBase == null || secondBase == null || firstHeight == null || secondHeight == null) {
            return null;
        }
        int minX = Math.min(firstBase.getX(), secondBase.getX());
        int minZ = Math.min(firstBase.getZ(), secondBase.getZ());
        int minY = Math.min(firstHeight.getY(), secondHeight.getY());
        return new BlockPos(minX, minY, minZ);
    }

    public static BlockPos getMax(ChalkSelectionData data) {
        BlockPos firstBase = data.getFirstBasePos();
        BlockPos secondBase = data.getSecondBasePos();
        BlockPos firstHeight = data.getFirstHeightPos();
        BlockPos secondHeight = data.getSecondHeightPos();
        if (firstBase == null || secondBase == null || firstHeight == null || secondHeight == null) {
            return null;
        }
        int maxX = Math.max(firstBase.getX(), secondBase.getX());
        int maxZ = Math.max(firstBase.getZ(), secondBase.getZ());
        int maxY = Math.max(firstHeight.getY(), secondHeight.getY());
        return new BlockPos(maxX, maxY, maxZ);
    }

    /**
     * Sends nothing until both base corners are set, and passes the same three fixed int values as
     * the full preview.
     */
    public static void sendBasePreview(ServerPlayer player, ChalkSelectionData data) {
        BlockPos min = getBaseMin(data);
        BlockPos max = getBaseMax(data);
        if (min == null || max == null) {
            return;
        }
        PacketDistributor.sendToPlayer(player, new ShowChalkPreviewPayload(min, max, 9, 16, 56));
    }

    public static void sendFullPreview(ServerPlayer player, ChalkSelectionData data) {
        BlockPos min = getMin(data);
        BlockPos max = getMax(data);
        if (min == null || max == null) {
            return;
        }
        PacketDistributor.sendToPlayer(player, new ShowChalkPreviewPayload(min, max, 9, 16, 56));
    }

    /**
     * Sent unconditionally, whatever the selection state.
     */
    public static void clearPreview(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new ClearChalkPreviewPayload());
    }

    /**
     * Returns 1 when a structure was saved and 0 otherwise, after telling the player why.
     */
    public static int createStructure(ServerPlayer player, String name) {
        ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
        if (!isComplete(data)) {
            player.sendSystemMessage(Component.literal("Sélection incomplète."));
            return 0;
        }

        BlockPos min = getMin(data);
        BlockPos max = getMax(data);
        if (min == null || max == null) {
            player.sendSystemMessage(Component.literal("Impossible de calculer la sélection."));
            return 0;
        }

        ChalkStructure structure = new ChalkStructure();
        structure.setName(name);
        // Sizes count both ends, so min X 0 and max X 2 give 3.
        structure.setSizeX(max.getX() - min.getX() + 1);
        structure.setSizeY(max.getY() - min.getY() + 1);
        structure.setSizeZ(max.getZ() - min.getZ() + 1);

        List<ChalkStructureBlock> blocks = new ArrayList<>();
        // Visits X, then Y, then Z, so saved entries follow that order and placement replays it.
        // Air is not stored, so placement leaves those positions untouched.
        for (int x = min.getX(); x <= max.getX(); x++) {
            for (int y = min.getY(); y <= max.getY(); y++) {
                for (int z = min.getZ(); z <= max.getZ(); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = player.serverLevel().getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }
                    ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
                    // Positions are stored relative to the minimum corner, so every offset is zero
                    // or positive.
                    BlockPos rel = pos.subtract(min);
                    // The full state text is kept; ChalkPlacementService later reads back the
                    // properties inside its brackets.
                    blocks.add(new ChalkStructureBlock(rel, id, state.toString()));
                }
            }
        }

        structure.setBlocks(blocks);

        // Structures are saved in the overworld's data storage whatever dimension the player is
        // in.
        ChalkStructureSavedData saved = ChalkStructureSavedData.get(
                player.serverLevel().getServer().overworld().getDataStorage()
        );
        saved.put(structure);
        clearPreview(player);
        // Resetting keeps the selected structure name, and setData stores the reset object back on
        // the player.
        data.resetSelection();
        player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);

        player.sendSystemMessage(Component.literal("Structure '" + name + "' sauvegardée avec " + blocks.size() + " blocs."));
        return 1;
    }
}
