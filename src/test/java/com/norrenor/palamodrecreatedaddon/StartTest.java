/*
 * Starts sessions and checks what the mod writes and logs at startup: the job and spike TOML files
 * under the session's config folder, and the grades JSON in the working directory. It also checks
 * the title screen logo. The grades file is shared by every session in that directory, so each
 * test sets it up first and removes or rebuilds it. Messages written to standard error are
 * captured to check the startup log lines.
 */
package com.norrenor.palamodrecreatedaddon;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class StartTest {
    /** The grades file is read from the game's working directory (for the tests, target/). */
    static final Path GRADES = Path.of("config/palamodrecreatedaddon/grades.json");

    @TempDir
    Path dir;

    @Test
    void startWritesTheConfigsAndGradesLogsTheUserAndTheTitleScreenShowsTheLogo() throws Exception {
        // Without the old file, startup must create the default grades, which also logs "Fichier
        // grades.json créé.".
        Files.deleteIfExists(GRADES);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Log lines go to standard error, so it is redirected into a buffer until the session
        // stops.
        System.setErr(new PrintStream(log, true, UTF_8));
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("screen");
            assertTrue(out.contains("Screen TitleScreen") && out.contains("palamodrecreatedaddon:textures/gui/certification_example_logo.png"), out);
            for (String file : List.of("Jobs/mineur_xp.toml", "Jobs/farmer_xp.toml", "Jobs/alchemiste_xp.toml", "Jobs/hunter_xp.toml", "spike.toml")) {
                assertTrue(Files.exists(dir.resolve("config/palamodrecreatedaddon").resolve(file)), file);
            }
            String grades = Files.readString(GRADES);
            assertTrue(grades.contains("\"default_grade\": \"player\"") && grades.contains("\"prefix\": \"§c[Admin]\"") && grades.contains("\"opLevel\": 4"), grades);
            // Joining a player closes the title screen.
            assertTrue(game.run("join Alice", "screen").contains("No screen is open"));
        } finally {
            // Restored even when an assertion fails, so later tests print to the real stream
            // again.
            System.setErr(err);
        }
        String logged = log.toString(UTF_8);
        assertTrue(logged.contains("Fichier grades.json créé.") && logged.contains("Grade moderateur -> color=gold"), logged);
        assertTrue(logged.contains("HELLO FROM CLIENT SETUP"), logged);
    }

    @Test
    void aGradesFileWithoutItsDefaultGradeGetsItAndAnEmptyOneGetsTheDefaults() throws Exception {
        Files.createDirectories(GRADES.getParent());
        // The default grade "membre" is named in settings but missing from the grades map.
        Files.writeString(GRADES, "{\"settings\":{\"default_grade\":\"membre\"},\"grades\":{\"vip\":{\"opLevel\":4}}}");
        try (GameSession game = GameSession.start(dir)) {
            String grades = Files.readString(GRADES);
            // Startup adds "membre" and keeps "vip" but adds none of the default grades such as
            // "admin".
            assertTrue(grades.contains("\"membre\": {") && grades.contains("\"vip\": {") && !grades.contains("\"admin\""), grades);
        }
        // An empty file counts as having no grades at all, and startup writes the full defaults.
        Files.writeString(GRADES, "");
        try (GameSession game = GameSession.start(dir)) {
            assertTrue(Files.readString(GRADES).contains("\"admin\": {"));
        } finally {
            // Deleted so other tests start without this file.
            Files.deleteIfExists(GRADES);
        }
    }
}
