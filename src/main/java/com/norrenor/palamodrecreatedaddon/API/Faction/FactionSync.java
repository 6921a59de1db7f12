/*
 * Pushes a player's faction HUD state to their client as a FactionHudPayload, built from
 * FactionSavedData. Helpers fan this out to every online member of one or two factions.
 */
package com.norrenor.palamodrecreatedaddon.API.Faction;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class FactionSync {

    private FactionSync() {}

    public static void sync(ServerPlayer player) {
        FactionSavedData data = FactionSavedData.get(player.serverLevel());
        Faction faction = data.getFactionOf(player.getUUID());

        // A player without a faction gets a cleared HUD: false, an empty name and zeros.
        if (faction == null) {
            PacketDistributor.sendToPlayer(player,
                    new FactionHudPayload(false, "", 0, 0, 0));
            return;
        }

        PacketDistributor.sendToPlayer(player, new FactionHudPayload(
                true,
                faction.displayName(),
                faction.power(),
                faction.maxPower(),
                faction.claims().size()
        ));
    }

    public static void syncFactionMembers(ServerLevel level, Faction faction) {
        if (faction == null) return;
        // Members who are offline get null from the player list and are skipped.
        for (UUID uuid : faction.members()) {
            ServerPlayer member = level.getServer().getPlayerList().getPlayer(uuid);
            if (member != null) sync(member);
        }
    }

    /**
     * Either faction may be null, since syncFactionMembers returns early on null.
     */
    public static void syncBothIfOnline(ServerLevel level, Faction a, Faction b) {
        syncFactionMembers(level, a);
        syncFactionMembers(level, b);
    }
}
