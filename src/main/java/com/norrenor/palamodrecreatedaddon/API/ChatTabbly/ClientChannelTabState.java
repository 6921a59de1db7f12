/*
 * Static client-side holder for the tab list, the selected channel id and the page number. setTabs
 * replaces all three together. Until it runs, the getters return an empty list, "global" and page
 * 0.
 */
package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import java.util.ArrayList;
import java.util.List;

public final class ClientChannelTabState {
    private static List<ChannelTabData> tabs = new ArrayList<>();
    private static String selectedChannelId = "global";
    private static int page = 0;

    private ClientChannelTabState() {}

    public static void setTabs(List<ChannelTabData> newTabs, String selected, int newPage) {
        // The copy keeps later changes to the caller's list out of the stored tabs, but getTabs
        // hands out this copy itself.
        tabs = new ArrayList<>(newTabs);
        selectedChannelId = selected;
        page = newPage;
    }

    public static List<ChannelTabData> getTabs() { return tabs; }
    public static String getSelectedChannelId() { return selectedChannelId; }
    public static int getPage() { return page; }
}
