/*
 * Answers faction permission questions for chat channels by looking up a player's faction in the
 * faction saved data of the player's level. A null player and a player with no faction both get a
 * null faction and a false answer from every check.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatChannel;
import com.norrenor.palamodrecreatedaddon.API.Faction.Faction;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionSavedData;

import net.minecraft.server.level.ServerPlayer;

public final class FactionChannelPermissionHelper {

    private FactionChannelPermissionHelper() {}

    public static Faction getPlayerFaction(ServerPlayer player) {
        if (player == null) return null;
        return FactionSavedData.get(player.serverLevel()).getFactionOf(player.getUUID());
    }

    public static boolean hasFaction(ServerPlayer player) {
        return getPlayerFaction(player) != null;
    }

    public static boolean canManageFactionChannel(ServerPlayer player) {
        Faction faction = getPlayerFaction(player);
        if (faction == null) return false;
        // Owners and officers may manage the channel; plain members may not.
        return faction.isOwner(player.getUUID()) || faction.isOfficer(player.getUUID());
    }

    public static boolean isSameFactionChannel(ServerPlayer player, ChatChannel channel) {
        // Channels that aren't flagged as faction channels never match, even if they carry a
        // faction id.
        if (player == null || channel == null || !channel.isFactionChannel()) return false;
        Faction faction = getPlayerFaction(player);
        if (faction == null) return false;
        String factionId = faction.id();
        // The ids are compared without regard to case, matching how ChannelFactionSyncService
        // pairs channels with factions.
        return factionId != null && factionId.equalsIgnoreCase(channel.getFactionId());
    }

    public static boolean canJoinFactionChannel(ServerPlayer player, ChatChannel channel) {
        // Joining is allowed exactly when the channel belongs to the player's own faction.
        return isSameFactionChannel(player, channel);
    }
}
