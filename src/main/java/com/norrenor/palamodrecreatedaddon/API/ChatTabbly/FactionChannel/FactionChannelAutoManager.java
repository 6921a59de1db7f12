/*
 * Creates, updates and removes the one chat channel tied to each faction, whose id is derived from
 * the faction id. ensureFactionChannel creates the channel or refreshes its name, owner and
 * faction link. It then makes the member list match the faction's. The remove and delete
 * operations update the channel registry and mark the channel saved data dirty. They then push a
 * channel sync to each affected online player.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelRole;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSavedData;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSyncService;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelVisibility;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatChannel;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatManager;
import com.norrenor.palamodrecreatedaddon.API.Faction.Faction;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class FactionChannelAutoManager {

    private FactionChannelAutoManager() {}

    /**
     * The id is fixed by the faction id, e.g. faction id "north" gives "faction_north", which lets
     * every method here find the channel without a lookup table.
     */
    public static String factionChannelId(Faction faction) {
        return "faction_" + faction.id();
    }

    public static void removePlayerFromFactionChannel(ServerLevel level, Faction faction, UUID playerId) {
        if (level == null || faction == null || playerId == null) return;

        String channelId = factionChannelId(faction);
        ChatChannel channel = ChatManager.getChannel(channelId);
        if (channel == null) return;
        if (channel.isMember(playerId)) {
            channel.removeMember(playerId);
        }

        // The tab is closed even when the player was not a member, clearing a stale tab left in
        // their chat state.
        ChatManager.getState(playerId).closeTab(channelId);

        // Offline players get no sync here; getPlayer returns null for them.
        ServerPlayer serverPlayer = level.getServer().getPlayerList().getPlayer(playerId);
        if (serverPlayer != null) {
            ChannelSyncService.syncPlayer(serverPlayer);
        }

        // Marking the saved data dirty makes the membership change get written out with the
        // level's data.
        ChannelSavedData.get(level).setDirty();
    }

    public static void deleteFactionChannel(ServerLevel level, Faction faction) {
        if (level == null || faction == null) return;

        String channelId = factionChannelId(faction);
        ChatChannel channel = ChatManager.getChannel(channelId);
        if (channel == null) return;

        ChatManager.deleteChannel(channelId);
        ChannelSavedData.get(level).setDirty();

        // Every online player is resynced, not just faction members, since the channel list has
        // changed on the server.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            ChannelSyncService.syncPlayer(player);
        }
    }

    public static void ensureFactionChannel(ServerLevel level, Faction faction) {
        String channelId = factionChannelId(faction);
        ChatChannel channel = ChatManager.getChannel(channelId);

        if (channel == null) {
            // A new channel is private and owned by the faction owner, with the display name
            // prefixed "[Faction] ".
            channel = new ChatChannel(
                    channelId,
                    "[Faction] " + faction.displayName(),
                    ChannelVisibility.PRIVATE,
                    faction.owner()
            );
            channel.setFactionChannel(true);
            channel.setFactionId(faction.id());
            ChatManager.registerChannel(channel);
        } else {
            channel.setDisplayName("[Faction] " + faction.displayName());
            channel.setFactionChannel(true);
            channel.setFactionId(faction.id());
            channel.setOwner(faction.owner());
        }

        // Missing faction members are added with the MEMBER role; existing members keep whatever
        // role they already have.
        for (UUID uuid : faction.members()) {
            if (!channel.isMember(uuid)) {
                channel.addMember(uuid, ChannelRole.MEMBER);
            }
        }

        // The key set is copied so that removeMember doesn't change the collection being looped
        // over. Anyone not in the faction is removed, including entries added by hand.
        for (UUID uuid : new ArrayList<>(channel.getMembers().keySet())) {
            if (!faction.isMember(uuid)) {
                channel.removeMember(uuid);
            }
        }

        // Only online faction members get their tabs rebuilt and synced; players removed above are
        // not resynced here.
        for (UUID uuid : faction.members()) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(uuid);
            if (player == null) continue;
            ChatManager.rebuildPlayerTabs(player.getUUID());
            ChannelSyncService.syncPlayer(player);
        }
    }
}
