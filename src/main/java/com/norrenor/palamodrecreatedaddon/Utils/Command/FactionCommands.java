/*
 * Builds the player-only /f command tree. Most subcommands come from three factories, onSelf,
 * onPlayer and onFaction. Each wraps a FactionManager predicate that takes the caller and, where
 * needed, a target player or faction name. The boolean it returns goes through result, which
 * prints a green success or red failure line and maps it to 1 or 0. Relation subcommands are
 * generated from the FactionRelation constants, and the cost subtree reads or sets
 * FactionCreationCostManager, with changes limited to permission level 4.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Faction.FactionCreationCostManager;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionManager;
import com.norrenor.palamodrecreatedaddon.API.Faction.FactionRelation;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * The /f tree: each subcommand calls FactionManager and replies according to its result.
 */
public final class FactionCommands {
    private FactionCommands() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The ServerPlayer requirement on the root covers every subcommand added below.
        LiteralArgumentBuilder<CommandSourceStack> f = Commands.literal("f")
                .requires(source -> source.getEntity() instanceof ServerPlayer);

        // string() accepts a quoted name with spaces, e.g. /f create "Red Wolves" private, unlike
        // a single-word argument.
        f.then(Commands.literal("create").then(Commands.argument("nom", StringArgumentType.string())
                .executes(ctx -> create(ctx, false))
                .then(Commands.literal("private").executes(ctx -> create(ctx, true)))));

        f.then(onPlayer("invite", FactionManager::invite, "Invitation envoyée.", "Invitation impossible."));
        f.then(onPlayer("accept", FactionManager::acceptJoin, "Demande acceptée.", "Aucune demande à accepter."));
        f.then(onPlayer("refuse", FactionManager::refuseJoin, "Demande refusée.", "Aucune demande à refuser."));
        f.then(onPlayer("kick", FactionManager::kick, "Joueur exclu.", "Exclusion impossible."));
        f.then(onPlayer("promote", FactionManager::promote, "Joueur promu officier.", "Promotion impossible."));
        f.then(onPlayer("demote", FactionManager::demote, "Joueur rétrogradé.", "Rétrogradation impossible."));
        f.then(onPlayer("ban", FactionManager::ban, "Joueur banni de la faction.", "Bannissement impossible."));
        f.then(onPlayer("unban", FactionManager::unban, "Joueur débanni.", "Ce joueur n'est pas banni."));

        f.then(onFaction("join", FactionManager::join, "Tu as rejoint la faction.", "Impossible de rejoindre cette faction."));
        f.then(onFaction("request", FactionManager::requestJoin, "Demande envoyée.", "Demande impossible."));
        // There is one literal per constant, lowercased, so adding a constant adds a command. Each
        // lambda captures its own loop value, so every literal passes its own relation to
        // FactionManager.relation.
        for (FactionRelation relation : FactionRelation.values()) {
            String name = relation.name().toLowerCase(Locale.ROOT);
            f.then(onFaction(name, (player, id) -> FactionManager.relation(player, id, relation),
                    "Relation " + name + " enregistrée.", "Relation impossible."));
        }

        f.then(onSelf("leave", FactionManager::leave, "Tu as quitté ta faction.", "Tu ne peux pas quitter (pas de faction, ou chef : /f disband)."));
        f.then(onSelf("claim", FactionManager::claim, "Chunk claim.", "Claim impossible (déjà pris, pas les droits, ou power insuffisant)."));
        f.then(onSelf("unclaim", FactionManager::unclaim, "Chunk libéré.", "Ce chunk n'est pas à ta faction."));
        // Disbanding takes two steps: /f disband calls requestDisband, and the nested /f disband
        // confirm calls disbandConfirm. onSelf returns the builder, so confirm can hang under it.
        f.then(onSelf("disband", FactionManager::requestDisband, "Tape /f disband confirm pour dissoudre ta faction.", "Seul le chef peut dissoudre la faction.")
                .then(onSelf("confirm", FactionManager::disbandConfirm, "Faction dissoute.", "Aucune dissolution en attente.")));

        // The admin branch takes a faction name and passes it to disbandAdmin instead of acting on
        // the caller's faction.
        f.then(Commands.literal("admin")
                .then(onFaction("disband", FactionManager::disbandAdmin, "Faction dissoute.", "Faction introuvable.")));

