// Stand-in for Minecraft's MinecraftServer: its levels, players, commands and game ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final net.minecraft.server.players.GameProfileCache profileCache = new net.minecraft.server.players.GameProfileCache();
    private final GameRules gameRules = new GameRules();
    private int tickCount;

    public MinecraftServer(Path worldDir, Collection<ResourceKey<Level>> dimensions) {
        this.worldDir = worldDir;
        this.playerList = new PlayerList(this);
        for (ResourceKey<Level> key : dimensions) {
            // Other dimensions all go under dimensions/namespace/path here; the game keeps the
            // nether in DIM-1 and the end in DIM1.
            Path folder = key == Level.OVERWORLD ? worldDir
                    : worldDir.resolve("dimensions").resolve(key.location().getNamespace()).resolve(key.location().getPath());
            levels.put(key, new ServerLevel(this, key, folder));
        }
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public net.minecraft.server.players.GameProfileCache getProfileCache() {
        return profileCache;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public Commands getCommands() {
        return commands;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.getId()).normalize();
    }

    public HolderLookup.Provider registryAccess() {
        // Empty here, where the game's server returns its full registry access.
        return HolderLookup.Provider.EMPTY;
    }

    public int getProfilePermissions(GameProfile profile) {
        return playerList.getOpLevel(profile);
    }

    /** The server console's command source: level 4, in the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, this, overworld(), Vec3.ZERO, 4, "Server", false);
    }

    /** One game tick: ServerTickEvent around the levels' ticks and the players' ticks. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.getPlayers().toArray(new ServerPlayer[0])) {
            if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Pre(player)).isCanceled()) continue;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
    }

    /**
     * Flags are ignored and true is always returned; the game also saves players and reports
     * whether every save succeeded.
     */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        saveAll();
        return true;
    }
}
