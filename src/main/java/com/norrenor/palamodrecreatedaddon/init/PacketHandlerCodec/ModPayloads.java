/*
 * Registers the mod's network payloads, binding each payload's TYPE and STREAM_CODEC to a handler
 * on the registrar taken from the registration event. Server-to-client payloads are registered
 * with playToClient: faction HUD, channel tabs and messages, job data and XP overlays, mining
 * progress, pig disguise and chalk previews. Client-to-server payloads are registered with
 * playToServer: channel tab and page changes, job and market GUI actions, and the inventory extra
 * menu. Some client handlers are wrapped here, queuing the work on the main thread and checking
 * the flow direction before calling ClientPacketHandlers or a preview cache. The rest receive the
 * raw packet and context and manage threading themselves. The class keeps no state and only wires
 * lambdas and method references during that one event.
 */
package com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec;

import com.norrenor.palamodrecreatedaddon.API.Faction.FactionClientPayloadHandler;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionHudPayload;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.AlchimisteJobsEvent.ShowAlchemistXPOverlayPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.FarmerJobsEvent.ShowFarmerXPOverlayPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent.ShowChasseurXPOverlayPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.HunterJobsEvent.ShowChasseurXPPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ShowMiningXPPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.JobsEvent.MineurJobsEvent.ToastLevelUpPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.NetWork.SyncJobDataPacket;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.JobsButtonMessage;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MSG.MenuStateUpdateMessage;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierAlchemisteButtonMessage;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierFarmerGuiButtonMessage;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierHunterGUIButtonMessage;
import com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.MetierMineurButtonMessage;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ChalkPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ClearChalkPreviewPayload;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ClearMagicalChalkStructurePreviewPayload;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkClientPreviewCache;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.MagicalChalkStructurePreviewPayload;
import com.norrenor.palamodrecreatedaddon.API.MagicChalk.ShowChalkPreviewPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketBackToCategoriesPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenCategoryPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenListingPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketOpenSellPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketScrollPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSellPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MarketSellPayloadHandler;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketBuyPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketBuyPayloadHandler;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketSearchPayload;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.NetWork.MarketSearchPayloadHandler;
import com.norrenor.palamodrecreatedaddon.API.Minage.HudOverlay.MiningHubProgressPacket;
import com.norrenor.palamodrecreatedaddon.API.Minage.Network.ShowMiningLoadingPacket;
import com.norrenor.palamodrecreatedaddon.Common.Items.PigArmor.SyncPigDisguiseMessage;
import com.norrenor.palamodrecreatedaddon.Event.InventoryTricks.OpenInventoryExtraMenuPayload;
import com.norrenor.palamodrecreatedaddon.Event.InventoryTricks.OpenInventoryExtraMenuPayloadHandler;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelAddTabPayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelChangePagePayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelClearTabsPayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelClientPayloadHandler;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelSelectTabPayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelSendMessagePayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.ChannelServerPayloadHandler;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.CodecChanel.SOPC2.ChannelMessagePayload;
import com.norrenor.palamodrecreatedaddon.init.PacketHandlerCodec.PackHandler.ClientPacketHandlers;

import java.util.function.BiConsumer;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The static register method is picked up through this annotation, on the mod bus where
 * RegisterPayloadHandlersEvent fires. Payloads can only be registered while that event fires.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon", bus = EventBusSubscriber.Bus.MOD)
public final class ModPayloads {
    /**
     * With a private constructor the class cannot be instantiated from outside; it holds only
     * static helpers and the static event method.
     */
    private ModPayloads() {}

    /** Runs the handler only on the client side. */
    private static <T> void clientOnly(T packet, IPayloadContext context, BiConsumer<T, IPayloadContext> handler) {
        // The work is queued onto the main game thread because handlers may touch game state,
        // which should not be changed from the network thread. The direction test runs inside
        // the queued task, so it sees the context as it stands when the task runs.
        context.enqueueWork(() -> {
            // A server-bound flow makes the task do nothing, with no error or reply. On payloads
            // registered through playToClient this check is a guard and not a routing step.
            if (context.flow().isClientbound()) {
                // The same packet and context the registrar supplied are passed on, so the handler
                // can still read the connection or reply through the context.
                handler.accept(packet, context);
            }
        });
    }

