/*
 * Reruns a player's command at permission level 4 when Perms.canUseCommand approves it for them,
 * and cancels the original dispatch. A thread-local flag marks the rerun so that this handler
 * ignores the CommandEvent the rerun itself posts.
 */
package com.norrenor.palamodrecreatedaddon.Events;

import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.CommandEvent;

/**
 * Intercepts commands issued by players and, if the command is allowed for their grade
 * and they are not vanilla OP, executes it server-side with elevated permissions.
 */
@EventBusSubscriber(modid = "palamodrecreatedaddon")
public final class GradeCommandBridgeEvent {

    /**
     * Without this flag, performPrefixedCommand would post a new CommandEvent that reaches
     * onCommand again.
     */
    private static final ThreadLocal<Boolean> REENTRY = ThreadLocal.withInitial(() -> false);

    private GradeCommandBridgeEvent() {
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        if (REENTRY.get()) {
            return;
        }
        CommandSourceStack source = event.getParseResults().getContext().getSource();

        if (!(source.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Players who already have level 4 are left to the normal dispatch.
        if (player.hasPermissions(4)) {
            return;
        }

        String raw = event.getParseResults().getReader().getString();
        if (raw == null || raw.isBlank()) {
            return;
        }
        // For example "/home set" becomes "home set"; performPrefixedCommand accepts the command
        // with or without the slash.
        String command = raw.startsWith("/") ? raw.substring(1) : raw;
        if (command.isBlank()) {
            return;
        }

        if (!Perms.canUseCommand(player, command)) {
            return;
        }

        event.setCanceled(true);
        try {
            REENTRY.set(true);
            CommandSourceStack elevated = player.createCommandSourceStack()
                    .withPermission(4)
                    .withSuppressedOutput();
            player.server.getCommands().performPrefixedCommand(elevated, command);
        } finally {
            // Resetting the flag in finally means a command that throws cannot leave it set and
            // make later commands on this thread skip the bridge.
            REENTRY.set(false);
        }
    }
}
