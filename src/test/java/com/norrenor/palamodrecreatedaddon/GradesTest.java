/*
 * Checks the grade system: grade commands need their permission nodes, a grade can make its holder
 * an operator, and operator status is reset to match the grade each time a player joins. Grades
 * live in a JSON file that the tests edit on disk and then reload. The file is deleted before and
 * after every test, so edits never carry over from one test to another.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

class GradesTest {
    /**
     * A path shared with StartTest; the game writes the file there, since the tests read it right
     * after grade commands.
     */
    static final Path GRADES = StartTest.GRADES;
    /**
     * The reply the game gives to a command the sender may not run; counting it counts refusals.
     */
    static final String REFUSED = "Unknown or incomplete command";

    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        public static String gameMode(String name) {
            // Reads the named player's game mode id, such as creative.
            return Game.server().getPlayerList().getPlayerByName(name).getGameMode().getName();
        }
    }

    @BeforeEach
    @AfterEach
    void defaultGrades() throws Exception {
        Files.deleteIfExists(GRADES);
    }

    @Test
    void gradeCommandsNeedTheirNodesAndTheOpFollowsTheGradeAtLogin() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "join Bob");
            // All four grade commands are refused for a non-operator; splitting with limit -1
            // counts the four matches.
            String out = game.run("/grade create vip", "/grade add Alice admin", "/grade remove Alice", "/grade reload");
            assertEquals(4, out.split(REFUSED, -1).length - 1, out);
            // Grade names are lowercased on creation while the prefix keeps the typed case; giving
            // Alice the admin grade makes her an operator.
            out = game.run("server /op Bob", "/grade create Vip", "/grade add Alice nope", "/grade add Alice admin");
            assertTrue(out.contains("[Bob] Grade créé dans le fichier config: vip") && out.contains("[Bob] Grade introuvable: nope"), out);
            assertTrue(out.contains("[Server] Made Alice a server operator") && out.contains("[Bob] Le joueur Alice a reçu le grade admin"), out);
            assertTrue(Files.readString(GRADES).contains("\"prefix\": \"[Vip]\""));
            // On rejoin, Alice's admin grade restores the op she lost, and Bob, an operator
            // without such a grade, loses his.
            out = game.run("as Alice", "leave", "server /deop Alice", "join Alice", "as Bob", "leave", "join Bob");
            assertTrue(out.contains("Made Alice a server operator") && out.contains("Made Bob no longer a server operator"), out);
            out = game.run("as Alice", "/grade remove Alice");
            assertTrue(out.contains("[Alice] Le joueur Alice revient au grade par défaut") && out.contains("Made Alice no longer a server operator"), out);
        }
    }

    @Test
    void aCommandTheGradeAllowsIsRunForThePlayerAtLevelFourAndReloadReadsTheFile() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Bob", "server /grade add Bob moderateur");
            // The moderateur grade lets Bob change his game mode but not give items.
            String out = game.run("/gamemode creative", "/give Bob minecraft:diamond 1", "inv");
            assertEquals("creative", game.call(Hooks.class, "gameMode", "Bob"));
            assertTrue(out.contains(REFUSED) && !out.contains("diamond"), out);
            // Turns the permission entry written as "kill" at the end of a line into "give"; if
            // the file's layout changes, the replace matches nothing.
            Files.writeString(GRADES, Files.readString(GRADES).replace("\"kill\"\n", "\"give\"\n"));
            // After the reload the give works for Bob, yet its usual server feedback line does not
            // appear.
            out = game.run("server /grade reload", "/give Bob minecraft:diamond 1", "inv");
            assertTrue(out.contains("grades.json rechargé.") && out.contains("1 minecraft:diamond") && !out.contains("Gave"), out);
            // Once the grade is removed, Bob's gamemode command no longer works and he stays in
            // creative.
            game.run("server /grade remove Bob", "/gamemode survival");
            assertEquals("creative", game.call(Hooks.class, "gameMode", "Bob"));
        }
    }
}
