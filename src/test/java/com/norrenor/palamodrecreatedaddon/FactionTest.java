/*
 * Plays faction scenarios through chat commands and checks the replies, the hud text and /f map.
 * Claims protect blocks in their chunk from outsiders but not from operators. Ranks decide who may
 * invite, kick and ban. Power drops on death, caps claims and regrows with ticks. Creation can
 * cost money or items. The factions and claims survive a restart, which the second session of the
 * first test checks.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class FactionTest {
    @TempDir
    Path dir;

    @Test
    void aClaimIsProtectedShownOnTheHudAndKeptAfterRestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Alice claims the chunk she stands in, then builds a stone and a chest in it; the hud
            // shows power 10/10 with one claim, and the map marks her own cell with [X].
            String out = game.run("join Alice", "/f create Rouge", "/f claim", "place minecraft:stone 1 64 1", "place minecraft:chest 2 64 2", "hud", "/f map");
            assertTrue(out.contains("[Faction] Rouge\n  Power: 10/10 | Claims: 1"), out);
            assertTrue(out.contains("[ ][X][ ]") && out.contains("[X]=toi [#]=ta faction"), out);
            // Bob belongs to no faction; 3 64 3 and 1 64 1 lie in Alice's chunk, while 20 64 20 is
            // in the next chunk on both axes, where placing is allowed.
            out = game.run("join Bob", "place minecraft:stone 3 64 3", "break 1 64 1", "useon 2 64 2", "useon 1 64 1", "place minecraft:stone 20 64 20");
            // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus
            // one is the number of matches: exactly the refused place and the refused break.
            assertEquals(2, out.split("\\[Bob\\] \\[Faction\\] Chunk protégé\\.", -1).length - 1, out);
            // Using the chest and using the stone give different refusals.
            assertTrue(out.contains("[Bob] [Faction] Coffre protégé.") && out.contains("[Bob] [Faction] Interaction interdite ici."), out);
            // Operators bypass claim protection for both breaking and chest use.
            out = game.run("server /op Bob", "break 1 64 1", "useon 2 64 2");
            assertFalse(out.contains("protégé"), out);
        }
        try (GameSession game = GameSession.start(dir)) {
            // A fresh session restores the faction, its power and its claim for Alice.
            String out = game.run("join Alice", "hud", "/f info");
            assertTrue(out.contains("Power: 10/10 | Claims: 1") && out.contains("[Alice] [Faction] Rouge | power=10/10 | claims=1"), out);
        }
    }

    @Test
    void membershipFollowsTheRanks() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "/f create Rouge private", "join Bob", "join Carol");
            // A private faction refuses a direct join, but a request reaches the leader with
            // accept and refuse buttons.
            String out = game.run("as Bob", "/f join rouge", "/f request rouge", "as Alice", "/f accept Bob");
            assertTrue(out.contains("[Bob] [Faction] Impossible de rejoindre cette faction."), out);
            assertTrue(out.contains("[Alice] [Faction] Bob demande à rejoindre Rouge | [ACCEPTER] [REFUSER]")
                    && out.contains("[Alice] [Faction] Demande acceptée."), out);
            // As a plain member Bob cannot invite or create a second faction; after leaving,
            // rejoining and being promoted he can invite Carol, and he can kick Carol but not the
            // leader.
            out = game.run("as Bob", "/f invite Carol", "/f create Autre", "/f leave", "/f request rouge", "as Alice", "/f accept Bob",
                    "/f promote Bob", "as Bob", "/f invite Carol", "as Carol", "/f join rouge", "as Bob", "/f kick Alice", "/f kick Carol");
            assertTrue(out.contains("[Bob] [Faction] Invitation impossible.") && out.contains("[Bob] [Faction] Création impossible"), out);
            assertTrue(out.contains("[Bob] [Faction] Tu as quitté ta faction."), out);
            assertTrue(out.contains("[Carol] [Faction] Invitation reçue pour Rouge. /f join rouge") && out.contains("[Carol] [Faction] Tu as rejoint la faction."), out);
            assertTrue(out.contains("[Bob] [Faction] Exclusion impossible.") && out.contains("[Bob] [Faction] Joueur exclu."), out);
            // The leader cannot leave, a banned player's request is refused until the unban, and
            // once demoted Bob loses the right to invite.
            out = game.run("as Alice", "/f leave", "/f ban Carol", "as Carol", "/f request rouge", "as Alice", "/f unban Carol", "/f demote Bob", "as Bob", "/f invite Carol");
            assertTrue(out.contains("[Alice] [Faction] Tu ne peux pas quitter") && out.contains("[Carol] [Faction] Demande impossible."), out);
            assertTrue(out.contains("[Alice] [Faction] Joueur débanni.") && out.contains("[Bob] [Faction] Invitation impossible."), out);
            // With Carol promoted to the same level as Bob, Bob cannot ban her.
            out = game.run("as Alice", "/f promote Bob", "/f invite Carol", "as Carol", "/f join rouge", "as Alice", "/f promote Carol", "as Bob", "/f ban Carol");
            assertTrue(out.contains("[Carol] [Faction] Tu as rejoint la faction.") && out.contains("[Bob] [Faction] Bannissement impossible."), out);
        }
    }

    @Test
    void claimsAreLimitedByPowerWhichFallsOnDeathAndRegenerates() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /op Alice", "/f create Rouge");
            // Four deaths take power from 10 down to the 2 that the hud shows below.
            for (int i = 0; i < 4; i++) game.run("die", "respawn");
            // With power 2, the claims at x 0 and x 20 succeed and the third at x 40 is refused.
            String out = game.run("/f claim", "/tp 20 64 0", "/f claim", "/tp 40 64 0", "/f claim", "hud");
            assertTrue(out.contains("[Alice] [Faction] Claim impossible") && out.contains("Power: 2/10 | Claims: 2"), out);
            // One more death brings power to 0 and the claim count to 0 with it; 1200 ticks later
            // power has regrown by 1.
            out = game.run("die", "respawn", "hud", "tick 1200", "hud");
            assertTrue(out.contains("Power: 0/10 | Claims: 0") && out.contains("Power: 1/10 | Claims: 0"), out);
        }
    }

    @Test
    void relationsDisbandAndAdminDisband() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Bleu claims the chunk at x 20, next to Alice's spawn chunk, so it shows in the cell
            // right of her [X] on the map.
            game.run("join Carol", "server /op Carol", "/f create Bleu", "/tp 20 64 0", "/f claim", "join Alice", "/f create Rouge");
            // The neighbouring cell turns [+] after ally and [!] after enemy.
            String out = game.run("/f ally bleu", "/f map", "/f enemy bleu", "/f map");
            assertTrue(out.contains("[X][+]") && out.contains("[X][!]"), out);
            // A confirm with nothing pending is refused; disband followed by confirm dissolves
            // Rouge.
            out = game.run("/f disband confirm", "/f disband", "/f disband confirm", "/f info", "/f admin disband bleu");
            assertTrue(out.contains("[Alice] [Faction] Aucune dissolution en attente.") && out.contains("[Alice] [Faction] Faction dissoute."), out);
            // Below level 4 the admin disband is refused.
            assertTrue(out.contains("[Alice] [Faction] Tu n'as pas de faction.") && out.contains("[Alice] [Faction] Faction introuvable."), out);
            // Carol, an operator, can dissolve Bleu, her own faction, through admin disband.
            out = game.run("as Carol", "/f admin disband bleu", "/f info");
            assertTrue(out.contains("[Carol] [Faction] Faction dissoute.") && out.contains("[Carol] [Faction] Tu n'as pas de faction."), out);
            // The hud shows Vert before the admin disband and no longer mentions it afterwards, so
            // the hud follows the dissolution.
            out = game.run("/f create Vert", "hud", "/f admin disband vert", "hud");
            assertTrue(out.contains("[Faction] Vert") && out.indexOf("[Faction] Vert") < out.indexOf("Faction dissoute") && !out.substring(out.indexOf("Faction dissoute")).contains("Vert"), out);
        }
    }

    @Test
    void creationCostsMoneyOrItems() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // An operator sets a creation cost of 300 money.
            game.run("join Alice", "server /op Alice", "/f cost money 300", "join Carol");
            // Carol cannot pay at first; selling two diamonds funds a creation and leaves her
            // 300$.
            String out = game.run("/f create Bleu", "server /give Carol minecraft:diamond 2", "/sell 2", "/f create Bleu", "/money");
            assertTrue(out.contains("[Carol] [Faction] Tu n'as pas de quoi payer la création.") && out.contains("[Carol] [Faction] Faction créée."), out);
            assertTrue(out.contains("[Carol] Votre compte actuel: 300$"), out);
            // /f cost item takes its price from Alice's held stack of three emeralds and needs a
            // confirm; Bob fails with two, gets two more, creates with four and keeps one.
            out = game.run("as Alice", "server /give Alice minecraft:emerald 3", "/f cost item", "/f cost item confirm", "join Bob",
                    "server /give Bob minecraft:emerald 2", "/f create Vert", "server /give Bob minecraft:emerald 2", "/f create Vert", "inv");
            assertTrue(out.contains("[Alice] [Faction] Création payante : 3x") && out.contains("[Bob] [Faction] Faction créée."), out);
            assertTrue(out.contains("slot 0 (hand): 1 minecraft:emerald"), out);
        }
    }
}
