/*
 * Drives the colisium commands through a GameSession and checks chat output, positions and blocks
 * through the shared DungeonTest hooks. Each test gets a fresh game directory seeded with the
 * arena JSON. Tests that start a second session on the same directory check what the game kept on
 * disk: the one-time build and the spawn set by an operator. The protection test compares blocks
 * near the arena, where non-operators cannot place or break and explosions do nothing, with blocks
 * in the overworld after exit.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

/** The colisium: lobby, runs, exit, spawn, one-time build and protection. */
class ColisiumTest {
    /**
     * A fresh directory for each test; both sessions within one test share it, which is how
     * restarts are checked.
     */
    @TempDir
    Path dir;

    /**
     * Reuses the dungeon hooks: where, block, mobs and killMobs each resolve the named player's
     * current level.
     */
    private static final Class<?> HOOKS = DungeonTest.Hooks.class;

    /**
     * The colisium's JSON is exported to config/ in the working directory (for the tests, target/), the game directory
     * in the game, and imported from the game's config folder: the test game directory gets the same copy.
     */
    @BeforeEach
    void colisiumJson() throws Exception {
        // The copy has to exist before GameSession.start reads the config; because the directory
        // is new for every test, Files.copy never meets an existing col.json.
        Path folder = Files.createDirectories(dir.resolve("config/palamodrecreatedaddon/MagicalChalk"));
        try (InputStream in = ColisiumTest.class.getResourceAsStream("/assets/palamodrecreatedaddon/colisium/col.json")) {
            Files.copy(in, folder.resolve("col.json"));
        }
    }

    @Test
    void theColisiumIsBuiltOnceAndExitReturnsToWhereThePlayerWas() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "server /tp Bob 7 64 9");
            String out = game.run("/colisium");
            assertTrue(out.contains("[Bob] Colisium généré avec succès."), out);
            // The first /colisium builds the arena and puts Bob at 46, 2, 44, standing on stone at
            // y 1.
            assertEquals("palamodrecreatedaddon:colisium 46, 2, 44", game.call(HOOKS, "where", "Bob"));
            assertEquals("minecraft:stone", game.call(HOOKS, "block", "Bob", 46, 1, 44));
            // As an operator Bob breaks the floor block, which marks the arena for the restart
            // check below; a run is also started so that exit is checked with one in progress.
            game.run("server /op Bob", "break 46 1 44", "/colisium eassy");
            out = game.run("/colisium exit");
            assertTrue(out.contains("[Bob] Tu as quitté le colisium."), out);
            // Exit restores the overworld position Bob had before entering, not the arena spawn.
            assertEquals("minecraft:overworld 7, 64, 9", game.call(HOOKS, "where", "Bob"));
            assertTrue(game.run("/colisium exit").contains("Tu n'es pas dans le colisium."));
        }
        try (GameSession game = GameSession.start(dir)) {
            // After the restart the arena is not rebuilt: there is no generation message, and the
            // block Bob broke is still air.
            String out = game.run("join Bob", "tick", "/colisium");
            assertFalse(out.contains("généré"), out);
            assertEquals("minecraft:air", game.call(HOOKS, "block", "Bob", 46, 1, 44));
        }
    }

    @Test
    void aRunBringsEachWaveOnceTheLastIsDeadAndExitEndsIt() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Bob", "/colisium eassy");
            // A run announces its wave count and the size of the first wave; a second run while
            // one is active is refused.
            assertTrue(out.contains("Colisium eassy : 3 vagues.") && out.contains("Vague 1/3 : 2 monstres."), out);
            assertTrue(game.run("/colisium normal").contains("Tu as déjà un combat en cours."));
            // Each tick after all mobs die brings the next wave, so waves 2 and 3 each need one
            // kill-and-tick round.
            for (int wave = 2; wave <= 3; wave++) {
                game.call(HOOKS, "killMobs", "Bob");
                assertTrue(game.run("tick").contains("Vague " + wave + "/3"));
            }
            game.call(HOOKS, "killMobs", "Bob");
            assertTrue(game.run("tick").contains("Colisium terminé !"));
            // After the finished run a new one can start; cauchemar has 7 waves, the first with 8
            // mobs.
            out = game.run("/colisium cauchemar");
            assertTrue(out.contains("Vague 1/7 : 8 monstres."), out);
            game.run("/colisium exit", "as Bob", "/colisium");
            // Re-entering after exit finds no living mobs in the arena, so ending a run removes
            // its wave.
            assertEquals(0, game.call(HOOKS, "mobs", "Bob"));
        }
    }

    @Test
    void setspawnIsForOperatorsAndKeptAfterARestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "/colisium", "server /tp Bob 10 5 10");
            // Without operator rights setspawn gives no confirmation; with them it saves Bob's
            // current block position.
            assertFalse(game.run("/colisium setspawn").contains("Spawn du colisium"));
            assertTrue(game.run("server /op Bob", "/colisium setspawn").contains("Spawn du colisium défini à: 10 5 10"));
        }
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "tick", "/colisium");
            // Alice, a new player in a new session, arrives at the saved spawn rather than the
            // default 46, 2, 44.
            assertEquals("palamodrecreatedaddon:colisium 10, 5, 10", game.call(HOOKS, "where", "Alice"));
        }
    }

    @Test
    void nearTheArenaOnlyOperatorsBuildAndExplosionsBreakNothing() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Bob is not an operator here: his stone at 86 2 44 is refused, the one at 87 2 44 is
            // placed, and his break of the floor is undone.
            game.run("join Bob", "/colisium", "place minecraft:stone 86 2 44", "place minecraft:stone 87 2 44", "break 46 1 44");
            assertEquals("minecraft:air", game.call(HOOKS, "block", "Bob", 86, 2, 44));
            assertEquals("minecraft:stone", game.call(HOOKS, "block", "Bob", 46, 1, 44));
            game.run("explode 87 2 44");
            // The explosion leaves the stone at 87 2 44 in place, so explosion protection reaches
            // the block that build protection let Bob place.
            assertEquals("minecraft:stone", game.call(HOOKS, "block", "Bob", 87, 2, 44));
            game.run("server /op Bob", "place minecraft:stone 46 3 44");
            assertEquals("minecraft:stone", game.call(HOOKS, "block", "Bob", 46, 3, 44));
            // The same stone and explosion in the overworld at 0 60 0 clear the block, so the
            // protection belongs to the arena.
            game.run("/colisium exit", "place minecraft:stone 0 60 0", "explode 0 60 0");
            assertEquals("minecraft:air", game.call(HOOKS, "block", "Bob", 0, 60, 0));
        }
    }
}
