/*
 * Holds the client's chat channel tabs and the current page as static state, which is rebuilt by
 * calling clear and then addTab once per tab.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import java.util.ArrayList;
import java.util.List;

public final class ClientChannelTabState {
    public record TabEntry(String id, String displayName, boolean global, boolean selected) {}

    private static final List<TabEntry> TABS = new ArrayList<>();
    private static int page = 0;

    private ClientChannelTabState() {
    }

    public static void clear() {
        TABS.clear();
        page = 0;
    }

    public static void addTab(String id, String displayName, boolean global, boolean selected, int newPage) {
        TABS.add(new TabEntry(id, displayName, global, selected));
        // Each tab added overwrites the page, so the page ends up as the value passed with the
        // last tab.
        page = newPage;
    }

    public static List<TabEntry> getTabs() {
        return TABS;
    }

    public static int getPage() {
        return page;
    }

    public static String getSelectedChannelId() {
        for (TabEntry tab : TABS) {
            if (tab.selected()) return tab.id();
        }
        // Falls back to "global" when the list is empty or no tab is selected; if several tabs are
        // selected, the first one added wins.
        return "global";
    }
}
