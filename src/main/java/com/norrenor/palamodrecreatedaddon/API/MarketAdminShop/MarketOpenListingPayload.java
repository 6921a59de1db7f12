/*
 * Network payload naming one listing by its id string; on receipt it opens the purchase menu for
 * that listing. handleData runs on the main thread and goes on only for a server player who
 * currently has a PlayermarketMenu open, so the packet does nothing in any other situation. A
 * blank id gets an error chat message instead. Otherwise the player's block position and the id go
 * both to the server-side MarketAchatMenu and, through the extra-data writer, to the client so it
 * can build its matching menu.
 */
package com.norrenor.palamodrecreatedaddon.API.MarketAdminShop;

import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.MarketAchatMenu;
import com.norrenor.palamodrecreatedaddon.API.MarketAdminShop.MenuGui.PlayermarketMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MarketOpenListingPayload(String listingId)
        implements CustomPacketPayload {

    public static final Type<MarketOpenListingPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(
                    "palamodrecreatedaddon",
                    "market_open_listing"
            ));

    /**
     * composite with STRING_UTF8 encodes the single listingId field and rebuilds the record from
     * it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MarketOpenListingPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    MarketOpenListingPayload::listingId,
                    MarketOpenListingPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(
            final MarketOpenListingPayload payload,
            final IPayloadContext ctx
    ) {
        ctx.enqueueWork(() -> {

            Player contextPlayer = ctx.player();

            if (!(contextPlayer instanceof ServerPlayer serverPlayer)) {
                return;
            }

            // Opening a purchase menu is allowed only from the market screen.
            if (!(serverPlayer.containerMenu instanceof PlayermarketMenu)) {
                return;
            }

            String listingId = payload.listingId();

            if (listingId == null || listingId.isBlank()) {
                serverPlayer.sendSystemMessage(
                        Component.literal("§cAucune annonce sélectionnée.")
                );
                return;
            }

            // containing floors each coordinate, so a player at x = -0.5 maps to block x = -1.
            BlockPos pos = BlockPos.containing(
                    serverPlayer.getX(),
                    serverPlayer.getY(),
                    serverPlayer.getZ()
            );

            // The buffer writer fills the extra data sent with the open-menu packet. The client
            // must read a BlockPos and then a UTF string, in that order.
            serverPlayer.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, player) ->
                                    new MarketAchatMenu(id, inv, pos, listingId),
                            Component.literal("Market Achat")
                    ),
                    buf -> {
                        buf.writeBlockPos(pos);
                        buf.writeUtf(listingId);
                    }
            );

        });
    }
}
