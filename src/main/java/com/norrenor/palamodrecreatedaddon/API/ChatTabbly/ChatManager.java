package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Tous les canaux du serveur et, pour chaque joueur, ses onglets ouverts, l'onglet choisi et la
 * page affichée. Le canal "global" existe toujours et ouvre le premier onglet de chacun.
 */
public final class ChatManager {
    public static final String GLOBAL_ID = "global";
    /** Nombre d'onglets par page. */
    public static final int TABS_PER_PAGE = 4;

    private static final Map<String, ChatChannel> CHANNELS = new LinkedHashMap<>();
    private static final Map<UUID, PlayerChatState> STATES = new HashMap<>();

    static {
        clear();
    }

    private ChatManager() {}

    /** Onglets d'un joueur : le premier est toujours "global". */
    public static final class PlayerChatState {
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
            page = Math.max(0, Math.min(page, (openTabs.size() - 1) / TABS_PER_PAGE));
        }
    }

    /** Vide tout (nouveau serveur) ; seul le canal "global" reste. */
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

    /** Supprime le canal et ferme son onglet chez tous les joueurs ; "global" ne se supprime pas. */
    public static void deleteChannel(String id) {
        if (GLOBAL_ID.equals(id)) return;
        CHANNELS.remove(id);
        for (PlayerChatState state : STATES.values()) state.closeTab(id);
    }

    public static Collection<ChatChannel> getAllChannels() {
        return CHANNELS.values();
    }

    /** L'état du joueur, construit depuis ses canaux à la première demande (connexion). */
    public static PlayerChatState getState(UUID playerId) {
        PlayerChatState state = STATES.get(playerId);
        if (state == null) {
            state = new PlayerChatState();
            STATES.put(playerId, state);
            rebuildPlayerTabs(playerId);
        }
        return state;
    }

    /** Ouvre un onglet pour chaque canal dont le joueur est membre et ferme les autres. */
    public static void rebuildPlayerTabs(UUID playerId) {
        PlayerChatState state = getState(playerId);
        for (String id : new ArrayList<>(state.openTabs)) {
            ChatChannel channel = CHANNELS.get(id);
            if (channel == null || !GLOBAL_ID.equals(id) && !channel.isMember(playerId)) state.closeTab(id);
        }
        for (ChatChannel channel : CHANNELS.values()) {
            if (channel.isMember(playerId) && !state.openTabs.contains(channel.getId())) state.openTabs.add(channel.getId());
        }
    }

    /** Choisit un onglet ouvert ; false si le joueur n'a pas cet onglet. */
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

    /** Les onglets de la page affichée du joueur. */
    public static List<ChannelTabData> getPageTabs(UUID playerId) {
        PlayerChatState state = getState(playerId);
        List<ChannelTabData> tabs = new ArrayList<>();
        int from = state.page * TABS_PER_PAGE;
        for (String id : state.openTabs.subList(from, Math.min(from + TABS_PER_PAGE, state.openTabs.size()))) {
            tabs.add(new ChannelTabData(id, CHANNELS.get(id).getDisplayName(), GLOBAL_ID.equals(id), id.equals(state.selected)));
        }
        return tabs;
    }
}
