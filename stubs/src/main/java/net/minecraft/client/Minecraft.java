// Stand-in for Minecraft's client: follows the console's current player; screens are laid out, nothing is rendered.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** The block the player looks at within reach, worked out each time the client follows its player. */
    public net.minecraft.world.phys.HitResult hitResult;
    public final net.minecraft.client.renderer.GameRenderer gameRenderer = new net.minecraft.client.renderer.GameRenderer();
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    public final Font font = new Font();
    public final Options options = new Options();
    private final User user = new User(System.getProperty("user.name", "Player"));
    private final ToastComponent toasts = new ToastComponent();
    private final Window window = new Window();
    private final Map<UUID, LocalPlayer> localPlayers = new HashMap<>();
    private final Map<ServerLevel, ClientLevel> clientLevels = new HashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public net.minecraft.client.renderer.RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public DeltaTracker getTimer() {
        return DeltaTracker.ONE;
    }

    public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public User getUser() {
        return user;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    public Window getWindow() {
        return window;
    }

    public void execute(Runnable task) {
        // Runs the task at once on the calling thread; the game's client queues it for its main
        // thread when called from another thread.
        task.run();
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        // Null stays null here, where the game opens its title screen without a level, or a death
        // screen for a dead player.
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Points the client at a server player (or at none), as the integrated client follows the console's current player. */
    public void follow(ServerPlayer serverPlayer) {
        if (serverPlayer == null) {
            if (player != null) setScreen(null);
            player = null;
            level = null;
            return;
        }
        if (player != null && player.getServerPlayer() != serverPlayer) setScreen(null);
        level = clientLevels.computeIfAbsent(serverPlayer.serverLevel(), ClientLevel::new);
        LocalPlayer local = localPlayers.get(serverPlayer.getUUID());
        if (local == null || local.getServerPlayer() != serverPlayer) {
            local = new LocalPlayer(level, serverPlayer);
            localPlayers.put(serverPlayer.getUUID(), local);
        }
        local.syncFromServer(level);
        player = local;
        hitResult = level.clip(local.getEyePosition(), local.getEyePosition().add(local.getLookAngle().scale(4.5)));
    }
}