    /**
     * The class-level annotation registers static methods only, so this method has to stay static
     * to receive the event.
     */
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The argument is the network version string for this mod's payloads. Client and server
        // must agree on it, so a codec change below that keeps this string leaves older builds
        // decoding the bytes differently.
        PayloadRegistrar registrar = event.registrar("1");

        // ─── Factions : S → C (HUD) ─────────────────────────────────────────────
        registrar.playToClient(FactionHudPayload.TYPE, FactionHudPayload.STREAM_CODEC,
                FactionClientPayloadHandler::handleFactionHud);

        // ─── Canaux (SOPC2) ─────────────────────────────────────────────────────
        // S → C
        registrar.playToClient(ChannelClearTabsPayload.TYPE, ChannelClearTabsPayload.STREAM_CODEC,
                ChannelClientPayloadHandler::handleClearTabs);
        // Clearing and adding tabs are separate payloads. The order of registration here does not
        // set the order the packets arrive in; that order comes from how the server sends them.
        registrar.playToClient(ChannelAddTabPayload.TYPE, ChannelAddTabPayload.STREAM_CODEC,
                ChannelClientPayloadHandler::handleAddTab);
        // This payload comes from the SOPC2 subpackage but shares ChannelClientPayloadHandler with
        // the tab payloads above.
        registrar.playToClient(ChannelMessagePayload.TYPE, ChannelMessagePayload.STREAM_CODEC,
                ChannelClientPayloadHandler::handleChannelMessage);
        // C → S
        registrar.playToServer(ChannelSelectTabPayload.TYPE, ChannelSelectTabPayload.STREAM_CODEC,
                ChannelServerPayloadHandler::handleSelectTab);
        // Server-bound channel handlers get the raw packet and context with no queuing or
        // direction check added here, so ChannelServerPayloadHandler decides which thread its work
        // runs on.
        registrar.playToServer(ChannelChangePagePayload.TYPE, ChannelChangePagePayload.STREAM_CODEC,
                ChannelServerPayloadHandler::handleChangePage);
        // Sending a chat message goes through its own payload and not through the tab or page
        // ones, so each action has its own codec.
        registrar.playToServer(ChannelSendMessagePayload.TYPE, ChannelSendMessagePayload.STREAM_CODEC,
                ChannelServerPayloadHandler::handleSendMessage);

        // ═══════════════════════════════════════════════════════════════════════
        // Jobs (Métier) — boutons GUI C → S
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToServer(JobsButtonMessage.TYPE, JobsButtonMessage.STREAM_CODEC,
                (packet, context) -> JobsButtonMessage.handleData(packet, context));
        // Each job screen has its own button message type. Each lambda forwards to that type's
        // static handleData, which a method reference would do the same way.
        registrar.playToServer(MetierMineurButtonMessage.TYPE, MetierMineurButtonMessage.STREAM_CODEC,
                (packet, context) -> MetierMineurButtonMessage.handleData(packet, context));
        // The lambda forwards the payload and its context unchanged to handleData for the
        // alchemist screen.
        registrar.playToServer(MetierAlchemisteButtonMessage.TYPE, MetierAlchemisteButtonMessage.STREAM_CODEC,
                (packet, context) -> MetierAlchemisteButtonMessage.handleData(packet, context));
        // The lambda forwards the payload and its context unchanged to handleData for the farmer
        // screen.
        registrar.playToServer(MetierFarmerGuiButtonMessage.TYPE, MetierFarmerGuiButtonMessage.STREAM_CODEC,
                (packet, context) -> MetierFarmerGuiButtonMessage.handleData(packet, context));
        // This is the last per-screen button message. A new job screen needs its own TYPE and
        // codec registered here, or its packets cannot be decoded.
        registrar.playToServer(MetierHunterGUIButtonMessage.TYPE, MetierHunterGUIButtonMessage.STREAM_CODEC,
                (packet, context) -> MetierHunterGUIButtonMessage.handleData(packet, context));

        // ═══════════════════════════════════════════════════════════════════════
        // Jobs — sync C ↔ S
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToClient(SyncJobDataPacket.TYPE, SyncJobDataPacket.STREAM_CODEC,
                (packet, context) -> SyncJobDataPacket.handleData(packet, context));

