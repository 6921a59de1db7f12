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
        getInventory().selected = serverPlayer.getInventory().selected;
    }

    /** Closes the menu on both sides and the screen, as the client's close packet does. */
    @Override
    public void closeContainer() {
        if (serverPlayer.containerMenu != serverPlayer.inventoryMenu) serverPlayer.closeContainer();
        super.closeContainer();
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
    }

    /** A slot click sent to the server's copy of the open menu. */
    public void clickServerMenu(int slotId, int button, net.minecraft.world.inventory.ClickType type) {
        serverPlayer.containerMenu.clicked(slotId, button, type, serverPlayer);
        serverPlayer.containerMenu.broadcastChanges();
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
        // Printed to the console; Minecraft adds it to the chat window.
        Game.print(getGameProfile().getName(), message);
    }
}
