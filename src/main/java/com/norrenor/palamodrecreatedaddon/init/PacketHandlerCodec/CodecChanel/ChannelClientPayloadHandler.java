package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelTabButtons;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.SOPC2.ChannelMessagePayload;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client side: the tabs arrive cleared, then added one by one (ClientChannelTabState), and the
 * channels' messages are shown in the chat.
 */
public final class ChannelClientPayloadHandler {
    private ChannelClientPayloadHandler() {}

    public static void handleClearTabs(ChannelClearTabsPayload payload, IPayloadContext context) {
        // enqueueWork runs the change on the client's main thread, where the tab state and the
        // chat buttons are used.
        context.enqueueWork(() -> {
            ClientChannelTabState.clear();
            ChannelTabButtons.refresh();
        });
    }

    public static void handleAddTab(ChannelAddTabPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Each tab triggers a refresh, so the buttons track the list as it fills.
            ClientChannelTabState.addTab(payload.id(), payload.displayName(), payload.global(), payload.selected(), payload.page());
            ChannelTabButtons.refresh();
        });
    }

    public static void handleChannelMessage(ChannelMessagePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // With no player there is nowhere to show the message, so it is dropped. false puts it
            // in the chat, not above the hotbar.
            if (Minecraft.getInstance().player != null) {
                Minecraft.getInstance().player.displayClientMessage(payload.message(), false);
            }
        });
    }
}
