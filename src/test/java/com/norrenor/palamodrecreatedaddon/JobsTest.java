package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobData;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Logic.JobUtils;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.ModAttachmentsJobs;
import com.norrenor.palamodrecreatedaddon.Utils.Command.JobUnlockCommand;
import com.norrenor.palamodrecreatedaddon.Utils.Command.SetJobsCommand;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;

class JobsTest {
    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        /**
         * Until the start class and FactionCommandEvents join the build, registers the job attachment
         * and the two command trees as they do; skipped once they are registered.
         */
        public static void setUp() {
            if (!NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(ResourceLocation.fromNamespaceAndPath("palamodrecreatedaddon", "player_jobs"))) {
                ModAttachmentsJobs.register(Game.mod("palamodrecreatedaddon").getEventBus());
                Game.postModBus(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
            }
            var dispatcher = Game.server().getCommands().getDispatcher();
            if (dispatcher.getRoot().getChild("setjobs") == null) SetJobsCommand.register(dispatcher);
            if (dispatcher.getRoot().getChild("jobunlock") == null) JobUnlockCommand.register(dispatcher);
        }

        public static int xp(String name, String job) {
            return JobUtils.getXP(Game.server().getPlayerList().getPlayerByName(name), job).orElse(-1);
        }

        public static int level(String name, String job) {
            return JobUtils.getLevel(Game.server().getPlayerList().getPlayerByName(name), job).orElse(-1);
        }
    }

    private GameSession start() throws Exception {
        GameSession game = GameSession.start(dir);
        game.call(Hooks.class, "setUp");
        return game;
    }

    private int xp(GameSession game, String job) throws Exception {
        return (int) game.call(Hooks.class, "xp", "Alice", job);
    }

    @Test
    void miningWithAPickaxeGivesTheBlockXpAndRaisesTheLevel() throws Exception {
        try (GameSession game = start()) {
            game.run("join Alice", "server /setblock 1 64 0 minecraft:coal_ore", "break 1 64 0");
            assertEquals(0, xp(game, "mineur"));
            game.run("server /give Alice minecraft:diamond_pickaxe", "server /setblock 1 64 0 minecraft:glass", "break 1 64 0");
            assertEquals(0, xp(game, "mineur"));
            game.run("server /setblock 1 64 0 minecraft:coal_ore", "break 1 64 0");
            assertEquals(2, xp(game, "mineur"));
            game.run("server /setjobs Alice mineur xp 95", "server /setblock 1 64 0 minecraft:diamond_ore", "break 1 64 0");
            assertEquals(104, xp(game, "mineur"));
            assertEquals(1, game.call(Hooks.class, "level", "Alice", "mineur"));
        }
    }

    @Test
    void onlyMatureCropsGiveFarmerXp() throws Exception {
        try (GameSession game = start()) {
            game.run("join Alice", "server /setblock 2 64 0 minecraft:wheat[age=6]", "break 2 64 0");
            assertEquals(0, xp(game, "fermier"));
            game.run("server /setblock 2 64 0 minecraft:wheat[age=7]", "break 2 64 0");
            assertEquals(1, xp(game, "fermier"));
        }
    }

    @Test
    void killingAConfiguredMobGivesHunterXp() throws Exception {
        try (GameSession game = start()) {
            game.run("join Alice", "kill minecraft:zombie");
            assertEquals(3, xp(game, "chasseur"));
            game.run("kill minecraft:cat");
            assertEquals(3, xp(game, "chasseur"));
        }
    }

    @Test
    void alchemistXpComesFromPotionsCraftsAndUnplacedBlocks() throws Exception {
        try (GameSession game = start()) {
            String out = game.run("join Alice", "server /give Alice minecraft:potion[potion_contents=\"minecraft:healing\"]", "use", "inv");
            assertTrue(out.contains("slot 0 (hand): 1 minecraft:glass_bottle"), out);
            assertEquals(5, xp(game, "alchimiste"));
            game.run("server /give Alice minecraft:potion[potion_contents=\"minecraft:water\"]", "select 1", "use");
            assertEquals(5, xp(game, "alchimiste"));
            game.run("craft minecraft:redstone 4");
            assertEquals(13, xp(game, "alchimiste"));
            game.run("place minecraft:poppy 3 64 0");
        }
        // The mark of a placed block is kept in the world: breaking it after a restart pays nothing.
        try (GameSession game = start()) {
            game.run("join Alice", "break 3 64 0");
            assertEquals(13, xp(game, "alchimiste"));
            game.run("server /setblock 3 64 0 minecraft:poppy", "break 3 64 0");
            assertEquals(14, xp(game, "alchimiste"));
        }
    }

