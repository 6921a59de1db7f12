/*
 * Keeps faction chat channels in step with faction state after faction changes. When a faction is
 * gone or its recorded leader no longer owns it, every faction channel tied to its id is deleted.
 * When one player's faction changes, that player is dropped from every faction channel that
 * doesn't belong to their current faction. Their tabs are then rebuilt and a sync is sent. Faction
 * ids are matched against channel faction ids without regard to case.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly.FactionChannel;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSyncService;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatChannel;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatManager;
import com.norrenor.palamodrecreatedaddon.API.Faction.Faction;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ChannelFactionSyncService {

    private ChannelFactionSyncService() {}

    public static void handleFactionRemoved(ServerLevel level, String factionId) {
        // Ids are gathered first and deleted in a second pass, so deleteChannel never runs while
        // getAllChannels is still being iterated.
        List<String> toDelete = new ArrayList<>();

        for (ChatChannel channel : ChatManager.getAllChannels()) {
            if (!channel.isFactionChannel()) continue;
            if (!factionId.equalsIgnoreCase(channel.getFactionId())) continue;
            toDelete.add(channel.getId());
        }

        for (String channelId : toDelete) {
            ChatManager.deleteChannel(channelId);
        }
    }

    public static void handlePlayerFactionChanged(ServerPlayer player) {
        if (player == null) return;

        // The current faction comes from the player's own level's saved data, so a factionless
        // player gets a null id.
        Faction playerFaction = FactionSavedData.get(player.serverLevel()).getFactionOf(player.getUUID());
        String factionId = playerFaction != null ? playerFaction.id() : null;

        for (ChatChannel channel : ChatManager.getAllChannels()) {
            if (!channel.isFactionChannel()) continue;

            // With a null faction id this is always false, so a player who left their faction is
            // removed from every faction channel. This method only removes players and never adds
            // them to their new faction's channel.
            boolean shouldStay = factionId != null && factionId.equalsIgnoreCase(channel.getFactionId());
            if (!shouldStay && channel.isMember(player.getUUID())) {
                channel.removeMember(player.getUUID());
            }
        }

        // Tabs are rebuilt after membership changes so that the sync sends the reduced channel
        // list.
        ChatManager.rebuildPlayerTabs(player.getUUID());
        ChannelSyncService.syncPlayer(player);
    }

    /**
     * A missing faction and a leader who no longer owns it both lead to deleting the faction's
     * channels. For example, if ownership passed from player A to player B, checking with A as
     * oldLeader deletes them.
     */
    public static void handleFactionLeadershipCheck(ServerLevel level, String factionId, UUID oldLeader) {
        Faction faction = FactionSavedData.get(level).getFactionById(factionId);
        if (faction == null) {
            handleFactionRemoved(level, factionId);
            return;
        }

        boolean oldLeaderStillOwner = faction.isOwner(oldLeader);
        if (!oldLeaderStillOwner) {
            handleFactionRemoved(level, factionId);
        }
    }
}
