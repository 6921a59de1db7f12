// Stand-in for Minecraft's PlayerList: the logged-in players and the operators (ops.json).
package net.minecraft.server.players;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Game;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Levels are keyed by UUID string and ops.json holds this map, not Minecraft's array of
     * entries with uuid, name and level.
     */
    private final Map<String, Integer> ops = new LinkedHashMap<>();
    private final Path opsFile;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.opsFile = Game.dir().resolve("ops.json");
        try {
            if (Files.exists(opsFile)) {
                Map<String, Integer> read = new Gson().fromJson(Files.readString(opsFile), new TypeToken<Map<String, Integer>>() { }.getType());
                if (read != null) ops.putAll(read);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /**
     * The overlay argument is ignored here, where Minecraft would show the message above the
     * hotbar.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        Game.print(null, message);
        for (ServerPlayer p : players) p.sendSystemMessage(message);
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId().toString(), 0);
    }

    public void op(GameProfile profile) {
        ops.put(profile.getId().toString(), 4);
        saveOps();
    }

    public void deop(GameProfile profile) {
        ops.remove(profile.getId().toString());
        saveOps();
    }

    private void saveOps() {
        try {
            Files.writeString(opsFile, new Gson().toJson(ops));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
