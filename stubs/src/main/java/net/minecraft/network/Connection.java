// Stand-in for Minecraft's network Connection: the link of one player.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public class Connection {
    private final ServerPlayer player;

    public Connection(ServerPlayer player) {
        this.player = player;
    }

    /** Closes the player's link: the player leaves the game with the reason shown. */
    public void disconnect(Component reason) {
        Game.println(player.getGameProfile().getName() + " was disconnected: " + reason.getString());
        Game.leave(player);
    }
}
