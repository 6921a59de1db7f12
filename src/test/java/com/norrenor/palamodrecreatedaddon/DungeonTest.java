/*
 * Exercises dungeon commands end to end: an operator creates, prices, closes and grants access to
 * dungeons, players join and leave, and Hooks reads positions, blocks and mobs back from the
 * running server. Each dungeon gets its own dimension, and joining records the player's spot so
 * that leaving can return them there. Prices are either money or an item stack, charged on each
 * join except to players given builder permission. A second session on the same directory checks
 * that a dungeon and its price survive a restart.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

/** Dungeons: /dungeon, paid entry, return point, and the dungeon mobs. */
class DungeonTest {
    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        /**
         * Looks up an online player by name on the running server; every hook below goes through
         * it.
         */
        private static ServerPlayer player(String name) {
            return Game.server().getPlayerList().getPlayerByName(name);
        }

        /** Dimension and block position of the player. */
        public static String where(String name) {
            ServerPlayer p = player(name);
            // Formats as the dimension id, a space, then x, y, z with comma separators, for
            // example palamodrecreatedaddon:dungeon_1 0, 65, 0.
            return p.level().dimension().location() + " " + p.blockPosition().toShortString();
        }

        /** Living mobs in the player's level. */
        public static int mobs(String name) {
            // Only living Mob entities count, so mobs that are killed but not yet removed are left
            // out.
            return (int) player(name).serverLevel().getEntities().stream().filter(e -> e instanceof Mob && e.isAlive()).count();
        }

        public static void killMobs(String name) {
            // Kills every Mob in the player's level, which the colisium tests use to clear a wave.
            player(name).serverLevel().getEntities().stream().filter(e -> e instanceof Mob).forEach(e -> ((Mob) e).kill());
        }

        public static String block(String name, int x, int y, int z) {
            // Reads the player's current level, so the same coordinates give the arena or the
            // overworld depending on where the player is.
            return String.valueOf(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(
                    player(name).level().getBlockState(new net.minecraft.core.BlockPos(x, y, z)).getBlock()));
        }
    }

    @Test
    void enteringAPaidDungeonChargesOnceAndLeavingReturnsToWhereThePlayerWas() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // The name typed as Crypte is stored lowercase, and the first dungeon gets the
            // dimension dungeon_1.
            String out = game.run("join Admin", "server /op Admin", "/dungeon create Crypte", "/dungeon pay crypte money 100");
            assertTrue(out.contains("Dungeon crypte créé (palamodrecreatedaddon:dungeon_1).") && out.contains("payant 100$"), out);
            game.run("join Bob", "server /tp Bob 7 64 9", "server /money add Bob 150", "/dungeon join crypte");
            // Joining puts Bob at 0, 65, 0 in the dungeon dimension.
            assertEquals("palamodrecreatedaddon:dungeon_1 0, 65, 0", game.call(Hooks.class, "where", "Bob"));
            out = game.run("/dungeon leave", "/money");
            // A balance of 150$ after one join and one leave is the figure the test expects when
            // the 100 fee is taken a single time.
            assertTrue(out.contains("[Bob] Tu as quitté le dungeon.") && out.contains("[Bob] Votre compte actuel: 150$"), out);
            assertEquals("minecraft:overworld 7, 64, 9", game.call(Hooks.class, "where", "Bob"));
        }
        try (GameSession game = GameSession.start(dir)) {
            // In the restarted game crypte is still listed and still costs 100, so Carl, with 50
            // taken away, is refused and stays at the overworld join point.
            String out = game.run("join Carl", "server /money rem Carl 50", "/dungeon", "/dungeon join crypte");
            assertTrue(out.contains("Dungeons ouverts : crypte") && out.contains("Tu n'as pas assez d'argent. Requis: 100$"), out);
            assertEquals("minecraft:overworld 0, 64, 0", game.call(Hooks.class, "where", "Carl"));
        }
    }

    @Test
    void closedDungeonsAdmitBuildersOnlyAndBuildersPayNothing() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "join Admin", "server /op Admin", "/dungeon create crypte", "/dungeon pay crypte money 500",
                    "/dungeon close crypte", "as Bob");
            // A closed dungeon refuses a player without builder permission, and a non-operator
            // cannot create dungeons either.
            assertTrue(game.run("/dungeon join crypte").contains("[Bob] Ce dungeon est fermé."));
            assertFalse(game.run("/dungeon create autre").contains("créé"));
            // /dungeon perm then lists the grant with the player, the value and the dungeon.
            game.run("as Admin", "/dungeon perm crypte Bob true");
            assertTrue(game.run("/dungeon perm").contains("Bob a les perm Dungeon à true dans crypte"));
            game.run("as Bob", "/dungeon join crypte");
            assertEquals("palamodrecreatedaddon:dungeon_1 0, 65, 0", game.call(Hooks.class, "where", "Bob"));
            // Entering as a builder costs nothing: Bob's balance is unchanged despite the 500
            // price.
            assertTrue(game.run("/money").contains("Votre compte actuel: 100$"));
            // Once the permission is withdrawn and the dungeon reopened, Bob must pay 500 and
            // cannot.
            game.run("/dungeon leave", "as Admin", "/dungeon perm crypte Bob false", "/dungeon open crypte", "as Bob");
            assertTrue(game.run("/dungeon join crypte").contains("Tu n'as pas assez d'argent"));
        }
    }

    @Test
    void anItemPriceTakesTheHeldStackCountFromTheInventory() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // The item price comes from what Admin holds at /dungeon pay, three diamonds; Bob
            // holds five, so joining leaves two in his hand.
            game.run("join Admin", "server /op Admin", "/dungeon create crypte", "server /give Admin minecraft:diamond 3",
                    "/dungeon pay crypte item", "join Bob", "server /give Bob minecraft:diamond 5", "/dungeon join crypte");
            assertTrue(game.run("inv").contains("slot 0 (hand): 2 minecraft:diamond"));
            // A second join with two diamonds fails the three-diamond price, so Bob stays in the
            // overworld and has no dungeon to leave.
            String out = game.run("/dungeon leave", "/dungeon join crypte");
            assertTrue(out.contains("Tu n'as pas l'item requis x3 : minecraft:diamond"), out);
            assertEquals("minecraft:overworld 0, 64, 0", game.call(Hooks.class, "where", "Bob"));
            assertTrue(game.run("/dungeon leave").contains("Tu n'es pas dans un dungeon."));
        }
    }

    @Test
    void naturalSpawnsAreCancelledInDungeonsAndATaggedMobComesBackAfter600Ticks() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Spawns outside a dungeon still go through.
            assertTrue(game.run("join Admin", "server /op Admin", "spawn minecraft:zombie 3 64 0").contains("Spawned"));
            game.run("/dungeon create crypte", "/dungeon join crypte");
            // Inside the dungeon a plain spawn is cancelled, while the one with the spawner tag
            // goes through and is then killed.
            assertTrue(game.run("spawn minecraft:zombie 3 65 0").contains("Spawn of minecraft:zombie cancelled"));
            game.run("spawn minecraft:zombie 3 65 0 spawner");
            game.call(Hooks.class, "killMobs", "Admin");
            // The killed tagged mob returns on exactly tick 600: none after 599 ticks, one after
            // the next tick.
            game.run("tick 599");
            assertEquals(0, game.call(Hooks.class, "mobs", "Admin"));
            game.run("tick");
            assertEquals(1, game.call(Hooks.class, "mobs", "Admin"));
        }
    }
}