        f.then(Commands.literal("map").executes(ctx -> {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            player.sendSystemMessage(Component.literal(FactionManager.map(player, 4)));
            return 1;
        }));
        // info and power run the same handler.
        f.then(Commands.literal("info").executes(FactionCommands::power));
        f.then(Commands.literal("power").executes(FactionCommands::power));

        f.then(Commands.literal("cost")
                .executes(ctx -> {
                    ctx.getSource().getPlayerOrException().sendSystemMessage(FactionCreationCostManager.describeCost());
                    return 1;
                })
                .then(Commands.literal("free").requires(source -> source.hasPermission(4)).executes(ctx -> {
                    FactionCreationCostManager.setFree();
                    ctx.getSource().getPlayerOrException().sendSystemMessage(FactionCreationCostManager.describeCost());
                    return 1;
                }))
                .then(Commands.literal("money").requires(source -> source.hasPermission(4))
                        .then(Commands.argument("montant", IntegerArgumentType.integer(0)).executes(ctx -> {
                            FactionCreationCostManager.setMoney(IntegerArgumentType.getInteger(ctx, "montant"));
                            ctx.getSource().getPlayerOrException().sendSystemMessage(FactionCreationCostManager.describeCost());
                            return 1;
                        })))
                .then(Commands.literal("item").requires(source -> source.hasPermission(4))
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // Java evaluates arguments left to right, so beginItemSetup runs
                            // before pendingItemPreview builds the text. The preview string is
                            // built even when setup fails, and result then discards it.
                            return result(player, FactionCreationCostManager.beginItemSetup(player),
                                    "Coût : " + FactionCreationCostManager.pendingItemPreview(player) + ". Confirme avec /f cost item confirm (30 s).",
                                    "Tiens en main l'item du coût.");
                        })
                        .then(Commands.literal("confirm").executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            boolean ok = FactionCreationCostManager.confirmItemSetup(player);
                            // The new cost is shown only on success, before the result line.
                            if (ok) player.sendSystemMessage(FactionCreationCostManager.describeCost());
                            return result(player, ok, "Coût en item activé.", "Aucun item en attente.");
                        }))));

        dispatcher.register(f);
    }

    /**
     * Success and failure each get their own colour after the [Faction] prefix, and the returned
     * int is the command result.
     */
    private static int result(ServerPlayer player, boolean ok, String success, String failure) {
        player.sendSystemMessage(Component.literal(ok ? "§a[Faction] " + success : "§c[Faction] " + failure));
        return ok ? 1 : 0;
    }

    /**
     * Makes a literal with no argument; the action receives only the caller.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> onSelf(String name, Predicate<ServerPlayer> action, String success, String failure) {
        return Commands.literal(name).executes(ctx -> {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            return result(player, action.test(player), success, failure);
        });
    }

    /**
     * The caller comes first and the joueur player second in the BiPredicate; an offline target
     * makes EntityArgument throw before the action runs.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> onPlayer(String name, BiPredicate<ServerPlayer, ServerPlayer> action, String success, String failure) {
        return Commands.literal(name).then(Commands.argument("joueur", EntityArgument.player()).executes(ctx -> {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            return result(player, action.test(player, EntityArgument.getPlayer(ctx, "joueur")), success, failure);
        }));
    }

    /**
     * The faction argument is passed to the action exactly as typed, with no lowercasing.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> onFaction(String name, BiPredicate<ServerPlayer, String> action, String success, String failure) {
        return Commands.literal(name).then(Commands.argument("faction", StringArgumentType.string()).executes(ctx -> {
            ServerPlayer player = ctx.getSource().getPlayerOrException();
            return result(player, action.test(player, StringArgumentType.getString(ctx, "faction")), success, failure);
        }));
    }

    private static int create(CommandContext<CommandSourceStack> ctx, boolean isPrivate) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // canPay is checked before FactionManager.create, so a player who cannot pay sees the cost
        // line and a refusal, and no faction is created.
        if (!FactionCreationCostManager.canPay(player)) {
            player.sendSystemMessage(FactionCreationCostManager.describeCost());
            // The empty success text is never shown, since ok is false here.
            return result(player, false, "", "Tu n'as pas de quoi payer la création.");
        }
        return result(player, FactionManager.create(player, StringArgumentType.getString(ctx, "nom"), isPrivate),
                "Faction créée" + (isPrivate ? " (privée)." : "."), "Création impossible (nom pris ou déjà dans une faction).");
    }

    private static int power(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // FactionManager.power already returns a Component, which is sent as it is; the command
        // always returns 1.
        player.sendSystemMessage(FactionManager.power(player));
        return 1;
    }
}
