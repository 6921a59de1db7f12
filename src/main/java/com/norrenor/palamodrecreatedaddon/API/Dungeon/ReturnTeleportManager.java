package com.norrenor.palamodrecreatedaddon.API.Dungeon;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Where a player stood before entering a dungeon or the colisium, kept in the player's persistent
 * data so it survives a reconnection.
 */
public final class ReturnTeleportManager {
    private static final String TAG = "PalamodReturnPoint";

    private ReturnTeleportManager() {
    }

    /**
     * Inside a dungeon or the colisium the point already saved is kept, so moving between them
     * still leads back to where the player came from.
     */
    public static void saveReturnPoint(ServerPlayer player) {
        if (DungeonManager.isAnyDungeonOrColisium(player)) {
            return;
        }
        CompoundTag point = new CompoundTag();
        // The dimension is stored as its id string and parsed back with ResourceLocation.parse.
        point.putString("dimension", player.level().dimension().location().toString());
        point.putDouble("x", player.getX());
        point.putDouble("y", player.getY());
        point.putDouble("z", player.getZ());
        point.putFloat("yRot", player.getYRot());
        point.putFloat("xRot", player.getXRot());
        player.getPersistentData().put(TAG, point);
    }

    public static boolean returnPlayer(ServerPlayer player) {
        if (!player.getPersistentData().contains(TAG)) {
            player.sendSystemMessage(Component.literal("Aucun point de retour enregistré."));
            return false;
        }
        CompoundTag point = player.getPersistentData().getCompound(TAG);
        ServerLevel level = player.server.getLevel(ResourceKey.create(Registries.DIMENSION,
                ResourceLocation.parse(point.getString("dimension"))));
        // A dimension that is not loaded gives null here, and the saved point is kept for a later
        // try.
        if (level == null) {
            player.sendSystemMessage(Component.literal("Dimension de retour introuvable."));
            return false;
        }
        player.teleportTo(level, point.getDouble("x"), point.getDouble("y"), point.getDouble("z"),
                point.getFloat("yRot"), point.getFloat("xRot"));
        // The point is removed only after a successful teleport, so each point leads back once,
        // while both failures above keep it.
        player.getPersistentData().remove(TAG);
        return true;
    }
}
