/*
 * Drives a fresh game session through console lines and checks the chat text the money commands
 * print. Each joined player starts at 100$, and plain command lines run as the most recent player:
 * the last one joined, or the one named by "as". The tests check transfers, confirmed payments,
 * the ranking and the server-only add and remove commands. They also check the refusals for
 * missing funds, for paying oneself and for commands players may not use.
 */
package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.GameSession;

class MoneyTest {
    @TempDir
    Path dir;

    @Test
    void playersSendPayOnConfirmAndSeeTheTop() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            // Bob sends 30 at once (Bob 70, Alice 130), while the 50 payment only waits for
            // Alice's confirmation.
            String out = game.run("join Alice", "join Bob", "/money", "/money send Alice 30", "/money pay Alice 50");
            assertTrue(out.contains("[Bob] Votre compte actuel: 100$") && out.contains("[Alice] Bob vous a envoyé 30$."), out);
            assertTrue(out.contains("[Alice] Bob veut vous envoyer 50$. Faites /confirm Bob"), out);
            // The second confirm finds nothing pending, and the ranking then shows Alice at 130+50
            // = 180 and Bob at 70−50 = 20.
            out = game.run("as Alice", "/confirm Bob", "/confirm Bob", "/money top");
            assertTrue(out.contains("[Alice] Payment confirmé: 50$ reçu de Bob.") && out.contains("[Bob] Alice a confirmé votre payment de 50$."), out);
            assertTrue(out.contains("[Alice] Aucun payment en attente venant de Bob."), out);
            assertTrue(out.contains("[Alice] #1 Alice - 180$\n[Alice] #2 Bob - 20$"), out);
            out = game.run("server /money add Bob 1000", "server /money rem Bob 20");
            // Amounts are grouped by thousands with a space: 20+1000 gives "1 020$", and removing
            // 20 leaves "1 000$".
            assertTrue(out.contains("[Bob] Vous avez reçu 1 000$. Nouveau solde: 1 020$") && out.contains("[Bob] On vous a retiré 20$. Nouveau solde: 1 000$"), out);
        }
    }

    @Test
    void moneyIsRefusedWithoutFundsToOneselfAndToThoseWithoutTheNode() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "join Bob", "/money send Bob 5", "/money pay Bob 5", "/money send Alice 101", "/money pay Alice 101");
            assertTrue(out.contains("[Bob] Vous ne pouvez pas vous envoyer de l'argent à vous-même.") && out.contains("[Bob] Vous ne pouvez pas faire un payment sur vous-même."), out);
            // Splitting into three parts means the message appears exactly twice, once for send
            // 101 and once for pay 101 against a balance of 100.
            assertTrue(out.split("\\[Bob\\] Fonds insuffisants. Solde actuel: 100\\$").length == 3, out);
            out = game.run("/money pay Alice 80", "/money send Alice 30", "as Alice", "/confirm Bob");
            // The 80 payment was accepted while Bob had 100, but the send of 30 left 70, so the
            // funds are checked again at confirmation.
            assertTrue(out.contains("[Alice] Bob n'a plus assez d'argent pour confirmer ce payment."), out);
            out = game.run("/money add Alice 5", "/money rem Bob 5", "server /money rem Bob 71", "server /money");
            // Three parts means two unknown-command replies: add and rem are refused to player Bob
            // but accepted from the server.
            assertTrue(out.split("Unknown or incomplete command").length == 3, out);
            assertTrue(out.contains("[Server] Impossible de retirer 71$ à Bob. Solde actuel: 70$") && out.contains("[Server] Commande réservée aux joueurs."), out);
        }
    }
}
