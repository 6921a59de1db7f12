package com.norrenor.palamodrecreatedaddon.API.ChatTabbly;

import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelAddTabPayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelClearTabsPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ChannelSyncService {

    private ChannelSyncService() {}

    /**
     * Sends the client its tabs: first ChannelClearTabsPayload, then one ChannelAddTabPayload
     * per tab of the page shown, in order.
     */
    public static void syncPlayer(ServerPlayer player) {
        int page = ChatManager.getState(player.getUUID()).getPage();
        PacketDistributor.sendToPlayer(player, new ChannelClearTabsPayload());
        for (ChannelTabData tab : ChatManager.getPageTabs(player.getUUID())) {
            PacketDistributor.sendToPlayer(player, new ChannelAddTabPayload(tab.id(), tab.displayName(), tab.global(), tab.selected(), page));
        }
    }
}
