/*
 * Restricts which mobs may appear in dungeon levels and brings killed dungeon mobs back after a
 * delay. onFinalizeSpawn cancels natural, chunk-generation, breeding, structure and patrol spawns
 * there and tags every other spawn with two persistent flags. onMobDeath queues a respawn only for
 * mobs carrying both flags, and onServerTick counts each queued entry down and spawns a fresh
 * tagged mob at the stored block. The static PENDING list is shared by the death and tick handlers
 * and lives only in memory.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber
public class DungeonMobEvents {

    private static final String TAG_ALLOWED = "PalamodDungeonAllowedSpawn";
    private static final String TAG_RESPAWN = "PalamodDungeonRespawn";
    /**
     * Counted in server ticks by onServerTick; 600 ticks is 30 seconds at the normal 20 ticks per
     * second.
     */
    private static final int RESPAWN_DELAY_TICKS = 600; // 30s
    /**
     * Entries for every dimension share this list; since it is only a static field, entries still
     * waiting when the server stops are not kept.
     */
    private static final List<PendingRespawn> PENDING = new ArrayList<>();

    private DungeonMobEvents() {}

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (!DungeonManager.isDungeon(level, level.getServer())) {
            return;
        }
        Mob mob = event.getEntity();
        MobSpawnType type = event.getSpawnType();
        // Every other spawn type, such as spawner, spawn egg or command spawns, falls through and
        // is allowed.
        boolean blocked = type == MobSpawnType.NATURAL || type == MobSpawnType.CHUNK_GENERATION
                || type == MobSpawnType.BREEDING || type == MobSpawnType.STRUCTURE
                || type == MobSpawnType.PATROL;
        if (blocked) {
            event.setSpawnCancelled(true);
            return;
        }
        // Persistent data is saved with the entity, so the flags are still there when the mob
        // later dies.
        CompoundTag data = mob.getPersistentData();
        data.putBoolean(TAG_ALLOWED, true);
        data.putBoolean(TAG_RESPAWN, true);
    }

    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        if (!(mob.level() instanceof ServerLevel level)) {
            return;
        }
        if (!DungeonManager.isDungeon(level, level.getServer())) {
            return;
        }
        CompoundTag data = mob.getPersistentData();
        // getBoolean returns false for a missing key, so a mob without both flags is never queued.
        if (!data.getBoolean(TAG_ALLOWED) || !data.getBoolean(TAG_RESPAWN)) {
            return;
        }
        EntityType<?> type = mob.getType();
        BlockPos pos = mob.blockPosition();
        // The replacement appears where the mob died, not where it first spawned.
        PENDING.add(new PendingRespawn(level.dimension(), type, pos, RESPAWN_DELAY_TICKS));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (event.getServer() == null) {
            return;
        }
        Iterator<PendingRespawn> it = PENDING.iterator();
        while (it.hasNext()) {
            PendingRespawn pending = it.next();
            // An entry queued with 600 reaches 0 on its 600th decrement and is handled on that
            // same tick.
            pending.ticks--;
            if (pending.ticks > 0) {
                continue;
            }
            // If the dimension no longer resolves, the entry is dropped without spawning anything.
            ServerLevel level = event.getServer().getLevel(pending.dimension);
            if (level != null) {
                Entity entity = pending.type.create(level);
                if (entity instanceof Mob mob) {
                    // Adding 0.5 centres the mob on the block's X and Z; yaw and pitch are reset
                    // to zero.
                    mob.moveTo(pending.pos.getX() + 0.5, pending.pos.getY(), pending.pos.getZ() + 0.5,
                            0.0F, 0.0F);
                    CompoundTag data = mob.getPersistentData();
                    // Tagging the new mob again means it is queued again when it dies, so a
                    // dungeon mob keeps coming back.
                    data.putBoolean(TAG_ALLOWED, true);
                    data.putBoolean(TAG_RESPAWN, true);
                    level.addFreshEntity(mob);
                }
            }
            // Removing through the iterator lets the list shrink during the loop without a
            // ConcurrentModificationException; it runs whether or not a mob was spawned.
            it.remove();
        }
    }

    private static class PendingRespawn {
        private final ResourceKey<Level> dimension;
        private final EntityType<?> type;
        private final BlockPos pos;
        /**
         * Remaining ticks before the respawn; the only field that changes after construction.
         */
        private int ticks;

        private PendingRespawn(ResourceKey<Level> dimension, EntityType<?> type, BlockPos pos, int ticks) {
            this.dimension = dimension;
            this.type = type;
            // immutable() makes sure the stored position cannot change if the BlockPos passed in
            // is a mutable one.
            this.pos = pos.immutable();
            this.ticks = ticks;
        }
    }
}
