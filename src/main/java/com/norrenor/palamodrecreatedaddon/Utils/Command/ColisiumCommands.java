/*
 * Builds the /colisium command tree on the dispatcher it is given and maps each subcommand to
 * ColisiumManager: the bare command teleports to the lobby, four difficulty words start a run
 * through start, exit leaves the arena, and setspawn stores a new spawn. exit and setspawn first
 * check that the player is in ColisiumManager.COLISEUM_DIMENSION. setspawn writes the position
 * both to ColisiumSpawnSavedData and to the static LOBBY_POS and ARENA_CENTER fields, so it takes
 * effect right away.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium.ColisiumManager;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.Colisium.ColisiumSpawnSavedData;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.ReturnTeleportManager;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ColisiumCommands {

    private ColisiumCommands() {
    }

    /**
     * The root literal has no requires, so any source can run it; apart from setspawn, only the
     * permission-free handlers decide what a non-player gets.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        dispatcher.register(
                Commands.literal("colisium")

                        // ===== /colisium (TP lobby) =====
                        .executes(ctx -> {
                            // A non-player source gets 0 here with no message.
                            if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
                                ColisiumManager.teleportToLobby(player);
                                return 1;
                            }
                            return 0;
                        })

                        // ===== /colisium eassy =====
                        .then(Commands.literal("eassy")
                                .executes(ctx -> start(ctx.getSource(), ColisiumManager.Difficulty.EASSY))
                        )

                        // ===== /colisium normal =====
                        .then(Commands.literal("normal")
                                .executes(ctx -> start(ctx.getSource(), ColisiumManager.Difficulty.NORMAL))
                        )

                        // ===== /colisium difficile =====
                        .then(Commands.literal("difficile")
                                .executes(ctx -> start(ctx.getSource(), ColisiumManager.Difficulty.DIFFICILE))
                        )

                        // ===== /colisium cauchemar =====
                        .then(Commands.literal("cauchemar")
                                .executes(ctx -> start(ctx.getSource(), ColisiumManager.Difficulty.CAUCHEMAR))
                        )

                        // ===== /colisium exit =====
                        .then(Commands.literal("exit")
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer player) {

                                        // Checking the dimension first means exit outside the
                                        // colisium neither stops a run nor teleports.
                                        if (!player.level().dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) {
                                            ctx.getSource().sendFailure(Component.literal("Tu n'es pas dans le colisium."));
                                            return 0;
                                        }

                                        // The run is stopped before the return teleport, so it
                                        // stays stopped even if returnPlayer fails; that case
                                        // falls through to return 0 without a message.
                                        ColisiumManager.stopRun(player);

                                        if (ReturnTeleportManager.returnPlayer(player)) {
                                            // false keeps this message from being broadcast to
                                            // operators.
                                            ctx.getSource().sendSuccess(() -> Component.literal("Tu as quitté le colisium."), false);
                                            return 1;
                                        }
                                    } else {
                                        ctx.getSource().sendFailure(Component.literal("Commande joueur uniquement."));
                                    }

                                    return 0;
                                })
                        )

                        // ===== /colisium setspawn =====
                        .then(Commands.literal("setspawn")
                                .requires(src -> src.hasPermission(2))
                                .executes(ctx -> {
                                    if (ctx.getSource().getEntity() instanceof ServerPlayer player) {

                                        if (!player.level().dimension().equals(ColisiumManager.COLISEUM_DIMENSION)) {
                                            ctx.getSource().sendFailure(Component.literal("Tu dois être dans la dimension du colisium."));
                                            return 0;
                                        }

                                        ColisiumSpawnSavedData data = ColisiumSpawnSavedData.get(ctx.getSource().getServer());
                                        // blockPosition floors each coordinate, so a player at
                                        // 10.7, 64.0, -3.2 stores 10, 64, -4.
                                        BlockPos pos = player.blockPosition();

                                        data.setSpawnPos(pos);

                                        // Mise à jour runtime immédiate
                                        ColisiumManager.LOBBY_POS = pos;
                                        // Lobby and arena center are both set to the same
                                        // position, replacing whatever separate values they held.
                                        ColisiumManager.ARENA_CENTER = pos;

                                        // true broadcasts the confirmation to operators, unlike
                                        // the exit message.
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal("Spawn du colisium défini à: "
                                                        + pos.getX() + " " + pos.getY() + " " + pos.getZ()),
                                                true
                                        );

                                        return 1;
                                    }

                                    ctx.getSource().sendFailure(Component.literal("Commande joueur uniquement."));
                                    return 0;
                                })
                        )
        );
    }

    /**
     * Returns 1 once the run is handed to startRun; non-player sources get 0 and no feedback.
     */
    private static int start(CommandSourceStack source, ColisiumManager.Difficulty difficulty) {
        if (source.getEntity() instanceof ServerPlayer player) {
            ColisiumManager.startRun(player, difficulty);
            return 1;
        }
        return 0;
    }
}
