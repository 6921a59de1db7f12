package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelChangePagePayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelSelectTabPayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelSendMessagePayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ClientChannelTabState;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The channel tabs on the chat screen: one button per tab of the page (click = select it),
 * the page buttons, and sending messages to the selected channel when it is not "global".
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon", value = Dist.CLIENT)
public final class ChannelTabButtons {
    private ChannelTabButtons() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Only the chat screen gets the tab row.
        if (!(event.getScreen() instanceof ChatScreen screen)) return;

        int x = 2;
        // The row sits 28 pixels above the bottom edge of the screen.
        int y = screen.height - 28;
        event.addListener(Button.builder(Component.literal("<"),
                b -> PacketDistributor.sendToServer(new ChannelChangePagePayload(false))).bounds(x, y, 14, 14).build());
        x += 16;
        List<ClientChannelTabState.TabEntry> tabs = ClientChannelTabState.getTabs();
        // Example: page 1 with 6 tabs shows indices 4 and 5, because the bound at tabs.size()
        // keeps the last page short.
        int from = ClientChannelTabState.getPage() * ChatManager.TABS_PER_PAGE;
        for (int i = from; i < Math.min(from + ChatManager.TABS_PER_PAGE, tabs.size()); i++) {
            ClientChannelTabState.TabEntry tab = tabs.get(i);
            // The selected tab is in square brackets.
            String label = tab.selected() ? "[" + tab.displayName() + "]" : tab.displayName();
            event.addListener(Button.builder(Component.literal(label),
                    b -> PacketDistributor.sendToServer(new ChannelSelectTabPayload(tab.id()))).bounds(x, y, 70, 14).build());
            // Each step is a 70-pixel button plus a 2-pixel gap.
            x += 72;
        }
        event.addListener(Button.builder(Component.literal(">"),
                b -> PacketDistributor.sendToServer(new ChannelChangePagePayload(true))).bounds(x, y, 14, 14).build());
    }

    /** Rebuilds the buttons of the open chat screen when the tabs change. */
    public static void refresh() {
        Minecraft mc = Minecraft.getInstance();
        // Resizing to the same size re-runs the screen's init, which posts Init.Post again and
        // rebuilds the buttons from ClientChannelTabState.
        if (mc.screen instanceof ChatScreen screen) screen.resize(mc, screen.width, screen.height);
    }

    /** A message typed while a channel other than "global" is selected goes to that channel, not to the public chat. */
    @SubscribeEvent
    public static void onClientChat(ClientChatEvent event) {
        String channelId = ClientChannelTabState.getSelectedChannelId();
        if ("global".equals(channelId)) return;
        // Cancelling keeps the message out of the public chat, so the server gets it only through
        // the payload.
        event.setCanceled(true);
        PacketDistributor.sendToServer(new ChannelSendMessagePayload(channelId, event.getMessage()));
    }
}
