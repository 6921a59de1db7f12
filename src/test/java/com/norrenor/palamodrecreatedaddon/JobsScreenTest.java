/*
 * End-to-end client tests for the jobs menu that /jobs opens and for the image buttons that E adds
 * to the inventory. Each test drives a GameSession with text commands and asserts on the text it
 * gets back. Hooks.menuPos is read through game.call to check the menu that the client holds. In
 * the jobs menu, buttons 1 to 3 open the hunter, farmer and alchemist screens, and button 4 closes
 * the menu. On the inventory, button 0 opens the player market and button 1 opens the jobs menu.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class JobsScreenTest {
    @TempDir
    Path dir;

    public static class Hooks {
        /** Where the client's copy of the open jobs menu was opened. */
        public static String menuPos() {
            // The cast throws ClassCastException if the client's open container is not a JobsMenu,
            // so this hook can only be called while the jobs menu is open.
            JobsMenu menu = (JobsMenu) Minecraft.getInstance().player.containerMenu;
            return menu.x + " " + menu.y + " " + menu.z;
        }
    }

    @Test
    void theJobsScreenShowsTheLevelsAndOpensEachJobsScreenWhichCloses() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // 150 XP leaves Mineur at level 1 (150 / 100). Setting "niveaux 3" puts Alchimiste at
            // level 3, which the screens later show as 300 XP.
            game.run("join Alice", "server /setjobs Alice mineur xp 150", "server /setjobs Alice alchimiste niveaux 3");
            // The teleport comes before /jobs so that the menu's stored x, y, z can be compared
            // against a known position on the next line.
            String out = game.run("server /tp Alice 5 70 -3", "/jobs", "screen");
            assertEquals("5 70 -3", game.call(Hooks.class, "menuPos"));
            assertTrue(out.contains("Screen JobsScreen \"Menu des Métiers\"") && out.contains("Jobs of Alice") && out.contains("Lvl 1") && out.contains("Lvl 3"), out);
            // An ImageButton at index 4 means there are five buttons. Index 0 opens Mineur, 1 to 3
            // open the entries of the screens array below, and 4 closes the menu.
            assertTrue(out.contains("textures/screens/metiercounter_pleine.png") && out.contains("[4] ImageButton"), out);
            out = game.run("click 0", "screen");
            assertTrue(out.contains("Screen MetierMineurScreen") && out.contains("MetierMineur - Niveau 1") && out.contains("XP : 150 / 200"), out);
            // Button 0 on a job screen closes it rather than going back to the jobs menu.
            assertTrue(game.run("click 0", "screen").contains("No screen is open"));
            String[] screens = {"MetierHunterGUIScreen \"MetierHunterGUI\"", "MetierFarmerGuiScreen \"MetierFarmerGui\"", "MetierAlchemisteScreen \"MetierAlchemiste\""};
            // Each pass reopens /jobs because the previous job screen is still open; loop index i
            // is the button that opens screens[i - 1].
            for (int i = 1; i <= 3; i++) {
                out = game.run("/jobs", "click " + i, "screen");
                assertTrue(out.contains("Screen " + screens[i - 1]), out);
            }
            // After the loop, out holds the alchemist screen, where level 3 shows as 300 XP
            // against the 400 of the next level.
            assertTrue(out.contains("MetierAlchemiste - Niveau 3") && out.contains("XP : 300 / 400"), out);
            assertTrue(game.run("close", "/jobs", "click 4", "screen").contains("No screen is open"));
        }
    }

    @Test
    void theInventoryOpenedWithEHasTheMarketAndJobsButtons() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "key E", "screen");
            assertTrue(out.contains("Screen InventoryScreen") && out.contains("[1] ImageButton"), out);
            assertTrue(game.run("click 1", "screen").contains("Screen JobsScreen"));
            // After the jobs screen closes, E reopens the inventory, and its button 0 opens the
            // player market.
            assertTrue(game.run("close", "key e", "click 0", "screen").contains("Screen PlayermarketScreen"));
            // Pressing E while the market is open closes it instead of reopening the inventory.
            assertTrue(game.run("key e", "screen").contains("No screen is open"));
        }
    }
}
