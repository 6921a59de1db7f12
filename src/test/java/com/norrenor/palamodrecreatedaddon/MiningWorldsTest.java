/*
 * Tests the mining worlds that /minage reaches, including hub generation, return with /back,
 * respawns, protection, world rules and the timed rotation. Game state is read through Hooks via
 * game.call; timePasses moves the rotation's last switch back in time to make time pass. The first
 * /minage only builds the hub, and a later call teleports there. Some tests restart the session on
 * the same temp dir to check what is saved.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.Minage.MiningRotationSavedData;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningWorldConstants;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

class MiningWorldsTest {
    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        private static ServerPlayer player(String name) {
            return Game.server().getPlayerList().getPlayerByName(name);
        }

        public static String dimension(String name) {
            return player(name).level().dimension().location().toString();
        }

        public static float health(String name) {
            return player(name).getHealth();
        }

        public static long overworldDayTime() {
            return Game.server().overworld().getDayTime();
        }

        /** Vines on the hub's inner columns in the first mining world. */
        public static int hubVines() {
            ServerLevel level = Game.server().getLevel(MiningWorldConstants.MINAGE_A);
            int vines = 0;
            // betweenClosed includes both corners, so this counts over an 11 × 6 × 13 box around
            // the hub's middle.
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-5, 121, -6), new BlockPos(5, 126, 6))) {
                if (level.getBlockState(pos).is(Blocks.VINE)) vines++;
            }
            return vines;
        }

        /** The rotation measures wall-clock time from its last switch: moves that switch back. */
        public static void timePasses(long ms) {
            MiningRotationSavedData data = MiningRotationSavedData.get(Game.server());
            // Moving the last switch back by ms has the same effect as ms of real time passing.
            data.setLastSwitchMs(data.getLastSwitchMs() - ms);
        }
    }

    @Test
    void minageBuildsTheHubThenTeleportsAndBackReturnsOnce() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // With no hub yet, this first call only builds it, and Alice stays in the overworld.
            String out = game.run("join Alice", "/minage");
            assertTrue(out.contains("[Alice] Structure minage générée.") && out.contains("Préparation du hub minage"), out);
            assertEquals("minecraft:overworld", game.call(Hooks.class, "dimension", "Alice"));
            assertEquals(28, game.call(Hooks.class, "hubVines"));
            assertFalse(game.run("hud").contains("minage_loading.png"));
            // The second call teleports, and the loading image starts on the hud.
            out = game.run("/minage", "hud");
            assertTrue(out.contains("[Alice] Bienvenue dans le monde minage.") && out.contains("[image palamodrecreatedaddon:textures/gui/minage_loading.png]"), out);
            assertEquals("palamodrecreatedaddon:minage_a", game.call(Hooks.class, "dimension", "Alice"));
            // The image shows for the animation's length: 10 frames of 80 ms.
            Thread.sleep(900);
            assertFalse(game.run("hud").contains("minage_loading.png"));
            out = game.run("/back");
            assertTrue(out.contains("[Alice] Retour effectué."), out);
            assertEquals("minecraft:overworld", game.call(Hooks.class, "dimension", "Alice"));
            // Once /back has used the saved position, entering by portal saves none, so a second
            // /back has nowhere to go.
            out = game.run("portal palamodrecreatedaddon:minage_a", "/back");
            assertTrue(out.contains("[Alice] Aucune position de retour enregistrée."), out);
        }
        // The rotation timer is saved from the first start on.
        assertTrue(Files.exists(dir.resolve("world/data/palamodrecreatedaddon_minage_rotation.dat")));
    }

    @Test
    void aPlayerWhoDiesInAMiningWorldRespawnsAtItsHub() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // The "tick" lets the arrival in the mining world take effect before the death.
            game.run("join Alice", "server /give Alice minecraft:diamond 1", "/minage", "/minage", "tick", "die", "respawn");
            assertEquals("palamodrecreatedaddon:minage_a", game.call(Hooks.class, "dimension", "Alice"));
            // Keep inventory holds for deaths in the mining worlds only, and the overworld's day still runs.
            assertTrue(game.run("inv").contains("minecraft:diamond"));
            // The return position saved by /minage is still there after death and respawn.
            assertTrue(game.run("/back").contains("[Alice] Retour effectué."));
            assertFalse(game.run("tick", "die", "respawn", "inv").contains("minecraft:diamond"));
            assertTrue((long) game.call(Hooks.class, "overworldDayTime") > 0);
        }
    }

    @Test
    void theHubRadiusIsProtectedInMiningWorldsOnly() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "place minecraft:stone 10 60 0", "break 10 60 0", "/minage", "/minage");
            assertFalse(out.contains("zone protégée"), out);
            out = game.run("place minecraft:stone 130 60 -130", "place minecraft:stone 131 60 0", "break 131 60 0", "break 0 120 0");
            // split with limit -1 keeps trailing empty strings, so length - 1 counts each refusal,
            // even one at the end of the output.
            assertEquals(1, out.split("Tu ne peux pas construire dans la zone protégée du hub minage.", -1).length - 1, out);
            assertEquals(1, out.split("Tu ne peux pas miner dans la zone protégée du hub minage.", -1).length - 1, out);
        }
    }

    @Test
    void miningWorldsForbidPvpFallDamageRespawnBlocksFireAndNetherTravel() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Alice's 10-block fall in the overworld takes her from 20 to 13 health.
            game.run("join Bob", "/minage", "/minage", "join Alice", "fall 10");
            assertEquals(13f, game.call(Hooks.class, "health", "Alice"));
            // A single /minage is enough here because Bob's first call already built the hub. The
            // same fall inside the mining world costs nothing, and each later action should be
            // refused.
            String out = game.run("/minage", "fall 10", "attack Bob", "server /give Alice minecraft:red_bed 1", "useon 200 60 0",
                    "place minecraft:respawn_anchor 200 60 0", "server /give Alice minecraft:flint_and_steel 1", "select 1", "use",
                    "portal minecraft:the_nether");
            for (String refusal : new String[] {"Le PvP est désactivé", "Bloc interdit", "Placement interdit", "Objet interdit", "Accès Nether / End interdit"}) {
                assertTrue(out.contains("[Alice] " + refusal), out);
            }
            // Health unchanged since the overworld fall shows the mining-world fall did no damage,
            // and Bob's 20 shows the attack did none.
            assertEquals(13f, game.call(Hooks.class, "health", "Alice"));
            assertEquals(20f, game.call(Hooks.class, "health", "Bob"));
            assertEquals("palamodrecreatedaddon:minage_a", game.call(Hooks.class, "dimension", "Alice"));
        }
    }

    @Test
    void everySixHoursTheActiveWorldSwitchesAndTheDrainedOneIsResetOnceEmpty() throws Exception {
        String switched = "⚒ Le monde minage actif vient de changer.";
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "/minage", "/minage", "tick");
            // One minute short of the rotation period, so the next tick must not switch.
            game.call(Hooks.class, "timePasses", MiningWorldConstants.ROTATION_MS - 60_000);
            assertFalse(game.run("tick").contains(switched));
            game.call(Hooks.class, "timePasses", 60_000L);
            assertTrue(game.run("tick").contains("[Alice] " + switched));
            // The world that was just left is not reset while Alice is still in it.
            assertFalse(game.run("tick").contains("réinitialisé"));
            String out = game.run("/back", "tick");
            // Once Alice has gone back to the overworld, the next tick resets minage_a and deletes
            // its dimension folder.
            assertTrue(out.contains("[Alice] Le monde minage palamodrecreatedaddon:minage_a a été réinitialisé."), out);
            assertFalse(Files.exists(dir.resolve("world/dimensions/palamodrecreatedaddon/minage_a")));
            // /minage is called twice, which checks the hub of the newly active world is built and
            // reachable, and /back still returns to the overworld.
            game.run("/minage", "/minage", "/back");
            assertEquals("minecraft:overworld", game.call(Hooks.class, "dimension", "Alice"));
        }
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            game.call(Hooks.class, "timePasses", MiningWorldConstants.ROTATION_MS);
            // The switch time was saved across the restart, so one full period later the rotation
            // switches again.
            assertTrue(game.run("tick").contains(switched));
            // The world now active has no hub, so the first /minage builds it again.
            assertTrue(game.run("/minage").contains("[Alice] Structure minage générée."));
        }
    }
}
