/*
 * Opens the MetierMineurMenu container for a server-side player at a given position and logs each
 * step to standard output. Entities that are not a ServerPlayer are only logged.
 */
package com.norrenor.palamodrecreatedaddon.API.Jobs.Procedures.ProceduresSystem;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.MetierMineurMenu;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.LevelAccessor;

public class OpenMineurProcedure {

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {

        System.out.println("[JOBS] OpenMineurProcedure.execute appelé");

        if (entity == null) {
            System.out.println("[JOBS] entity == null");
            return;
        }

        System.out.println("[JOBS] entity class = " + entity.getClass().getName());

        // Menus are opened from the server; anything that is not a ServerPlayer falls through to
        // the log-only else branch.
        if (entity instanceof ServerPlayer player) {

            // BlockPos.containing floors each coordinate, so (1.7, 64.0, -0.5) becomes (1, 64,
            // -1).
            final BlockPos pos = BlockPos.containing(x, y, z);

            System.out.println("[JOBS] ServerPlayer détecté : " + player.getName().getString());
            System.out.println("[JOBS] Ouverture menu mineur à " + pos);

            // Passing pos as the second argument makes NeoForge send it to the client as the
            // menu's extra data, and the client-side menu reads it back from there.
            player.openMenu(new MenuProvider() {

                @Override
                public Component getDisplayName() {
                    System.out.println("[JOBS] getDisplayName menu mineur");
                    return Component.literal("MetierMineur");
                }

                @Override
                public AbstractContainerMenu createMenu(
                        int id,
                        Inventory inventory,
                        Player p
                ) {

                    System.out.println("[JOBS] createMenu mineur id = " + id);

                    // createMenu runs on the server, so it builds its own buffer holding the same
                    // position; this gives MetierMineurMenu the same input layout it gets on the
                    // client.
                    FriendlyByteBuf buf =
                            new FriendlyByteBuf(Unpooled.buffer());

                    buf.writeBlockPos(pos);

                    return new MetierMineurMenu(
                            id,
                            inventory,
                            buf
                    );
                }

            }, pos);

            System.out.println("[JOBS] player.openMenu exécuté");

        } else {
            System.out.println("[JOBS] entity n'est PAS un ServerPlayer");
        }
    }
}