    @Test
    void jobsAreKeptAcrossDeathRelogAndRestart() throws Exception {
        try (GameSession game = start()) {
            game.run("join Alice", "server /setjobs Alice chasseur xp 250", "die", "respawn");
            assertEquals(250, xp(game, "chasseur"));
            game.run("leave", "join Alice");
            assertEquals(250, xp(game, "chasseur"));
        }
        try (GameSession game = start()) {
            game.run("join Alice");
            assertEquals(250, xp(game, "chasseur"));
            assertEquals(2, game.call(Hooks.class, "level", "Alice", "chasseur"));
        }
    }

    @Test
    void setjobsSetsXpOrLevelAndNamesWhatIsWrong() throws Exception {
        try (GameSession game = start()) {
            String out = game.run("join Alice", "/setjobs Alice mineur xp 5");
            assertEquals(0, xp(game, "mineur"));
            out = game.run("server /op Alice", "/setjobs Alice mineur niveaux 250");
            assertTrue(out.contains("[Alice] ✅ Alice - Mineur : Niveaux = 250"), out);
            assertEquals(10000, xp(game, "mineur"));
            assertEquals(100, game.call(Hooks.class, "level", "Alice", "mineur"));
            out = game.run("/setjobs Bob mineur xp 5", "/setjobs Alice forgeron xp 5", "/setjobs Alice mineur points 5");
            assertTrue(out.contains("❌ Joueur introuvable : Bob"), out);
            assertTrue(out.contains("❌ Métier inconnu : forgeron (utilise: mineur, fermier, chasseur, alchimiste)"), out);
            assertTrue(out.contains("❌ Type invalide : points (utilise xp ou niveaux)"), out);
        }
    }

    @Test
    void craftingBelowTheUnlockLevelYieldsNothing() throws Exception {
        Path file = dir.resolve("config/palamodrecreatedaddon/Jobs/job_unlocks.json");
        try (GameSession game = start()) {
            game.run("join Alice", "server /give Alice minecraft:redstone");
            String out = game.run("/jobunlock add alchimiste 5");
            assertFalse(out.contains("Unlock ajouté"), out);
            out = game.run("server /op Alice", "/jobunlock add alchimiste 5", "/jobunlock check");
            assertTrue(out.contains("-> alchimiste niveau 5"), out);
            assertTrue(Files.readString(file).contains("\"minecraft:redstone\""));
            out = game.run("craft minecraft:redstone 2", "inv");
            assertTrue(out.contains("✖ Niveau 5 requis dans le métier 'alchimiste' pour fabriquer cet objet."), out);
            assertTrue(out.contains("slot 0 (hand): 1 minecraft:redstone"), out);
            out = game.run("/setjobs Alice alchimiste niveaux 5", "craft minecraft:redstone 2", "inv");
            assertTrue(out.contains("slot 0 (hand): 3 minecraft:redstone"), out);
            out = game.run("/jobunlock remove", "/jobunlock remove", "/jobunlock check");
            assertTrue(out.contains("✅ Unlock supprimé pour") && out.contains("❌ Aucun unlock trouvé pour cet item.")
                    && out.contains("ℹ️ Aucun unlock défini pour cet item."), out);
            // Entries naming an unknown job are skipped, negative levels read as 0.
            Files.writeString(file, "{\"minecraft:redstone\": {\"job\": \"Mineur\", \"level\": -3}, \"minecraft:coal\": {\"job\": \"forgeron\", \"level\": 1}}");
            out = game.run("/jobunlock reload", "/jobunlock check", "server /give Alice minecraft:coal", "select 1", "/jobunlock check");
            assertTrue(out.contains("-> mineur niveau 0") && out.contains("ℹ️ Aucun unlock défini pour cet item."), out);
        }
    }

    @Test
    void levelFollowsXpAndStopsAtOneHundred() {
        JobData job = new JobData();
        job.addXP(250);
        assertEquals(2, job.getLevel());
        assertEquals(100, job.getXPRequired());
        job.addXP(20000);
        assertEquals(10000, job.getXP());
        assertEquals(100, job.getLevel());
        assertEquals(0, job.getXPRequired());
        job.setXP(-5);
        assertEquals(0, job.getXP());
        assertEquals(0, job.getLevel());
        CompoundTag tag = new CompoundTag();
        tag.putInt("xp", 730);
        tag.putInt("level", 42);
        job.loadNBT(tag);
        assertEquals(7, job.getLevel());
    }
}
