/*
 * Runs the colisium wave fights. startRun teleports a player to the arena and spawns the first
 * wave. tick, given a level, drops runs whose player is not in that level, and spawns the next
 * wave once every tracked mob is dead, until the difficulty's wave count is reached. All state is
 * static: the runs keyed by player UUID, plus the lobby and arena positions that setUp reloads
 * from saved data once per server instance.
 */
package com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonManager;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.ReturnTeleportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * The colisium: its lobby, and one run of waves per player; a wave comes once the previous one is
 * dead.
 */
public final class ColisiumManager {

    public static final ResourceKey<Level> COLISEUM_DIMENSION = ColisiumDimensionKeys.COLISEUM_LEVEL;

    /**
     * Read back from ColisiumSpawnSavedData once the server runs; /colisium setspawn moves both.
     */
    public static BlockPos LOBBY_POS = new BlockPos(46, 2, 44);
    /**
     * Set to LOBBY_POS here and again in setUp; the arena teleport and the mob circle are both
     * placed from it.
     */
    public static BlockPos ARENA_CENTER = LOBBY_POS;

    /**
     * Mobs of wave n are WAVE_MOBS[n - 1], cycling once the list is used up.
     */
    private static final String[] WAVE_MOBS = {"zombie", "spider", "husk", "cave_spider", "zombified_piglin"};
    /**
     * One run per player UUID; startRun refuses a second run while one is stored here.
     */
    private static final Map<UUID, Run> RUNS = new HashMap<>();
    /**
     * Compared by identity, so a new server object in the same process runs setUp again.
     */
    private static MinecraftServer setUpFor;

    /**
     * Each constant gives the wave count, then the mobs per wave; NORMAL, for instance, is 4 waves
     * of 3 mobs.
     */
    public enum Difficulty {
        EASSY(3, 2),
        NORMAL(4, 3),
        DIFFICILE(5, 5),
        CAUCHEMAR(7, 8);

        private final int waves;
        private final int mobsPerWave;

        Difficulty(int waves, int mobsPerWave) {
            this.waves = waves;
            this.mobsPerWave = mobsPerWave;
        }
    }

    private static final class Run {
        private final Difficulty difficulty;
        private final List<Mob> mobs = new ArrayList<>();
        /**
         * Counts the waves spawned so far: 0 before the first, and equal to the difficulty's waves
         * once the last one has come.
         */
        private int wave;

        private Run(Difficulty difficulty) {
            this.difficulty = difficulty;
        }

        private void discardMobs() {
            mobs.forEach(Entity::discard);
            mobs.clear();
        }
    }

    private ColisiumManager() {
    }

    /**
     * Once per server: builds the colisium if it never was, and reads the saved spawn back.
     */
    private static void setUp(MinecraftServer server) {
        if (setUpFor == server) {
            return;
        }
        setUpFor = server;
        ColisiumStructureBootstrap.ensureGenerated(server);
        // The stored spawn replaces the default position for both the lobby and the arena centre.
        LOBBY_POS = ColisiumSpawnSavedData.get(server).getSpawnPos();
        ARENA_CENTER = LOBBY_POS;
    }

    public static void teleportToLobby(ServerPlayer player) {
        setUp(player.server);
        DungeonManager.teleportToLobby(player);
    }

    public static void startRun(ServerPlayer player, Difficulty difficulty) {
        setUp(player.server);
        ServerLevel level = player.server.getLevel(COLISEUM_DIMENSION);
        // Null when the server has no such dimension loaded.
        if (level == null) {
            player.sendSystemMessage(Component.literal("Map colisium introuvable."));
            return;
        }
        if (RUNS.containsKey(player.getUUID())) {
            player.sendSystemMessage(Component.literal("Tu as déjà un combat en cours.").withStyle(ChatFormatting.RED));
            return;
        }

        // Saved before the teleport, while the player still stands at the point they should return
        // to.
        ReturnTeleportManager.saveReturnPoint(player);
        player.teleportTo(level, ARENA_CENTER.getX() + 0.5, ARENA_CENTER.getY(), ARENA_CENTER.getZ() + 0.5,
                player.getYRot(), player.getXRot());
        Run run = new Run(difficulty);
        RUNS.put(player.getUUID(), run);
        player.sendSystemMessage(Component.literal("Colisium " + difficulty.name().toLowerCase() + " : "
                + difficulty.waves + " vagues.").withStyle(ChatFormatting.GOLD));
        // The first wave spawns at once, so the run already has mobs when tick next checks it.
        spawnWave(level, player, run);
    }

    /**
     * Ends the player's run and removes its mobs still alive; does nothing without a run.
     */
    public static void stopRun(ServerPlayer player) {
        Run run = RUNS.remove(player.getUUID());
        if (run != null) {
            run.discardMobs();
        }
    }

    /**
     * A run ends when its player is gone, dead or out of the colisium; otherwise the next wave
     * comes once every mob of the current one is dead.
     */
    public static void tick(ServerLevel level) {
        setUp(level.getServer());
        Iterator<Map.Entry<UUID, Run>> it = RUNS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Run> e = it.next();
            Run run = e.getValue();
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(e.getKey());
            // The level compared is the one passed in, so tick ends every run whose player is in
            // any other level at that moment.
            if (player == null || !player.isAlive() || player.level() != level) {
                run.discardMobs();
                it.remove();
                continue;
            }
            // isAlive is false for killed mobs and for removed ones alike, so mobs gone by any
            // means clear the wave.
            run.mobs.removeIf(mob -> !mob.isAlive());
            if (!run.mobs.isEmpty()) {
                continue;
            }
            // With EASSY (3 waves), after wave 3 is cleared wave is 3, which is not below 3, so
            // the run ends with the victory message.
            if (run.wave < run.difficulty.waves) {
                spawnWave(level, player, run);
                continue;
            }
            player.sendSystemMessage(Component.literal("Colisium terminé ! Toutes les vagues sont vaincues.")
                    .withStyle(ChatFormatting.GOLD));
            // No mobs remain, so removing the entry needs no discard.
            it.remove();
        }
    }

    /**
     * The mobs stand on a circle of radius 8 around the arena centre and target the player.
     */
    private static void spawnWave(ServerLevel level, ServerPlayer player, Run run) {
        run.wave++;
        // Cycles through the five ids: wave 1 is zombie, wave 5 is zombified_piglin, and wave 6 is
        // zombie again, since (6 - 1) % 5 is 0.
        String id = WAVE_MOBS[(run.wave - 1) % WAVE_MOBS.length];
        int count = run.difficulty.mobsPerWave;
        for (int i = 0; i < count; i++) {
            Entity entity = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.withDefaultNamespace(id)).create(level);
            // Anything that is not a Mob, including a null from create, is skipped and not
            // tracked.
            if (!(entity instanceof Mob mob)) {
                continue;
            }
            // Evenly spaced: with 4 mobs the angles are 0, π/2, π and 3π/2, which places them 8
            // blocks east, south, west and north of the centre.
            double angle = 2 * Math.PI * i / count;
            mob.moveTo(ARENA_CENTER.getX() + 0.5 + 8 * Math.cos(angle), ARENA_CENTER.getY(),
                    ARENA_CENTER.getZ() + 0.5 + 8 * Math.sin(angle), 0.0F, 0.0F);
            mob.setTarget(player);
            level.addFreshEntity(mob);
            run.mobs.add(mob);
        }
        player.sendSystemMessage(Component.literal("Vague " + run.wave + "/" + run.difficulty.waves
                + " : " + count + " monstres.").withStyle(ChatFormatting.YELLOW));
    }
}
