/*
 * Spreads the placement of large structures over server ticks. enqueue stores one job per player
 * and replaces any earlier one. tick runs after each server tick, moves every job forward by up to
 * BLOCKS_PER_TICK structure entries, and sends a chat message when a job ends. The jobs live in a
 * static list that both methods share.
 */
package com.norrenor.palamodrecreatedaddon.API.MagicChalk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public final class ChalkPlacementQueue {

    /**
     * This counts entries examined, not blocks set, so air, unknown and out-of-height entries also
     * use budget. A 2001-entry structure takes 14 ticks: 13 × 150 = 1950, then 51.
     */
    private static final int BLOCKS_PER_TICK = 150;
    private static final List<QueueEntry> QUEUE = new ArrayList<>();

    private ChalkPlacementQueue() {
    }

    public static void enqueue(ServerPlayer player, BlockPos origin, ChalkStructure structure, Rotation rotation) {
        if (structure == null || structure.getBlocks() == null || structure.getBlocks().isEmpty()) {
            return;
        }
        // A new placement drops the player's unfinished one, and blocks it already placed stay.
        QUEUE.removeIf(q -> q.playerId.equals(player.getUUID()));
        // The origin is stored immutable so that a mutable position passed in cannot move the job
        // later.
        QUEUE.add(new QueueEntry(player.getUUID(), origin.immutable(), structure, rotation));
        player.sendSystemMessage(Component.literal(
                "Placement progressif lancé : " + structure.getName() + " (" + structure.getBlocks().size() + " blocs)"
        ));
    }

    @SubscribeEvent
    public static void tick(ServerTickEvent.Post event) {
        if (QUEUE.isEmpty()) {
            return;
        }
        Iterator<QueueEntry> it = QUEUE.iterator();
        while (it.hasNext()) {
            QueueEntry entry = it.next();
            // Players are looked up by UUID on each tick. Once a player has left the server, their
            // job is dropped and its remaining blocks are never placed.
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.playerId);
            if (player == null) {
                it.remove();
                continue;
            }
            // Blocks go into whichever level the player is in on this tick, not the level where
            // the job started.
            Level level = player.serverLevel();
            int count = 0;
            // index is kept in the entry, so the next tick resumes where this one stopped.
            while (entry.index < entry.structure.getBlocks().size() && count < BLOCKS_PER_TICK) {
                ChalkStructureBlock block = entry.structure.getBlocks().get(entry.index++);
                BlockPos rotatedRelative = ChalkPlacementService.rotate(block.relativePos(), entry.rotation);
                BlockPos finalPos = entry.origin.offset(rotatedRelative);
                if (finalPos.getY() >= level.getMinBuildHeight() && finalPos.getY() < level.getMaxBuildHeight()) {
                    BlockState state = ChalkPlacementService.restoreState(block);
                    if (state == null || state.isAir()) {
                        count++;
                        continue;
                    }
                    // If rotating the state throws, the unrotated state is placed.
                    try {
                        state = state.rotate(level, finalPos, entry.rotation);
                    } catch (Exception ignored) {
                    }
                    level.setBlock(finalPos, state, Block.UPDATE_ALL);
                    count++;
                } else {
                    count++;
                }
            }
            // Finished jobs are removed through the iterator, and unfinished ones wait for the
            // next tick.
            if (entry.index >= entry.structure.getBlocks().size()) {
                player.sendSystemMessage(Component.literal(
                        "Placement terminé : " + entry.structure.getName()
                ));
                it.remove();
            }
        }
    }

    /**
     * One player's job: origin and rotation are fixed at enqueue time, and index points to the
     * next entry to place.
     */
    private static final class QueueEntry {
        private final UUID playerId;
        private final BlockPos origin;
        private final ChalkStructure structure;
        private final Rotation rotation;
        private int index;

        private QueueEntry(UUID playerId, BlockPos origin, ChalkStructure structure, Rotation rotation) {
            this.playerId = playerId;
            this.origin = origin;
            this.structure = structure;
            this.rotation = rotation;
            this.index = 0;
        }
    }
}
