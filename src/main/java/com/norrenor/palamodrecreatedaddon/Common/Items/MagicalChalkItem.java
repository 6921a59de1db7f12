/*
 * Places a saved structure where the player uses the item, on the server only. The name comes from
 * the item stack, falling back to the structure selected in the player's chalk attachment. The
 * structure is looked up in saved data held by the overworld and placed with a rotation chosen
 * from the player. After placement the selection preview is cleared. The tooltip shows the stack's
 * stored name and, when all three sizes are positive, its dimensions.
 */
package com.norrenor.palamodrecreatedaddon.Common.Items;

import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkAttachments;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPlacementService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkSelectionService;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructure;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkStructureSavedData;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkItemData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Rotation;

public class MagicalChalkItem extends Item {

    public MagicalChalkItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getPlayer() instanceof ServerPlayer player)) {
            return InteractionResult.SUCCESS;
        }

        ItemStack stack = context.getItemInHand();
        String selectedName = MagicalChalkItemData.getStructureName(stack);

        if (selectedName == null || selectedName.isBlank()) {
            ChalkSelectionData data = player.getData(ChalkAttachments.CHALK_SELECTION.get());
            selectedName = data.getSelectedStructure();
        }

        if (selectedName == null || selectedName.isBlank()) {
            player.sendSystemMessage(Component.literal("Aucune structure sélectionnée."));
            return InteractionResult.FAIL;
        }

        // Structures are read from the overworld's storage whatever dimension the player is in, so
        // every dimension sees the same set.
        ChalkStructureSavedData saved = ChalkStructureSavedData.get(
                player.serverLevel().getServer().overworld().getDataStorage()
        );

        ChalkStructure structure = saved.getStructure(selectedName);

        if (structure == null) {
            player.sendSystemMessage(Component.literal("Structure introuvable : " + selectedName));
            return InteractionResult.FAIL;
        }

        // The origin passed to placement is the block next to the clicked face; for example,
        // clicking the top of a block at y 64 gives an origin at y 65.
        BlockPos clickedPos = context.getClickedPos().relative(context.getClickedFace());
        Rotation rotation = ChalkPlacementService.getPlacementRotation(player);

        ChalkPlacementService.placeStructure(player, clickedPos, structure, rotation);

        // placeStructure returns nothing that is checked here, so the preview is cleared and the
        // message sent whenever the lookup succeeded.
        ChalkSelectionService.clearPreview(player);
        player.sendSystemMessage(Component.literal("Structure '" + selectedName + "' placée avec rotation " + rotation.name()));

        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        String name = MagicalChalkItemData.getStructureName(stack);

        if (name != null && !name.isBlank()) {
            tooltip.add(Component.literal("Structure: " + name));
        } else {
            tooltip.add(Component.literal("Structure: aucune"));
        }

        int sx = MagicalChalkItemData.getSizeX(stack);
        int sy = MagicalChalkItemData.getSizeY(stack);
        int sz = MagicalChalkItemData.getSizeZ(stack);

        // Skipped for stacks whose stored sizes are zero or missing.
        if (sx > 0 && sy > 0 && sz > 0) {
            tooltip.add(Component.literal("Taille: " + sx + " x " + sy + " x " + sz));
        }
    }
}
