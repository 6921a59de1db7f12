/*
 * Drives console sessions that give players items and sell the held stack at prices read from a
 * sell_prices.toml file in the session's config folder. The tests check the payout, the remaining
 * stack, refusals, operator-only price editing and reloading. They also check the first-login
 * bonus and welcome, and that money changed directly in the Palamod player variables reaches the
 * account. Starting a second session on the same directory is a restart, so values written by the
 * first must be read back.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import net.silwox.palamod.network.PalamodModVariables;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

class SellTest {
    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        /**
         * Adds to the Palamod Money variable directly, without any addon command, so a test can
         * check that such a raise reaches the addon's account.
         */
        public static void raiseExternalMoney(String name, double amount) {
            ServerPlayer player = Game.server().getPlayerList().getPlayerByName(name);
            player.getData(PalamodModVariables.PLAYER_VARIABLES).Money += amount;
        }
    }

    /**
     * Resolved against the session directory, so each test reads the file its own game wrote.
     */
    private Path prices() {
        return dir.resolve("config/palamodrecreatedaddon/sell_prices.toml");
    }

    @Test
    void sellingPaysTheConfiguredPriceAndTheBalanceIsKept() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // The file exists before any command runs, so starting the game writes it with a
            // diamond price of 250.
            assertTrue(Files.readString(prices()).contains("\"minecraft:diamond\" = 250"));
            String out = game.run("join Alice", "server /give Alice minecraft:diamond 5", "/sell 2", "inv");
            // Selling 2 of the 5 diamonds at 250 pays 2 × 250 = 500 and leaves 3 in the hand slot.
            assertTrue(out.contains("[Alice] Vente réussie : 2x item.minecraft.diamond -> 500$"), out);
            assertTrue(out.contains("slot 0 (hand): 3 minecraft:diamond"), out);
            // 100 starting money plus 500 gives 600; the test lets 20 ticks pass before asking.
            assertTrue(game.run("tick 20", "/money").contains("[Alice] Votre compte actuel: 600$"));
        }
        try (GameSession game = GameSession.start(dir)) {
            // A new session on the same directory still shows 600, so the balance survives the
            // restart.
            assertTrue(game.run("join Alice", "/money").contains("[Alice] Votre compte actuel: 600$"));
        }
    }

    @Test
    void sellRefusesTooFewItemsAndItemsWithoutPrice() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "server /give Alice minecraft:diamond 3", "/sell 9");
            assertTrue(out.contains("Tu n'as pas le bon nombre d'items. Tu en as 3 en main, mais tu veux en vendre 9."), out);
            // The chest lands in slot 1, and "select 1" makes it the held stack, which has no
            // configured price.
            out = game.run("server /give Alice minecraft:chest 1", "select 1", "/sell 1");
            assertTrue(out.contains("Cet item ne peut pas être vendu ou n'a pas de prix configuré."), out);
            // Both refused sales leave the starting 100 untouched.
            assertTrue(game.run("/money").contains("[Alice] Votre compte actuel: 100$"));
        }
    }

    @Test
    void pricesAreEditedByOperatorsOnly() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "server /give Bob minecraft:chest 1");
            // Bob is not an operator yet, so the price is not added.
            String out = game.run("/sell add 7");
            assertFalse(out.contains("Prix ajouté"), out);
            // Once Bob is opped, the held chest gets price 7, and selling 1 pays 1 × 7.
            out = game.run("server /op Bob", "/sell add 7", "/sell 1");
            assertTrue(out.contains("-> 7$"), out);
            assertTrue(Files.readString(prices()).contains("\"minecraft:chest\" = 7"));
            // Removing targets the item in hand, so a chest is given first, and its entry then
            // disappears from the file.
            game.run("server /give Bob minecraft:chest 1", "/sell remove");
            assertFalse(Files.readString(prices()).contains("minecraft:chest"));
            // Only the file is changed here; the new 300 applies after "/sell reload".
            Files.writeString(prices(), Files.readString(prices()).replace("\"minecraft:diamond\" = 250", "\"minecraft:diamond\" = 300"));
            out = game.run("/sell reload", "server /give Bob minecraft:diamond 1", "select 1", "/sell 1");
            assertTrue(out.contains("Configuration /sell rechargée.") && out.contains("-> 300$"), out);
        }
    }

    @Test
    void theFirstLoginGivesMoneyOnceAndWelcomesThePlayer() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice");
            assertTrue(out.contains("[Alice] ✦ Bienvenue ! 100$ ont été ajoutés ✦") && out.contains("[Alice] *********[Version:1.0.0]*****")
                    && out.contains("[Alice]  - /f create -crée une faction"), out);
            // Opening chat shows a "[Global]" button on the chat screen.
            assertTrue(game.run("chat", "screen").contains("Button \"[Global]\""));
            // Leaving and joining again gives no second welcome bonus, and the balance stays at
            // 100, but the version banner is shown again.
            out = game.run("leave", "join Alice", "/money");
            assertFalse(out.contains("Bienvenue !"), out);
            assertTrue(out.contains("[Alice] Votre compte actuel: 100$") && out.contains("[Alice] *********[Version:1.0.0]*****"), out);
        }
    }

    @Test
    void moneyRaisedOutsideIsDepositedOnce() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "tick 1");
            // Passes 40.0 as a plain double, since only plain Java values cross into the game's
            // class loader.
            game.call(Hooks.class, "raiseExternalMoney", "Alice", 40.0);
            // 100 + 40 = 140 shows the outside raise counted once after 20 ticks, not added again
            // on later ticks.
            assertTrue(game.run("tick 20", "/money").contains("[Alice] Votre compte actuel: 140$"));
        }
    }
}
