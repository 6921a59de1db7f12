/*
 * Protects the coliseum dimension and runs its per-tick logic. Fire spread, fire placement and
 * block damage from explosions are blocked anywhere in that dimension. Breaking and placing blocks
 * is blocked only inside a box around the arena centre, and only for players below permission
 * level 2. Each post-tick of a server level in that dimension hands control to
 * ColisiumManager.tick.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium.ColisiumManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber
public final class ColisiumEvents {

    private ColisiumEvents() {}

    public static void registerInternalState() {
    }

    /**
     * The box spans 81 blocks on X and Z and 41 blocks on Y, centred on ARENA_CENTER, so a centre
     * at y=64 covers y=44 to y=84. A position in any other dimension counts as outside, whatever
     * its coordinates.
     */
    private static boolean isInsideColisium(Level level, BlockPos pos) {
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION))
            return false;

        BlockPos center = ColisiumManager.ARENA_CENTER;
        return Math.abs(pos.getX() - center.getX()) <= 40 &&
                Math.abs(pos.getY() - center.getY()) <= 20 &&
                Math.abs(pos.getZ() - center.getZ()) <= 40;
    }

    /* ================================
     *  INTERDICTION DU FEU
     * ================================ */

    @SubscribeEvent
    public static void onFireSpread(BlockEvent.NeighborNotifyEvent event) {
        // An event whose level is not a Level is ignored; the cast is needed to read the
        // dimension.
        if (!(event.getLevel() instanceof Level level)) return;
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) return;

        // Only fire and soul fire states are matched; every other neighbour update in the
        // dimension goes through.
        if (event.getState().is(Blocks.FIRE) || event.getState().is(Blocks.SOUL_FIRE)) {
            event.setCanceled(true); // empêche la propagation
        }
    }

    @SubscribeEvent
    public static void onFirePlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof Level level)) return;
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) return;

        // Any entity placing fire or soul fire is refused, not just players, and unlike onPlace
        // this applies to the whole dimension, not just the arena box.
        if (event.getPlacedBlock().is(Blocks.FIRE) || event.getPlacedBlock().is(Blocks.SOUL_FIRE)) {
            event.setCanceled(true);
        }
    }

    /* ================================
     *  INTERDICTION DES EXPLOSIONS
     * ================================ */

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof Level level)) return;
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) return;

        // Emptying the affected block list leaves the explosion itself in place but stops it from
        // destroying any block.
        event.getAffectedBlocks().clear(); // empêche de détruire des blocs
    }

    /* ================================
     *  BOUCLE PRINCIPALE
     * ================================ */

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) return;

        // The ServerLevel cast filters out client levels, so the manager only ticks on the server.
        ColisiumManager.tick(level);
    }

    public static void onServerTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) return;

        ColisiumManager.tick(level);
    }

    /* ================================
     *  PROTECTIONS DE LA MAP
     * ================================ */

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Breaks with no player attached return early and are never cancelled here.
        if (event.getPlayer() == null) return;
        if (isInsideColisium(event.getPlayer().level(), event.getPos())) {
            // Inside the box, only a ServerPlayer with permission level 2 or higher may break
            // blocks; any other player is cancelled.
            if (!(event.getPlayer() instanceof ServerPlayer sp) ||
                    !sp.hasPermissions(2)) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-players skip this check, though fire placed by them is still refused
        // by onFirePlace.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        if (isInsideColisium(player.level(), event.getPos())) {
            if (!player.hasPermissions(2)) {
                event.setCanceled(true);
            }
        }
    }
}
