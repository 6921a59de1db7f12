/*
 * Runs on the server after each player tick and keeps that player's client preview in step with
 * the magical chalk in the main hand. The name of the last structure sent is kept in the player's
 * persistent data, so a preview packet goes out only when the held name changes. A clear packet
 * goes out only when something was sent before. Structures are looked up in the overworld's saved
 * data whatever dimension the player is in.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import com.norrenor.palamodrecreatedaddon.Common.Items.MagicalChalkItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber
public final class MagicalChalkPreviewSync {
    private static final String LAST_PREVIEW_KEY = "PalamodLastMagicalChalkPreview";

    private MagicalChalkPreviewSync() {}

    /**
     * The key is saved with the player, but a new session's client has no preview yet.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        event.getEntity().getPersistentData().remove(LAST_PREVIEW_KEY);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Ticks on the client side are skipped, since only a ServerPlayer can be sent packets.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof MagicalChalkItem)) {
            clearIfNeeded(player);
            return;
        }

        String structureName = MagicalChalkItemData.getStructureName(stack);
        if (structureName == null || structureName.isBlank()) {
            clearIfNeeded(player);
            return;
        }

        // Only resend the preview when the held structure differs from the last one sent
        String last = player.getPersistentData().getString(LAST_PREVIEW_KEY);
        // Case is ignored because the key holds structure.getName(), while the item may carry the
        // same name in a different case.
        if (structureName.equalsIgnoreCase(last)) {
            return;
        }

        ChalkStructureSavedData saved = ChalkStructureSavedData.get(
                player.serverLevel().getServer().overworld().getDataStorage()
        );

        ChalkStructure structure = saved.getStructure(structureName);
        // A name with no stored structure, or a structure with no blocks, clears any earlier
        // preview. The key is then removed, so the lookup repeats on every tick.
        if (structure == null || structure.getBlocks() == null || structure.getBlocks().isEmpty()) {
            clearIfNeeded(player);
            return;
        }

        List<BlockPos> positions = new ArrayList<>(structure.getBlocks().size());
        for (ChalkStructureBlock block : structure.getBlocks()) {
            if (block == null || block.relativePos() == null) continue;
            positions.add(block.relativePos());
        }

        PacketDistributor.sendToPlayer(
                player,
                new MagicalChalkStructurePreviewPayload(
                        structure.getName(),
                        structure.getSizeX(),
                        structure.getSizeY(),
                        structure.getSizeZ(),
                        positions
                )
        );

        // Recorded after sending, so the next tick with the same item returns early.
        player.getPersistentData().putString(LAST_PREVIEW_KEY, structure.getName());
    }

    /**
     * Does nothing when no preview was recorded, so a player who is not holding chalk gets no
     * packet each tick.
     */
    private static void clearIfNeeded(ServerPlayer player) {
        String last = player.getPersistentData().getString(LAST_PREVIEW_KEY);
        if (last == null || last.isBlank()) {
            return;
        }

        PacketDistributor.sendToPlayer(player, new ClearMagicalChalkStructurePreviewPayload());
        player.getPersistentData().remove(LAST_PREVIEW_KEY);
    }
}
