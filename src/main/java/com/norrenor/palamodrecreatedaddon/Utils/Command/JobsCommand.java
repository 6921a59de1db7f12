/*
 * Opens the jobs menu for the player who runs /jobs or /Jobs, passing the player's current block
 * position to JobsMenu both on the server and to the client. Non-player sources get a failure
 * message instead.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Jobs.Menu.JobsMenu;
import com.mojang.brigadier.CommandDispatcher;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public class JobsCommand {
    private static final Component TITLE = Component.literal("Menu des Métiers");

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Command literals are case-sensitive, so the capitalised form is registered as a second
        // root pointing at the same handler.
        for (String alias : List.of("jobs", "Jobs")) {
            dispatcher.register(Commands.literal(alias)
                    .executes(context -> execute(context.getSource())));
        }
    }

    private static int execute(CommandSourceStack source) {
        if (source.getEntity() instanceof ServerPlayer player) {
            // The position is read once when the command runs; it is written into the server
            // menu's buffer and sent to the client for its copy of the menu.
            BlockPos pos = player.blockPosition();
            // The position is also passed to openMenu so it goes out to the client with the
            // open-menu packet.
            player.openMenu(new SimpleMenuProvider((containerId, inv, ply) -> {
                // A fresh buffer is filled each time the factory runs, so the server-side JobsMenu
                // reads the position the same way the client's copy does.
                FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
                buffer.writeBlockPos(pos);
                return new JobsMenu(containerId, inv, buffer);
            }, TITLE), pos);
            return 1;
        }

        // Only a player can have a menu opened, so other sources get a failure and the command
        // returns 0.
        source.sendFailure(Component.literal("Cette commande doit être utilisée par un joueur."));
        return 0;
    }
}