        // Unlike the other XP overlays, this one goes through clientOnly, which runs it only when
        // it arrives on the client.
        registrar.playToClient(ShowFarmerXPOverlayPacket.TYPE, ShowFarmerXPOverlayPacket.STREAM_CODEC,
                (packet, context) -> clientOnly(packet, context,
                        ShowFarmerXPOverlayPacket::handleData));

        // The chasseur, alchemist and mining packets write out the queue-and-check pattern inline
        // rather than calling clientOnly. The handler receives only decoded values and never sees
        // the context.
        registrar.playToClient(ShowChasseurXPPacket.TYPE, ShowChasseurXPPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    // This is the same direction check clientOnly makes, evaluated inside the
                    // queued task on the main thread.
                    if (context.flow().isClientbound()) {
                        // Only xp is passed on. Any field later added to the packet is ignored
                        // unless it is also added to this call.
                        ClientPacketHandlers.handleChasseurXP(packet.xp());
                    }
                }));

        // A second chasseur packet carries the same xp field but routes to a separate overlay
        // handler, so both kinds of display can be driven on their own.
        registrar.playToClient(ShowChasseurXPOverlayPacket.TYPE, ShowChasseurXPOverlayPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    // This is the same inline guard, so the overlay call runs only for packets
                    // flowing to the client.
                    if (context.flow().isClientbound()) {
                        // Unlike the call at 132, this one goes to handleChasseurXPOverlay.
                        ClientPacketHandlers.handleChasseurXPOverlay(packet.xp());
                    }
                }));

        // The overlay packet is routed to handleAlchemistXP. No other alchemist XP payload is
        // registered in this file.
        registrar.playToClient(ShowAlchemistXPOverlayPacket.TYPE, ShowAlchemistXPOverlayPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    if (context.flow().isClientbound()) {
                        // Only the xp value crosses into ClientPacketHandlers, as it does for the
                        // hunter packets.
                        ClientPacketHandlers.handleAlchemistXP(packet.xp());
                    }
                }));

        // Mining XP follows the same pattern; the level-up toast below is registered separately.
        registrar.playToClient(ShowMiningXPPacket.TYPE, ShowMiningXPPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    if (context.flow().isClientbound()) {
                        // The single xp value is the only packet data used.
                        ClientPacketHandlers.handleMiningXP(packet.xp());
                    }
                }));

        // This toast packet carries two fields and is the only entry in this section that passes
        // more than one value.
        registrar.playToClient(ToastLevelUpPacket.TYPE, ToastLevelUpPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    if (context.flow().isClientbound()) {
                        // The arguments go in the order job then level, and must match the
                        // parameter order of handleToast.
                        ClientPacketHandlers.handleToast(packet.job(), packet.level());
                    }
                }));

        // This entry sits in the sync section but is server-bound, and it forwards packet and
        // context to MenuStateUpdateMessage.handleData.
        registrar.playToServer(MenuStateUpdateMessage.TYPE, MenuStateUpdateMessage.STREAM_CODEC,
                (packet, context) -> MenuStateUpdateMessage.handleData(packet, context));

        // ═══════════════════════════════════════════════════════════════════════
        // Market / AdminShop — C → S
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToServer(MarketScrollPayload.TYPE, MarketScrollPayload.STREAM_CODEC,
                (packet, context) -> MarketScrollPayload.handleData(packet, context));
        // Each market navigation action, such as scroll, back, open category, listing or sell
        // screen, has its own payload and static handleData. The server is told about each click
        // separately.
        registrar.playToServer(MarketBackToCategoriesPayload.TYPE, MarketBackToCategoriesPayload.STREAM_CODEC,
                (packet, context) -> MarketBackToCategoriesPayload.handleData(packet, context));
        // The lambda passes the payload and context straight to handleData with no added queuing
        // or checks.
        registrar.playToServer(MarketOpenCategoryPayload.TYPE, MarketOpenCategoryPayload.STREAM_CODEC,
                (packet, context) -> MarketOpenCategoryPayload.handleData(packet, context));
        // Opening a listing goes through the same forwarding pattern to
        // MarketOpenListingPayload.handleData.
        registrar.playToServer(MarketOpenListingPayload.TYPE, MarketOpenListingPayload.STREAM_CODEC,
                (packet, context) -> MarketOpenListingPayload.handleData(packet, context));
        // Opening the sell screen is kept apart from the sell action at 180, which uses a
        // dedicated handler class.
        registrar.playToServer(MarketOpenSellPayload.TYPE, MarketOpenSellPayload.STREAM_CODEC,
                (packet, context) -> MarketOpenSellPayload.handleData(packet, context));
        // Sell, buy and search use method references to separate handler classes. Each handle
        // method must accept the payload and an IPayloadContext to fit the registrar.
        registrar.playToServer(MarketSellPayload.TYPE, MarketSellPayload.STREAM_CODEC,
                MarketSellPayloadHandler::handle);
        // Buying is registered in the same way, with the handler class owning any threading.
        registrar.playToServer(MarketBuyPayload.TYPE, MarketBuyPayload.STREAM_CODEC,
                MarketBuyPayloadHandler::handle);
        // Search uses the same handler-class pattern, with MarketSearchPayloadHandler receiving
        // the payload.
        registrar.playToServer(MarketSearchPayload.TYPE, MarketSearchPayload.STREAM_CODEC,
                MarketSearchPayloadHandler::handle);

        // ═══════════════════════════════════════════════════════════════════════
        // Mining — S → C
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToClient(MiningHubProgressPacket.TYPE, MiningHubProgressPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    // This is the same inline direction guard used for the job XP packets.
                    if (context.flow().isClientbound()) {
                        // Three decoded fields are passed in order: percent, stage and finished.
                        // The packet's record accessors must keep those names for this call to
                        // compile.
                        ClientPacketHandlers.handleMiningHubProgress(packet.percent(), packet.stage(), packet.finished());
                    }
                }));

        // This packet triggers the loading image, and the progress packet above updates the hub
        // progress.
        registrar.playToClient(ShowMiningLoadingPacket.TYPE, ShowMiningLoadingPacket.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() -> {
                    // The direction check wraps only the client call; the frame values are read
                    // from the packet inside the queued task.
                    if (context.flow().isClientbound()) {
                        // The image shows for the animation's length: frameCount frames of
                        // frameDurationMs each.
                        ClientPacketHandlers.handleShowMiningLoading(packet.frameCount(), packet.frameDurationMs());
                    }
                }));

        // ═══════════════════════════════════════════════════════════════════════
        // Pig Armor — S → C
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToClient(SyncPigDisguiseMessage.TYPE, SyncPigDisguiseMessage.STREAM_CODEC,
                (packet, context) -> SyncPigDisguiseMessage.handle(packet, context));

        // ═══════════════════════════════════════════════════════════════════════
        // Inventory extra menu & InventoryTricks — C → S
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToServer(OpenInventoryExtraMenuPayload.TYPE, OpenInventoryExtraMenuPayload.STREAM_CODEC,
                OpenInventoryExtraMenuPayloadHandler::handle);

        // ═══════════════════════════════════════════════════════════════════════
        // Magic chalk preview — S → C
        // ═══════════════════════════════════════════════════════════════════════
        registrar.playToClient(ShowChalkPreviewPayload.TYPE, ShowChalkPreviewPayload.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() ->
                        ChalkPreviewCache.show(packet.min(), packet.max(),
                                packet.red(), packet.green(), packet.blue())));
        // The chalk preview handlers queue work without the isClientbound check that the XP
        // handlers use. Clearing carries no packet data, so ChalkPreviewCache::clear is passed
        // directly as the Runnable.
        registrar.playToClient(ClearChalkPreviewPayload.TYPE, ClearChalkPreviewPayload.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(ChalkPreviewCache::clear));

        // The structure preview replaces the cached preview through set. It passes the structure
        // name, the three sizes and the relative block data, and reads the packet inside the
        // queued task.
        registrar.playToClient(
                MagicalChalkStructurePreviewPayload.TYPE,
                MagicalChalkStructurePreviewPayload.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(() ->
                        MagicalChalkClientPreviewCache.set(
                                packet.structureName(),
                                packet.sizeX(),
                                packet.sizeY(),
                                packet.sizeZ(),
                                packet.relativeBlocks()
                        )
                )
        );

        // Clearing the structure preview mirrors the chalk clear at 225: it reads no fields, and
        // the method reference is queued as the task.
        registrar.playToClient(
                ClearMagicalChalkStructurePreviewPayload.TYPE,
                ClearMagicalChalkStructurePreviewPayload.STREAM_CODEC,
                (packet, context) -> context.enqueueWork(MagicalChalkClientPreviewCache::clear)
        );
    }
}
