package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel;

import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChannelSyncService;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatChannel;
import com.norrenor.palamodrecreatedaddon.API.ChatTabbly.ChatManager;
import com.norrenor.palamodrecreatedaddon.Events.ChatEvents;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.SOPC2.ChannelNetworking;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server side: tab selection, page change and a message sent in a channel; the player is
 * the context's.
 */
public final class ChannelServerPayloadHandler {
    private ChannelServerPayloadHandler() {}

    public static void handleSelectTab(ChannelSelectTabPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The work runs on the server thread. A context without a ServerPlayer is ignored.
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (ChatManager.selectTab(player.getUUID(), payload.channelId())) {
                ChannelSyncService.syncPlayer(player);
            }
        });
    }

    public static void handleChangePage(ChannelChangePagePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // Page bounds are left to ChatManager. The tabs are always resent, even if the page
            // did not move.
            if (payload.next()) ChatManager.nextPage(player.getUUID());
            else ChatManager.prevPage(player.getUUID());
            ChannelSyncService.syncPlayer(player);
        });
    }

    /**
     * Only the channel's members can write in it, and only its online members receive the
     * message.
     */
    public static void handleSendMessage(ChannelSendMessagePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            ChatChannel channel = ChatManager.getChannel(payload.channelId());
            // An unknown channel and a channel the sender is not in get the same reply.
            if (channel == null || !channel.isMember(player.getUUID())) {
                player.sendSystemMessage(Component.literal("§c[Canal] Tu n'es pas membre de ce canal."));
                return;
            }
            String text = payload.message().trim();
            // A message of only spaces is dropped without a reply.
            if (text.isEmpty()) return;

            Component message = Component.literal("[" + channel.getDisplayName() + "] " + ChatEvents.format(player, text));
            for (UUID member : channel.getMembers().keySet()) {
                // Offline members give null here. The sender is a member, so the sender receives
                // the message too.
                ChannelNetworking.sendChannelMessage(player.server.getPlayerList().getPlayer(member), channel.getId(), message);
            }
        });
    }
}
