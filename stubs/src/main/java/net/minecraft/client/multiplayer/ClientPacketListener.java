// Stand-in for Minecraft's ClientPacketListener: what the client sends to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** A command typed in the chat, run for the player on the server. */
    public void sendCommand(String command) {
        serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
    }

    /** A chat message typed by the player: NeoForge's ClientChatEvent first, then the server shows it to everyone. */
    public void sendChat(String message) {
        ClientChatEvent event = NeoForge.EVENT_BUS.post(new ClientChatEvent(message));
        if (event.isCanceled() || event.getMessage().isEmpty()) return;
        serverPlayer.server.getPlayerList().broadcastSystemMessage(Component.literal("<" + serverPlayer.getGameProfile().getName() + "> " + event.getMessage()), false);
    }
}
