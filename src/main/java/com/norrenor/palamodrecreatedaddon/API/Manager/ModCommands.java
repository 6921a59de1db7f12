/*
 * Builds the /grade command tree on a Brigadier dispatcher, with create, add, remove and reload
 * subcommands. Each subcommand is gated by a requires check that turns a config key into a
 * permission node through GradeConfigManager and tests it with Perms. Create and reload act on the
 * grade config. Add and remove change a player's stored grade through Perms, which also re-syncs
 * that player's vanilla operator status. Grade names are lower-cased before use, so "VIP" and
 * "vip" address the same grade, and executors return 1 on success and 0 on a handled failure.
 */
package com.norrenor.palamodrecreatedaddon.API.Manager;

import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ModCommands {

    private ModCommands() {
    }

    /**
     * The whole tree goes into one register call. Brigadier evaluates each requires predicate when
     * a source parses the command, so permission changes apply without registering again.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("grade")
                        .then(Commands.literal("create")
                                .requires(src -> hasGradePermission(src, "grade.create"))
                                .then(Commands.argument("grade", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // word() accepts a single unquoted token. Lower-casing
                                            // here keeps config keys in one case whatever the
                                            // admin typed.
                                            String grade = StringArgumentType.getString(ctx, "grade").toLowerCase();
                                            // No return value is read, so the success message
                                            // follows any createGrade call that returns normally.
                                            GradeConfigManager.createGrade(grade);

                                            // Passing true lets vanilla also show the feedback to
                                            // other operators and write it to the server log,
                                            // besides replying to the caller.
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.literal("Grade créé dans le fichier config: " + grade),
                                                    true
                                            );

                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.literal("add")
                                .requires(src -> hasGradePermission(src, "grade.add"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("grade", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // getPlayer resolves a name or selector to exactly
                                                    // one online player. Otherwise it throws a command
                                                    // syntax error, which Brigadier reports to the
                                                    // caller.
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    String grade = StringArgumentType.getString(ctx, "grade").toLowerCase();

                                                    // The existence check runs before setGrade, so a
                                                    // typo never stores an undefined grade id on the
                                                    // player. Returning 0 marks the command as failed.
                                                    if (!GradeConfigManager.hasGrade(grade)) {
                                                        ctx.getSource().sendFailure(Component.literal("Grade introuvable: " + grade));
                                                        return 0;
                                                    }

                                                    Perms.setGrade(target, grade);

                                                    ctx.getSource().sendSuccess(
                                                            () -> Component.literal("Le joueur " + target.getGameProfile().getName() + " a reçu le grade " + grade),
                                                            true
                                                    );

                                                    return 1;
                                                })
                                        )
                                )
                        )
                        .then(Commands.literal("remove")
                                .requires(src -> hasGradePermission(src, "grade.remove"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(ctx -> {
                                            // Remove takes no grade argument because
                                            // Perms.removeGrade writes the configured default
                                            // grade id.
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");

                                            Perms.removeGrade(target);

                                            ctx.getSource().sendSuccess(
                                                    () -> Component.literal("Le joueur " + target.getGameProfile().getName() + " revient au grade par défaut"),
                                                    true
                                            );

                                            return 1;
                                        })
                                )
                        )
                        .then(Commands.literal("reload")
                                .requires(src -> hasGradePermission(src, "grade.reload"))
                                .executes(ctx -> {
                                    // Re-reads the grade definitions only. Player attachments and
                                    // vanilla op status are not changed by this branch.
                                    GradeConfigManager.load();

                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("grades.json rechargé."),
                                            true
                                    );

                                    return 1;
                                })
                        )
        );
    }

    /**
     * Shared gate for all four subcommands. configKey names a config entry whose node is fetched
     * at check time, so node names can be changed in the config without changing this code.
     */
    private static boolean hasGradePermission(CommandSourceStack source, String configKey) {
        // Sources with no entity, such as the console or command blocks, are always allowed; a
        // non-player entity (execute as) has no grade and is refused.
        if (source.getEntity() instanceof ServerPlayer player) {
            return Perms.has(player, GradeConfigManager.getCommandNode(configKey));
        }

        return source.getEntity() == null;
    }
}
