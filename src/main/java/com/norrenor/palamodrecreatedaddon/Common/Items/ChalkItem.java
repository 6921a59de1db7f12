/*
 * Drives a four-click area selection stored in a per-player data attachment. Each server-side use
 * on a block records the clicked position for the current stage and advances the stage: two base
 * corners, then two height corners. The data is written back with setData after each change. A
 * base preview is sent after the second click and a full preview after the fourth. Use is refused
 * while isSelecting is false, so selection has to be started through the command first.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionStage;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class ChalkItem extends Item {

    public ChalkItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Anything other than a server player, including a client-side call or a null player,
        // returns SUCCESS without changing the selection.
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }

        ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());

        if (!data.isSelecting()) {
            player.sendSystemMessage(Component.literal("Utilise /chalk magic setposition avant."));
            return InteractionResult.FAIL;
        }

        BlockPos clickedPos = context.getClickedPos();

        // Each stage stores the position, advances one step and saves. Once the stage is COMPLETE,
        // further clicks change nothing.
        switch (data.getStage()) {
            case WAITING_X_FIRST -> {
                data.setFirstBasePos(clickedPos);
                data.setStage(ChalkSelectionStage.WAITING_X_SECOND);
                // Stored back after the mutation; every case that changes the data does the same.
                player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
                player.sendSystemMessage(Component.literal("Première position 1 bas : " + format(clickedPos)));
            }

            case WAITING_X_SECOND -> {
                data.setSecondBasePos(clickedPos);
                data.setStage(ChalkSelectionStage.WAITING_Y_FIRST);
                player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
                ChalkSelectionService.sendBasePreview(player, data);
                player.sendSystemMessage(Component.literal("Deuxième position 2 base Hauteur : " + format(clickedPos)));
                player.sendSystemMessage(Component.literal("Clique maintenant le premier bloc de base en hauteur."));
            }

            case WAITING_Y_FIRST -> {
                data.setFirstHeightPos(clickedPos);
                data.setStage(ChalkSelectionStage.WAITING_Y_SECOND);
                player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
                player.sendSystemMessage(Component.literal("Première position 1 hauteur en bas : " + format(clickedPos)));
            }

            case WAITING_Y_SECOND -> {
                data.setSecondHeightPos(clickedPos);
                data.setStage(ChalkSelectionStage.COMPLETE);
                player.setData(ChalkAttachments.CHALK_SELECTION.get(), data);
                ChalkSelectionService.sendFullPreview(player, data);
                player.sendSystemMessage(Component.literal("Deuxième position 2 en hauteur : " + format(clickedPos)));
                player.sendSystemMessage(Component.literal("Sélection terminée. Fais /chalk magic create <nom>."));
            }

            case COMPLETE -> {
                player.sendSystemMessage(Component.literal("Sélection déjà complète."));
            }

            // Covers any stage not listed above and stores nothing.
            default -> {
                player.sendSystemMessage(Component.literal("Aucune sélection active."));
            }
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * For example, position (10, 64, -3) gives "10 64 -3".
     */
    private static String format(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }
}
