// Stand-in for Minecraft's ClientPacketListener: what the client sends to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** A command typed in the chat, run for the player on the server. */
    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    /** A chat message typed by the player: NeoForge's ClientChatEvent, then on the server ServerChatEvent, then it is shown to everyone. */
    public void sendChat(String message) {
        ClientChatEvent event = NeoForge.EVENT_BUS.post(new ClientChatEvent(message));
        if (event.isCanceled() || event.getMessage().isEmpty()) return;
        ServerChatEvent chat = NeoForge.EVENT_BUS.post(new ServerChatEvent(serverPlayer, event.getMessage(), Component.literal(event.getMessage())));
        if (chat.isCanceled()) return;
        serverPlayer.server.getPlayerList().broadcastSystemMessage(Component.literal("<" + serverPlayer.getGameProfile().getName() + "> ").append(chat.getMessage()), false);
    }
}
