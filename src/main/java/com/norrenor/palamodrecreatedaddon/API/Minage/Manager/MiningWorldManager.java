/*
 * Runs two mining dimensions in turn: a saved index picks the active one, and every ROTATION_MS
 * the roles swap, so the old world becomes draining until no player is left in it, and then its
 * dimension folder is deleted. onServerTick drives this once every 20 ticks and ticks the hub
 * build manager on every tick. Teleport, /back and death-respawn handling keep per-player
 * positions and flags in one persistent NBT compound, and the death flags feed the keep-inventory
 * rule shared by all levels. Both mining worlds are held at morning with clear weather.
 */
package com.norrenor.palamodrecreatedaddon.API.Minage.Manager;

import com.norrenor.palamodrecreatedaddon.API.Minage.GeneratorBuilder.MiningHubGeneratorV2;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningHubBuildManager;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningRotationSavedData;
import com.norrenor.palamodrecreatedaddon.API.Minage.MiningWorldConstants;
import com.norrenor.palamodrecreatedaddon.API.Minage.Network.ShowMiningLoadingPacket;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.PacketHandler;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class MiningWorldManager {

    private MiningWorldManager() {}

    /**
     * Any active index other than 0 maps to MINAGE_B.
     */
    public static ResourceKey<Level> getActiveMiningKey(MinecraftServer server) {
        MiningRotationSavedData data = MiningRotationSavedData.get(server);
        return data.getActiveIndex() == 0 ? MiningWorldConstants.MINAGE_A : MiningWorldConstants.MINAGE_B;
    }

    /**
     * Indexes 0 and 1 map to the two worlds; any other value, including the -1 that tick uses for
     * nothing draining, gives null.
     */
    public static ResourceKey<Level> getDrainingMiningKey(MinecraftServer server) {
        MiningRotationSavedData data = MiningRotationSavedData.get(server);

        if (data.getDrainingIndex() == 0) {
            return MiningWorldConstants.MINAGE_A;
        }
        if (data.getDrainingIndex() == 1) {
            return MiningWorldConstants.MINAGE_B;
        }

        return null;
    }

    public static ServerLevel getActiveMiningLevel(MinecraftServer server) {
        return server.getLevel(getActiveMiningKey(server));
    }
    /**
     * Game rules are shared by every level, so keep inventory is on only while a player who died
     * in a mining world (death mark set) waits to respawn, and off otherwise; reapplied on each
     * call and at each death.
     */
    public static void fixKeepInventory(MinecraftServer server) {
        // The data is read with getCompound, which yields an empty compound for a missing key, so
        // a player without mod data counts as false and nothing is written to them.
        boolean miningDeath = false;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            miningDeath |= player.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG)
                    .getCompound(TAG_ROOT).getBoolean(TAG_DIED_IN_MINING);
        }

        server.getGameRules()
                .getRule(GameRules.RULE_KEEPINVENTORY)
                .set(miningDeath, server);
    }
    // Mining world day time and weather; no game rule is set here, as they would apply to every level.
    private static void applyRules(ServerLevel level, MinecraftServer server) {
        if (level == null) return;

        // Day time 1000 is set again on every call, so the clock only moves between calls; the
        // weather call gives 600000 ticks of clear weather with rain and thunder off.
        level.setDayTime(1000L);
        level.setWeatherParameters(600000, 0, false, false);
    }

    /**
     * Called every 20 server ticks, about once a second at 20 TPS, so each mining world's clock
     * drifts at most about 20 ticks before it is set back.
     */
    public static void tick(MinecraftServer server) {

        initMiningRules(server);

        fixKeepInventory(server);


        ServerLevel minageA = server.getLevel(MiningWorldConstants.MINAGE_A);
        ServerLevel minageB = server.getLevel(MiningWorldConstants.MINAGE_B);

        if (minageA != null) {
            minageA.setDayTime(1000L);
            minageA.setWeatherParameters(600000, 0, false, false);
        }

        if (minageB != null) {
            minageB.setDayTime(1000L);
            minageB.setWeatherParameters(600000, 0, false, false);
        }

        MiningRotationSavedData data = MiningRotationSavedData.get(server);

        long now = System.currentTimeMillis();
        // Rotate the active mining world every six hours
        if (data.getDrainingIndex() == -1 && now - data.getLastSwitchMs() >= MiningWorldConstants.ROTATION_MS) {
            // A swap is only allowed when nothing is draining, so at most one world waits for
            // reset and the world just vacated can't become active again before it is wiped.
            switchActiveWorld(server, data);
        }

        if (data.getDrainingIndex() != -1) {
            ResourceKey<Level> drainingKey = data.getDrainingIndex() == 0 ? MiningWorldConstants.MINAGE_A : MiningWorldConstants.MINAGE_B;
            ServerLevel draining = server.getLevel(drainingKey);

            // The reset waits until the draining level is loaded and empty; while it isn't loaded,
            // draining stays set and the check repeats on the next call, and clearing it
            // re-enables rotation.
            if (draining != null && draining.players().isEmpty()) {
                resetMiningDimensionFiles(server, drainingKey);
                data.setDrainingIndex(-1);
            }
        }
    }

    private static void switchActiveWorld(MinecraftServer server, MiningRotationSavedData data) {
        int oldActive = data.getActiveIndex();
        int newActive = oldActive == 0 ? 1 : 0;

        // The old world becomes the draining one, where players already inside keep playing, while
        // new teleports go to the new active world; for example, active 0 becomes draining 0 with
        // active 1.
        data.setDrainingIndex(oldActive);
        data.setActiveIndex(newActive);
        data.setLastSwitchMs(System.currentTimeMillis());

        broadcast(server, Component.literal("⚒ Le monde minage actif vient de changer.").withStyle(ChatFormatting.GOLD));
        broadcast(server, Component.literal("Les nouveaux joueurs iront dans le nouveau monde minage.").withStyle(ChatFormatting.YELLOW));
        broadcast(server, Component.literal("Les joueurs encore dans l'ancien monde peuvent continuer jusqu'à quitter.").withStyle(ChatFormatting.GRAY));
    }

    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Counts ticks up to 20, then resets and runs the rotation tick, so that runs once per 20
        // ticks while the hub build tick runs on every tick.
        tickCounter++;
        if (tickCounter >= 20) {
            tickCounter = 0;
            MiningWorldManager.tick(event.getServer());
        }
        MiningHubBuildManager.tick(event.getServer());
    }

    public static void teleportToActiveMining(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;

        ServerLevel target = getActiveMiningLevel(server);
        if (target == null) {
            player.sendSystemMessage(Component.literal("§cLe monde minage actif est introuvable."));
            return;
        }
        // If the hub isn't built yet, generation is started and the player only gets a progress
        // message, so they must run the teleport again once it is done.
        if (!MiningHubGeneratorV2.isGenerated(target)) {
            MiningHubBuildManager.startGeneration(target, player);

            int percent = MiningHubBuildManager.getProgressPercent(target);
            String stage = MiningHubBuildManager.getProgressStage(target);

            player.sendSystemMessage(Component.literal(
                    "§6Préparation du hub minage, réessaie dans quelques secondes... §e(" + percent + "%) §7- " + stage
            ));
            return;
        }
        // The return point is saved only when coming from outside the mining worlds, so moving
        // between them keeps the original /back target.
        if (!MiningWorldConstants.isMiningLevel(player.level())) {
            saveBackLocation(player);
        }
        // The loading-screen packet is sent before the teleport, so the client gets it first.
        PacketHandler.sendToPlayer(
                player,
                new ShowMiningLoadingPacket(
                        10,
                        80,
                        256,
                        144,
                        256,
                        1440
                )
        );
        player.teleportTo(
                target,
                MiningWorldConstants.SPAWN_X, MiningWorldConstants.SPAWN_Y, MiningWorldConstants.SPAWN_Z,
                player.getYRot(),
                player.getXRot()
        );

        player.sendSystemMessage(Component.literal("§aBienvenue dans le monde minage."));
    }

    public static void back(ServerPlayer player) {
        if (!MiningWorldConstants.isMiningLevel(player.level())) {
            player.sendSystemMessage(Component.literal("§cLa commande /back est uniquement disponible dans le monde minage."));
            return;
        }

        CompoundTag root = getOrCreateTag(player);

        // The flag, not the stored coordinates, decides whether a return point exists; it is
        // cleared after a successful return, so each saved point is used once.
        if (!root.getBoolean(TAG_HAS_BACK)) {
            player.sendSystemMessage(Component.literal("§cAucune position de retour enregistrée."));
            return;
        }

        String dimStr = root.getString(TAG_BACK_DIM);
        ResourceLocation id = ResourceLocation.parse(dimStr);
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);

        ServerLevel level = player.getServer().getLevel(key);
        // If the saved dimension doesn't resolve to a loaded level, the method returns without
        // clearing the flag.
        if (level == null) {
            player.sendSystemMessage(Component.literal("§cLe monde de retour est introuvable."));
            return;
        }

        double x = root.getDouble(TAG_BACK_X);
        double y = root.getDouble(TAG_BACK_Y);
        double z = root.getDouble(TAG_BACK_Z);
        float yaw = root.getFloat(TAG_BACK_YAW);
        float pitch = root.getFloat(TAG_BACK_PITCH);

        player.teleportTo(level, x, y, z, yaw, pitch);
        root.putBoolean(TAG_HAS_BACK, false);

        player.sendSystemMessage(Component.literal("§aRetour effectué."));
    }

    public static void saveBackLocation(ServerPlayer player) {
        CompoundTag root = getOrCreateTag(player);
        // Stores the dimension as its full id string, which back parses into a level key.
        root.putString(TAG_BACK_DIM, player.level().dimension().location().toString());
        root.putDouble(TAG_BACK_X, player.getX());
        root.putDouble(TAG_BACK_Y, player.getY());
        root.putDouble(TAG_BACK_Z, player.getZ());
        root.putFloat(TAG_BACK_YAW, player.getYRot());
        root.putFloat(TAG_BACK_PITCH, player.getXRot());
        root.putBoolean(TAG_HAS_BACK, true);
    }

    /**
     * Does nothing outside the mining worlds; the flag set here makes fixKeepInventory turn keep
     * inventory on at its next call, until respawnAtMiningStructure clears it.
     */
    public static void markDeathInMining(ServerPlayer player) {
        if (!MiningWorldConstants.isMiningLevel(player.level())) return;

        CompoundTag root = getOrCreateTag(player);
        root.putBoolean(TAG_DIED_IN_MINING, true);
        root.putString(TAG_DEATH_DIM, player.level().dimension().location().toString());
    }

    public static void respawnAtMiningStructure(ServerPlayer player) {
        CompoundTag root = getOrCreateTag(player);
        if (!root.getBoolean(TAG_DIED_IN_MINING)) return;

        ResourceLocation id = ResourceLocation.parse(root.getString(TAG_DEATH_DIM));
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, id);

        ServerLevel level = player.getServer().getLevel(key);
        // If the recorded world isn't loaded or isn't a mining world, the player goes to the
        // current active mining world instead.
        if (level == null || !MiningWorldConstants.isMiningLevel(level)) {
            level = getActiveMiningLevel(player.getServer());
        }

        if (level != null) {
            player.teleportTo(level, MiningWorldConstants.SPAWN_X, MiningWorldConstants.SPAWN_Y, MiningWorldConstants.SPAWN_Z, player.getYRot(), player.getXRot());
        }

        // The flags are cleared even when no level was found, so a death is handled at most once.
        root.putBoolean(TAG_DIED_IN_MINING, false);
        root.putString(TAG_DEATH_DIM, "");
    }

    public static boolean isInMining(Level level) {
        return MiningWorldConstants.isMiningLevel(level);
    }

    public static void broadcast(MinecraftServer server, Component message) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
    }

    /**
     * Per-player mod data is kept under one compound in the PlayerPersisted part of the player's
     * persistent NBT, the part that survives death, created on first use.
     */
    private static CompoundTag getOrCreateTag(ServerPlayer player) {
        // getCompound returns a fresh empty compound when the key is missing, so putting it back
        // is what makes later writes through it stay in the player's data.
        CompoundTag persistent = player.getPersistentData().getCompound(Player.PERSISTED_NBT_TAG);
        player.getPersistentData().put(Player.PERSISTED_NBT_TAG, persistent);

        if (!persistent.contains(TAG_ROOT)) {
            persistent.put(TAG_ROOT, new CompoundTag());
        }

        return persistent.getCompound(TAG_ROOT);
    }

    public static void resetMiningDimensionFiles(MinecraftServer server, ResourceKey<Level> key) {
        ResourceLocation id = key.location();

        // For a key ns:name this resolves to the world root's dimensions/ns/name folder.
        Path worldRoot = server.getWorldPath(LevelResource.ROOT);
        Path dimFolder = worldRoot.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());

        try {
            server.saveEverything(true, true, true);

            // The success message is broadcast only if the folder existed; a missing folder is
            // passed over without a message.
            if (Files.exists(dimFolder)) {
                deleteRecursively(dimFolder);
                broadcast(server, Component.literal("§aLe monde minage " + id + " a été réinitialisé."));
            }
        } catch (IOException e) {
            e.printStackTrace();
            broadcast(server, Component.literal("§cImpossible de réinitialiser le monde minage " + id));
        }
    }

    private static void deleteRecursively(Path root) throws IOException {
        // Files are deleted as they are visited, and each directory only in postVisitDirectory
        // after its contents, because a directory that still holds entries can't be deleted.
        Files.walkFileTree(root, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Files.deleteIfExists(file);
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                Files.deleteIfExists(dir);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Keys inside the per-player mod compound; TAG_ROOT is that compound's own key in the
     * persisted player data.
     */
    private static final String TAG_ROOT = "palamodrecreatedaddon.minage_data";
    private static final String TAG_BACK_DIM = "back_dim";
    private static final String TAG_BACK_X = "back_x";
    private static final String TAG_BACK_Y = "back_y";
    private static final String TAG_BACK_Z = "back_z";
    private static final String TAG_BACK_YAW = "back_yaw";
    private static final String TAG_BACK_PITCH = "back_pitch";
    private static final String TAG_HAS_BACK = "has_back";
    private static final String TAG_DEATH_DIM = "death_dim";
    private static final String TAG_DIED_IN_MINING = "died_in_mining";

    /**
     * Called from tick on each cycle; a world that isn't loaded gives null, and applyRules skips
     * it.
     */
    public static void initMiningRules(MinecraftServer server) {

        applyRules(server.getLevel(MiningWorldConstants.MINAGE_A), server);
        applyRules(server.getLevel(MiningWorldConstants.MINAGE_B), server);
    }

}
