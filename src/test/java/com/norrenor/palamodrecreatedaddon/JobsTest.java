/*
 * Tests the four jobs (mineur, fermier, chasseur, alchimiste) from a player's actions through to
 * the XP and levels the client shows, and the admin commands around them. Most tests drive a
 * GameSession by text commands. A few restart the session on the same temp dir, which checks the
 * saved config, the job data and the marks on placed blocks. The last test calls JobData directly.
 * Across all tests, level is XP / 100, capped at level 100 and 10000 XP.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class JobsTest {
    @TempDir
    Path dir;

    /**
     * Indices of the job buttons on the /jobs screen, used as click targets. Index 2 (the farmer)
     * is not needed here.
     */
    private static final int MINEUR = 0, CHASSEUR = 1, ALCHIMISTE = 3;

    /** The job's screen as the player opens it from /jobs: its level and XP, as the client holds them. */
    private static String screen(GameSession game, int job) throws Exception {
        // Ends with "close" so that the next command starts with no screen open. The returned text
        // covers all four commands, including the job screen's dump.
        return game.run("/jobs", "click " + job, "screen", "close");
    }

    @Test
    void miningWithAPickaxeGivesTheBlockXpAndRaisesTheLevel() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Coal ore is broken first with an empty hand, then glass is broken with a diamond
            // pickaxe. The hud check after that shows neither break paid Mineur XP.
            String out = game.run("join Alice", "server /setblock 1 64 0 minecraft:coal_ore", "break 1 64 0",
                    "server /give Alice minecraft:diamond_pickaxe", "server /setblock 1 64 0 minecraft:glass", "break 1 64 0", "hud");
            assertFalse(out.contains("Mineur"), out);
            out = game.run("server /setblock 1 64 0 minecraft:coal_ore", "break 1 64 0", "hud");
            // With the pickaxe, coal ore pays 2 XP, and the hud shows total XP against the next
            // level's 100.
            assertTrue(out.contains("+ 2 XP : Mineur (2 / 100)"), out);
            // Diamond ore pays 9, which takes 95 XP to 104, past the 100 needed for level 1; the
            // target then becomes 200.
            out = game.run("server /setjobs Alice mineur xp 95", "server /setblock 1 64 0 minecraft:diamond_ore", "break 1 64 0", "hud");
            assertTrue(out.contains("[Toast] Niveau supérieur ! - Mineur niveau 1") && out.contains("XP : Mineur (104 / 200)"), out);
        }
        // The coal_ore value an admin edits in the main section is the one read.
        Path toml = dir.resolve("config/palamodrecreatedaddon/Jobs/mineur_xp.toml");
        // (?m) lets ^ match at the start of each line, $1 keeps the line's indentation, and
        // replaceFirst edits only the first coal_ore entry.
        Files.writeString(toml, Files.readString(toml).replaceFirst("(?m)^(\\s*)coal_ore = \\d+", "$1coal_ore = 7"));
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "server /setblock 1 64 0 minecraft:coal_ore", "break 1 64 0", "hud");
            // 104 XP kept from the first session plus the edited 7 gives 111, which also shows the
            // XP survived the restart.
            assertTrue(out.contains("+ 7 XP : Mineur (111 / 200)"), out);
        }
    }

    @Test
    void onlyMatureCropsGiveFarmerXp() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Wheat at age 6 pays nothing; only age 7 counts as mature.
            String out = game.run("join Alice", "server /setblock 2 64 0 minecraft:wheat[age=6]", "break 2 64 0", "hud");
            assertFalse(out.contains("Fermier"), out);
            out = game.run("server /setblock 2 64 0 minecraft:wheat[age=7]", "break 2 64 0", "hud");
            assertTrue(out.contains("+ 1 XP : Fermier (1 / 100)"), out);
            out = game.run("server /setblock 2 64 0 minecraft:pumpkin", "break 2 64 0", "hud");
            // A pumpkin pays 2, taking Fermier from 1 to 3.
            assertTrue(out.contains("XP : Fermier (3 / 100)"), out);
        }
    }

    @Test
    void killingAConfiguredMobGivesHunterXp() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "kill minecraft:zombie", "hud");
            assertTrue(out.contains("+ 3 XP : Chasseur (3 / 100)"), out);
        }
    }

    @Test
    void alchemistXpComesFromPotionsCraftsAndUnplacedBlocks() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // A drink stopped by changing slot gives nothing; a potion drunk to the end gives its XP.
            String out = game.run("join Alice", "server /give Alice minecraft:potion[potion_contents=\"minecraft:healing\"]", "use", "select 1", "tick 40", "hud");
            assertFalse(out.contains("ALCHIMISTE"), out);
            // The 32 ticks finish the drink; the potion is replaced by a glass bottle in the same
            // hand slot.
            out = game.run("select 0", "use", "tick 32", "inv", "hud");
            assertTrue(out.contains("slot 0 (hand): 1 minecraft:glass_bottle") && out.contains("+ 5 XP\n  ALCHIMISTE"), out);
            // A potion with no base potion gives nothing; strength gives its 5.
            out = game.run("server /give Alice minecraft:potion", "server /give Alice minecraft:potion[potion_contents=\"minecraft:strength\"]",
                    "select 1", "use", "tick 32", "select 2", "use", "tick 32");
            assertFalse(out.contains("Error"), out);
            assertTrue(screen(game, ALCHIMISTE).contains("XP : 10 / 100"));
            // The poppy placed here by the player carries the placed mark; the restart below
            // checks that the mark was saved.
            game.run("craft minecraft:redstone 4", "place minecraft:poppy 3 64 0");
        }
        // The mark of a placed block is kept in the world: breaking it after a restart pays nothing.
        try (GameSession game = GameSession.start(dir)) {
            // The placed poppy pays nothing when broken. The poppy and wither rose put there by
            // /setblock carry no mark, so breaking them pays.
            game.run("join Alice", "break 3 64 0", "server /setblock 3 64 0 minecraft:poppy", "break 3 64 0",
                    "server /setblock 3 64 0 minecraft:wither_rose", "break 3 64 0");
            // The craft and the two unmarked flowers add 10 together, taking Alchimiste from 10 to
            // 20.
            assertTrue(screen(game, ALCHIMISTE).contains("XP : 20 / 100"));
        }
    }

    @Test
    void jobsAreKeptAcrossDeathRelogAndRestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /setjobs Alice chasseur xp 250", "die", "respawn");
            // 250 XP is level 2, and the screen shows it against the 300 needed for level 3.
            assertTrue(screen(game, CHASSEUR).contains("Niveau 2\n  XP : 250 / 300"));
            game.run("leave", "join Alice");
            assertTrue(screen(game, CHASSEUR).contains("XP : 250 / 300"));
        }
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice");
            assertTrue(screen(game, CHASSEUR).contains("Niveau 2\n  XP : 250 / 300"));
        }
    }

    @Test
    void setjobsSetsXpOrLevelAndNamesWhatIsWrong() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Alice is not yet an operator, so the command gives no ✅ confirmation.
            String out = game.run("join Alice", "/setjobs Alice mineur xp 5");
            assertFalse(out.contains("✅"), out);
            out = game.run("server /op Alice", "/setjobs Alice mineur niveaux 250");
            // A requested level of 250 is clamped to 100, and the message reports the clamped
            // value.
            assertTrue(out.contains("[Alice] ✅ Alice - Mineur : Niveaux = 100"), out);
            assertTrue(screen(game, MINEUR).contains("Niveau 100\n  XP : 10000 / 10000"));
            // Each of the three calls trips a different check: unknown player, unknown job, and a
            // type other than xp or niveaux.
            out = game.run("/setjobs Bob mineur xp 5", "/setjobs Alice forgeron xp 5", "/setjobs Alice mineur points 5");
            assertTrue(out.contains("❌ Joueur introuvable : Bob"), out);
            assertTrue(out.contains("❌ Métier inconnu : forgeron (utilise: mineur, fermier, chasseur, alchimiste)"), out);
            assertTrue(out.contains("❌ Type invalide : points (utilise xp ou niveaux)"), out);
        }
    }

    @Test
    void craftingBelowTheUnlockLevelYieldsNothing() throws Exception {
        Path file = dir.resolve("config/palamodrecreatedaddon/Jobs/job_unlocks.json");
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /give Alice minecraft:redstone");
            // /jobunlock add needs operator rights, which Alice does not yet have.
            String out = game.run("/jobunlock add alchimiste 5");
            assertFalse(out.contains("Unlock ajouté"), out);
            // The add applies to the item in hand (redstone here), and the JSON file stores it
            // under the item's id.
            out = game.run("server /op Alice", "/jobunlock add alchimiste 5", "/jobunlock check");
            assertTrue(out.contains("-> alchimiste niveau 5"), out);
            assertTrue(Files.readString(file).contains("\"minecraft:redstone\""));
            out = game.run("craft minecraft:redstone 2", "inv");
            assertTrue(out.contains("✖ Niveau 5 requis dans le métier 'alchimiste' pour fabriquer cet objet."), out);
            // The refused craft leaves the single redstone in hand and pays no Alchimiste XP.
            assertTrue(out.contains("slot 0 (hand): 1 minecraft:redstone") && screen(game, ALCHIMISTE).contains("XP : 0 / 100"), out);
            out = game.run("/setjobs Alice alchimiste niveaux 5", "craft minecraft:redstone 2", "inv");
            // At level 5 the craft goes through: 1 held plus 2 crafted gives 3.
            assertTrue(out.contains("slot 0 (hand): 3 minecraft:redstone"), out);
            // The second remove finds no unlock for the held item, and check then reports none
            // defined.
            out = game.run("/jobunlock remove", "/jobunlock remove", "/jobunlock check");
            assertTrue(out.contains("✅ Unlock supprimé pour") && out.contains("❌ Aucun unlock trouvé pour cet item.")
                    && out.contains("ℹ️ Aucun unlock défini pour cet item."), out);
            // Entries naming an unknown job are skipped, negative levels read as 0.
            Files.writeString(file, "{\"minecraft:redstone\": {\"job\": \"Mineur\", \"level\": -3}, \"minecraft:coal\": {\"job\": \"forgeron\", \"level\": 1}}");
            // Slot 1 holds the coal given just before, so the second check asks about coal.
            out = game.run("/jobunlock reload", "/jobunlock check", "server /give Alice minecraft:coal", "select 1", "/jobunlock check");
            assertTrue(out.contains("-> mineur niveau 0") && out.contains("ℹ️ Aucun unlock défini pour cet item."), out);
            // The JSON is cut off mid-object, and the reload below still reports the file as
            // reloaded.
            Files.writeString(file, "{\"minecraft:redstone\": {\"job\": \"mineur\"");
            assertTrue(game.run("/jobunlock reload").contains("✅ Fichier des unlocks rechargé"));
        }
    }

    @Test
    void levelFollowsXpAndStopsAtOneHundred() {
        JobData job = new JobData();
        job.addXP(250);
        assertEquals(2, job.getLevel());
        // getXPRequired is the 100 XP step per level while below the cap.
        assertEquals(100, job.getXPRequired());
        job.addXP(20000);
        assertEquals(10000, job.getXP());
        assertEquals(100, job.getLevel());
        // Adding 20000 to 250 would go past the cap, so XP stops at 10000 and no more is required.
        assertEquals(0, job.getXPRequired());
        // A negative XP is clamped to 0, which also sets level 0.
        job.setXP(-5);
        assertEquals(0, job.getXP());
        assertEquals(0, job.getLevel());
        CompoundTag tag = new CompoundTag();
        tag.putInt("xp", 730);
        tag.putInt("level", 42);
        job.loadNBT(tag);
        // The stored level 42 is ignored, and the level is worked out again from 730 XP: 730 / 100
        // = 7.
        assertEquals(7, job.getLevel());
    }
}
