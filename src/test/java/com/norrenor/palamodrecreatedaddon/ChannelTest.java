package com.norrenor.palamodrecreatedaddon;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelSendMessagePayload;
import java.nio.file.Path;
import net.minecraft.network.protocol.PacketFlow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Game;
import standin.GameSession;
import standin.Network;

/**
 * Each "[Name] text" line is what that player's client shows. Commands run as the last player to
 * join, or the one named by "as".
 */
class ChannelTest {
    @TempDir
    Path dir;

    /** Runs inside the game's class loader. */
    public static class Hooks {
        /** A channel message sent by another player's client. */
        public static void send(String sender, String channel, String text) {
            // The payload goes to the server as if from that player's client, skipping the chat
            // screen, so only the server's membership check decides.
            Network.send(PacketFlow.SERVERBOUND, Game.server().getPlayerList().getPlayerByName(sender), new ChannelSendMessagePayload(channel, text));
        }
    }

    @Test
    void channelsAreCreatedJoinedAndUsedFromTheChatScreenAndKeptAfterRestart() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "server /op Alice", "/createchannel Rouge", "/createchannel Secret private", "join Bob",
                    "/channeljoin rouge", "/channeljoin secret", "/f create Nord");
            assertTrue(out.contains("[Alice] [Canal] Canal privé Secret créé.") && out.contains("[Bob] [Canal] Tu as rejoint Rouge."), out);
            // Without an invitation the private channel cannot be joined.
            assertTrue(out.contains("[Bob] Ce canal est privé : il faut une invitation."), out);
            out = game.run("chat", "screen");
            // The chat screen lists the global tab and the channels the player is in; Secret is
            // absent because the joiner is not a member.
            assertTrue(out.contains("[2] Button \"[Global]\"") && out.contains("[3] Button \"Rouge\"") && !out.contains("Secret"), out);
            out = game.run("click 3", "screen", "chat salut", "chat", "click 2", "chat bonjour");
            assertTrue(out.contains("[3] Button \"[Rouge]\""), out);
            // A message typed in a channel tab goes only to the channel, not the public chat.
            // Going back to the global tab sends publicly again.
            assertTrue(out.contains("[Bob] [Rouge] [Joueur] Bob faction Nord: salut") && !out.contains("<Bob> [Joueur] Bob faction Nord: salut"), out);
            assertTrue(out.contains("[Server] <Bob> [Joueur] Bob faction Nord: bonjour"), out);
        }
        try (GameSession game = GameSession.start(dir)) {
            String out = game.run("join Alice", "chat", "screen");
            // After the restart, channels and memberships are read back from disk.
            assertTrue(out.contains("[3] Button \"Rouge\"") && out.contains("[4] Button \"Secret\""), out);
            // Two more channels push Vert onto the next page; button 6 turns to it.
            out = game.run("close", "server /op Alice", "/createchannel Bleu", "/createchannel Vert", "chat", "click 6", "screen");
            assertTrue(out.contains("[2] Button \"Vert\"") && !out.contains("Rouge"), out);
            // The channel chosen on page 2 stays chosen once page 1 is shown again.
            out = game.run("click 2", "click 1", "screen", "chat toujours vert");
            assertTrue(out.contains("[3] Button \"Rouge\"") && out.contains("[Alice] [Vert] [Joueur] Alice faction aucune: toujours vert"), out);
        }
    }

    @Test
    void onlyMembersSendAndReceiveChannelMessages() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /op Alice", "/createchannel Rouge", "join Bob", "/channeljoin rouge", "join Carol");
            // Output shows only the acting player's client. Here that is a non-member, who must
            // not see the message.
            game.call(Hooks.class, "send", "Bob", "rouge", "secret");
            assertFalse(game.output().contains("secret"));
            game.run("as Alice");
            game.call(Hooks.class, "send", "Bob", "rouge", "secret");
            assertTrue(game.output().contains("[Alice] [Rouge] [Joueur] Bob faction aucune: secret"));
            game.run("as Carol");
            game.call(Hooks.class, "send", "Carol", "rouge", "intrus");
            String out = game.output();
            assertTrue(out.contains("[Carol] [Canal] Tu n'es pas membre de ce canal.") && !out.contains("intrus"), out);
        }
    }

    @Test
    void moderationNeedsTheChannelRights() throws Exception {
        try (GameSession game = GameSession.start(dir)) {
            game.run("join Alice", "server /op Alice", "/createchannel Secret private", "join Bob", "join Carol");
            // Without operator rights the last joiner can neither create a channel nor manage one.
            String out = game.run("/createchannel Libre", "/setchannel invite secret Bob");
            assertTrue(out.contains("[Carol] Tu n'as pas la permission de créer un canal."), out);
            assertTrue(out.contains("[Carol] Tu n'as pas la permission de gérer ce canal."), out);
            out = game.run("as Alice", "/setchannel invite secret Bob", "/setchannel invite secret Carol", "as Bob", "/channeljoin secret",
                    "as Carol", "/channeljoin secret", "/setchannel kick secret Bob", "/setchannel kick secret Alice", "/setchannel delete secret");
            assertTrue(out.contains("[Bob] [Canal] Tu as rejoint Secret.") && out.contains("[Carol] [Canal] Tu as rejoint Secret."), out);
            assertTrue(out.contains("[Carol] Tu n'as pas la permission de gérer ce canal.")
                    && out.contains("[Carol] Seul le propriétaire peut supprimer ce canal."), out);
            // Moderator rights allow a ban but not kicking the owner. A banned player can rejoin
            // only once made operator.
            out = game.run("as Alice", "/setchannel perm secret Carol moderator", "as Carol", "/setchannel kick secret Alice",
                    "/setchannel ban secret Bob", "as Bob", "/channeljoin secret");
            assertTrue(out.contains("[Carol] Impossible : c'est le propriétaire du canal."), out);
            assertTrue(out.contains("[Bob] [Canal] Tu as été banni du canal Secret.") && out.contains("[Bob] Tu es banni de ce canal."), out);
            out = game.run("server /op Bob", "/channeljoin secret");
            assertTrue(out.contains("[Bob] [Canal] Tu as rejoint Secret."), out);
        }
    }
}
