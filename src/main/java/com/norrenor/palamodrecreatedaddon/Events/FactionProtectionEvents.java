/*
 * Enforces faction chunk claims against players and forwards death, play-time and login events to
 * the faction system. Block breaks, placements and right-clicks turn the block position into a
 * chunk key and ask FactionManager.canBuild. A right-click that fails that check may still open a
 * container if canAccessContainers allows it. Deaths, a once-a-minute player tick and logins call
 * into FactionManager, and logins also send faction data to the player through FactionSync.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Faction.FactionManager;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionSync;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class FactionProtectionEvents {

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // Shifting right by 4 divides by 16 rounding toward negative infinity, so x=-1 lands in
        // chunk -1 and x=17 in chunk 1. The two chunk coordinates are packed into the long key
        // passed to canBuild.
        long key = ChunkPos.asLong(event.getPos().getX() >> 4, event.getPos().getZ() >> 4);
        if (!FactionManager.canBuild(player, key)) {
            event.setCanceled(true);
            player.sendSystemMessage(Component.literal("[Faction] Chunk protégé."));
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        long key = ChunkPos.asLong(event.getPos().getX() >> 4, event.getPos().getZ() >> 4);
        if (!FactionManager.canBuild(player, key)) {
            event.setCanceled(true);
            player.sendSystemMessage(Component.literal("[Faction] Chunk protégé."));
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        long key = ChunkPos.asLong(event.getPos().getX() >> 4, event.getPos().getZ() >> 4);
        // A player allowed to build here may interact with anything, so the container check only
        // runs when building is refused.
        if (FactionManager.canBuild(player, key)) {
            return;
        }

        BlockEntity be = player.level().getBlockEntity(event.getPos());
        // Any block entity that implements Container is judged by container access instead of
        // build rights, and the return lets an allowed container open.
        if (be instanceof Container) {
            if (!FactionManager.canAccessContainers(player, key)) {
                event.setCanceled(true);
                player.sendSystemMessage(Component.literal("[Faction] Coffre protégé."));
            }
            return;
        }
        // Every other right-clicked block in a chunk the player cannot build in is refused.
        event.setCanceled(true);
        player.sendSystemMessage(Component.literal("[Faction] Interaction interdite ici."));
    }

    @SubscribeEvent
    public static void onUseItemOn(PlayerInteractEvent.RightClickItem event) {
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) FactionManager.onDeath(player);
    }

    // Power regain: 1 point per minute of play
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // 1200 ticks is 60 seconds at 20 ticks per second, counted on the player entity's own
        // tickCount, so the first call comes a minute after that entity starts ticking.
        if (event.getEntity() instanceof ServerPlayer player && player.tickCount % 1200 == 0) FactionManager.regenTick(player);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            FactionManager.refreshKnownName(player);
            FactionSync.sync(player);
        }
    }
}
