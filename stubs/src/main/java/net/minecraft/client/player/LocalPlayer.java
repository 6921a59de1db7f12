// Stand-in for Minecraft's LocalPlayer: the client's copy of a player, kept in step with its server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import standin.Game;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getGameProfile(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
        this.connection = new ClientPacketListener(serverPlayer);
    }

    /** Copies what the server sends the client each tick: position, facing, game mode and health. */
    public void syncFromServer(ClientLevel level) {
        setLevel(level);
        moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        gameMode = serverPlayer.getGameMode();
        setHealth(serverPlayer.getHealth());
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    @Override
    public boolean hasPermissions(int level) {
        return serverPlayer.hasPermissions(level);
    }

    @Override
    public void sendSystemMessage(Component message) {
        Game.print(getGameProfile().getName(), message);
    }
}
