package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All the server's channels and, for each player, their open tabs, the selected tab and the
 * page shown. The "global" channel always exists and is everyone's first tab.
 */
public final class ChatManager {
    public static final String GLOBAL_ID = "global";
    /** Number of tabs per page. */
    public static final int TABS_PER_PAGE = 4;

    /**
     * Insertion order is the order in which rebuildPlayerTabs appends new tabs.
     */
    private static final Map<String, ChatChannel> CHANNELS = new LinkedHashMap<>();
    private static final Map<UUID, PlayerChatState> STATES = new HashMap<>();

    static {
        // This runs when the class loads, so "global" exists before any server starts.
        clear();
    }

    private ChatManager() {}

    /** A player's tabs: the first is always "global". */
    public static final class PlayerChatState {
        /**
         * closeTab never removes "global", so the list is never empty and clampPage's upper bound
         * stays at 0 or more.
         */
        private final List<String> openTabs = new ArrayList<>(List.of(GLOBAL_ID));
        private String selected = GLOBAL_ID;
        private int page = 0;

        public int getPage() { return page; }

        public void closeTab(String channelId) {
            if (GLOBAL_ID.equals(channelId)) return;
            openTabs.remove(channelId);
            if (channelId.equals(selected)) selected = GLOBAL_ID;
            clampPage();
        }

        private void clampPage() {
            // The last page is (tabs - 1) / 4: 5 tabs give pages 0 and 1, while 4 tabs give only
            // page 0.
            page = Math.max(0, Math.min(page, (openTabs.size() - 1) / TABS_PER_PAGE));
        }
    }

    /** Clears everything (new server); only the "global" channel remains. */
    public static void clear() {
        CHANNELS.clear();
        STATES.clear();
        CHANNELS.put(GLOBAL_ID, new ChatChannel(GLOBAL_ID, "Global", ChannelVisibility.PUBLIC, null));
    }

    public static ChatChannel getChannel(String id) {
        return id == null ? null : CHANNELS.get(id);
    }

    public static void registerChannel(ChatChannel channel) {
        CHANNELS.put(channel.getId(), channel);
    }

    /** Deletes the channel and closes its tab for every player; "global" cannot be deleted. */
    public static void deleteChannel(String id) {
        if (GLOBAL_ID.equals(id)) return;
        CHANNELS.remove(id);
        // If a player had this channel selected, their selection falls back to "global".
        for (PlayerChatState state : STATES.values()) state.closeTab(id);
    }

    public static Collection<ChatChannel> getAllChannels() {
        // This is a live view of the map, not a snapshot.
        return CHANNELS.values();
    }

    /** The player's state, built from their channels on the first request (login). */
    public static PlayerChatState getState(UUID playerId) {
        PlayerChatState state = STATES.get(playerId);
        if (state == null) {
            state = new PlayerChatState();
            // The state is stored before the rebuild, because rebuildPlayerTabs calls getState and
            // would otherwise come back here.
            STATES.put(playerId, state);
            rebuildPlayerTabs(playerId);
        }
        return state;
    }

    /** Opens a tab for each channel the player is a member of and closes the others. */
    public static void rebuildPlayerTabs(UUID playerId) {
        PlayerChatState state = getState(playerId);
        // This iterates a copy because closeTab removes entries from openTabs.
        for (String id : new ArrayList<>(state.openTabs)) {
            ChatChannel channel = CHANNELS.get(id);
            // "global" has no members, so it is exempt from the member check.
            if (channel == null || !GLOBAL_ID.equals(id) && !channel.isMember(playerId)) state.closeTab(id);
        }
        for (ChatChannel channel : CHANNELS.values()) {
            // New tabs are appended in channel order; "global" is already first and is never added
            // twice.
            if (channel.isMember(playerId) && !state.openTabs.contains(channel.getId())) state.openTabs.add(channel.getId());
        }
    }

    /** Selects an open tab; false if the player does not have that tab. */
    public static boolean selectTab(UUID playerId, String channelId) {
        PlayerChatState state = getState(playerId);
        if (!state.openTabs.contains(channelId)) return false;
        state.selected = channelId;
        return true;
    }

    public static void prevPage(UUID playerId) {
        PlayerChatState state = getState(playerId);
        state.page--;
        state.clampPage();
    }

    public static void nextPage(UUID playerId) {
        PlayerChatState state = getState(playerId);
        state.page++;
        state.clampPage();
    }

    /** All of the player's open tabs, whatever page is shown, so the chosen one is always among them. */
    public static List<ChannelTabData> getTabs(UUID playerId) {
        PlayerChatState state = getState(playerId);
        List<ChannelTabData> tabs = new ArrayList<>();
        for (String id : state.openTabs) {
            tabs.add(new ChannelTabData(id, CHANNELS.get(id).getDisplayName(), GLOBAL_ID.equals(id), id.equals(state.selected)));
        }
        return tabs;
    }
}
