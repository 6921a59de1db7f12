/*
 * Registers the /grade, /money and /confirm chat commands and turns each one into calls on
 * GradeConfigManager, Perms and MoneyManager, replying with French feedback. Grade management and
 * the money add/rem subcommands are gated through hasPerm, which maps a config key to a permission
 * node. The balance view, direct send, top list, payment requests and /confirm are open to every
 * source. Money can move directly with /money send, or in two steps: /money pay records a pending
 * payment, and the recipient must then run /confirm with the payer's name, which checks the
 * payer's balance again before the transfer.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Economy.EconomySavedData;
import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;
import com.norrenor.palamodrecreatedaddon.API.Grades.GradeConfigManager;
import com.norrenor.palamodrecreatedaddon.API.Manager.Perms;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EconomyCommands {
    private EconomyCommands() {
    }

    /**
     * Each helper registers its own root literal, so the three trees stay separate and the call
     * order does not change how commands are parsed.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        registerGradeCommands(dispatcher);
        registerMoneyCommands(dispatcher);
        registerConfirmCommand(dispatcher);
    }

    /**
     * The /grade root has no requirement of its own; each subcommand carries its own requires
     * predicate, so a source only sees and can run the branches whose permission key it passes.
     */
    private static void registerGradeCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("grade")
                        .then(Commands.literal("create")
                                .requires(src -> hasPerm(src, "grade.create"))
                                .then(Commands.argument("grade", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // The name is lowercased here and again in the add
                                            // branch, so "/grade create VIP" and "/grade add Bob
                                            // vip" refer to the same entry.
                                            String grade = StringArgumentType.getString(ctx, "grade").toLowerCase();
                                            GradeConfigManager.createGrade(grade);
                                            ctx.getSource().sendSuccess(() -> Component.literal("Grade créé dans le fichier config: " + grade), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("add")
                                .requires(src -> hasPerm(src, "grade.add"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("grade", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    String grade = StringArgumentType.getString(ctx, "grade").toLowerCase();
                                                    // Only grades already known to GradeConfigManager
                                                    // can be assigned; an unknown name returns 0 and
                                                    // leaves the player's grade untouched.
                                                    if (!GradeConfigManager.hasGrade(grade)) {
                                                        ctx.getSource().sendFailure(Component.literal("Grade introuvable: " + grade));
                                                        return 0;
                                                    }
                                                    // The true flag on the feedback below lets it be
                                                    // broadcast to other operators as an admin action,
                                                    // unlike the player-only money messages that pass
                                                    // false.
                                                    Perms.setGrade(target, grade);
                                                    ctx.getSource().sendSuccess(() -> Component.literal("Le joueur " + target.getGameProfile().getName() + " a reçu le grade " + grade), true);
                                                    return 1;
                                                }))))
                        .then(Commands.literal("remove")
                                .requires(src -> hasPerm(src, "grade.remove"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                            // Takes no grade argument: whatever grade the player
                                            // had is removed, and the message reports a return to
                                            // the default grade.
                                            Perms.removeGrade(target);
                                            ctx.getSource().sendSuccess(() -> Component.literal("Le joueur " + target.getGameProfile().getName() + " revient au grade par défaut"), true);
                                            return 1;
                                        })))
                        .then(Commands.literal("reload")
                                .requires(src -> hasPerm(src, "grade.reload"))
                                .executes(ctx -> {
                                    // Rereads grades.json through GradeConfigManager.load; the
                                    // command does no checks of its own and always reports
                                    // success.
                                    GradeConfigManager.load();
                                    ctx.getSource().sendSuccess(() -> Component.literal("grades.json rechargé."), true);
                                    return 1;
                                }))
        );
    }

    /**
     * A bare /money shows the caller's own balance; send, pay and top have no requires and are
     * open to everyone, while add and rem are gated by their perm.moneyAdd and perm.moneyRem keys.
     */
    private static void registerMoneyCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("money")
                        .executes(ctx -> {
                            // Only a player has a balance to show, so console or command block
                            // sources get a failure and return 0.
                            Entity entity = ctx.getSource().getEntity();
                            if (entity instanceof ServerPlayer player) {
                                long balance = MoneyManager.getBalance(player);
                                ctx.getSource().sendSuccess(() -> Component.literal("Votre compte actuel: " + MoneyManager.format(balance)), false);
                                return 1;
                            }
                            ctx.getSource().sendFailure(Component.literal("Commande réservée aux joueurs."));
                            return 0;
                        })
                        .then(Commands.literal("send")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> {
                                                    Entity entity = ctx.getSource().getEntity();
                                                    if (!(entity instanceof ServerPlayer sender)) {
                                                        ctx.getSource().sendFailure(Component.literal("Commande réservée aux joueurs."));
                                                        return 0;
                                                    }

                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    long amount = LongArgumentType.getLong(ctx, "amount");

                                                    // Players are compared by UUID rather than by
                                                    // object, and sending money to oneself is refused
                                                    // before MoneyManager is called.
                                                    if (sender.getUUID().equals(target.getUUID())) {
                                                        ctx.getSource().sendFailure(Component.literal("Vous ne pouvez pas vous envoyer de l'argent à vous-même."));
                                                        return 0;
                                                    }

                                                    // A false result from transfer is reported as
                                                    // insufficient funds; the balance is read again only
                                                    // to show it in that message.
                                                    boolean moved = MoneyManager.transfer(sender, target, amount);
                                                    if (!moved) {
                                                        ctx.getSource().sendFailure(Component.literal("Fonds insuffisants. Solde actuel: " + MoneyManager.format(MoneyManager.getBalance(sender))));
                                                        return 0;
                                                    }

                                                    ctx.getSource().sendSuccess(() -> Component.literal("Vous avez envoyé " + MoneyManager.format(amount) + " à " + target.getGameProfile().getName() + "."), false);
                                                    // Both sides are told: the sender through the
                                                    // command feedback and the recipient through a
                                                    // direct system message.
                                                    target.sendSystemMessage(Component.literal(sender.getGameProfile().getName() + " vous a envoyé " + MoneyManager.format(amount) + "."));
                                                    return 1;
                                                }))))
                        .then(Commands.literal("pay")
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> {
                                                    // Unlike send, pay moves no money. It only records a
                                                    // pending payment that the target must accept with
                                                    // /confirm.
                                                    Entity entity = ctx.getSource().getEntity();
                                                    if (!(entity instanceof ServerPlayer sender)) {
                                                        ctx.getSource().sendFailure(Component.literal("Commande réservée aux joueurs."));
                                                        return 0;
                                                    }

                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    long amount = LongArgumentType.getLong(ctx, "amount");

                                                    if (sender.getUUID().equals(target.getUUID())) {
                                                        ctx.getSource().sendFailure(Component.literal("Vous ne pouvez pas faire un payment sur vous-même."));
                                                        return 0;
                                                    }

                                                    // The balance is checked when the request is made so
                                                    // an obviously unaffordable request is refused at
                                                    // once, but the money is not reserved; /confirm
                                                    // checks the payer's balance again.
                                                    long current = MoneyManager.getBalance(sender);
                                                    if (current < amount) {
                                                        ctx.getSource().sendFailure(Component.literal("Fonds insuffisants. Solde actuel: " + MoneyManager.format(current)));
                                                        return 0;
                                                    }

                                                    MoneyManager.createPendingPayment(sender, target, amount);
                                                    ctx.getSource().sendSuccess(() -> Component.literal("Demande de payment envoyée à " + target.getGameProfile().getName() + " pour " + MoneyManager.format(amount) + "."), false);
                                                    // The recipient is given the exact command to run,
                                                    // with the payer's profile name as the argument that
                                                    // /confirm resolves back to that player.
                                                    target.sendSystemMessage(Component.literal(sender.getGameProfile().getName() + " veut vous envoyer " + MoneyManager.format(amount) + ". Faites /confirm " + sender.getGameProfile().getName()));
                                                    return 1;
                                                }))))
                        .then(Commands.literal("top")
                                .executes(ctx -> {
                                    // An empty list means there is no money data yet, so the
                                    // command reports a failure instead of printing an empty
                                    // header.
                                    List<EconomySavedData.MoneyEntry> top = MoneyManager.getData(ctx.getSource().getServer()).getTopBalances();
                                    if (top.isEmpty()) {
                                        ctx.getSource().sendFailure(Component.literal("Aucune donnée d'argent pour le moment."));
                                        return 0;
                                    }

                                    ctx.getSource().sendSuccess(() -> Component.literal("===== Money Top ====="), false);
                                    for (int i = 0; i < top.size(); i++) {
                                        EconomySavedData.MoneyEntry entry = top.get(i);
                                        // Ranks start at 1: the entry at index 0 is shown as "#1",
                                        // index 1 as "#2", and so on, in whatever order
                                        // getTopBalances returns.
                                        int rank = i + 1;
                                        // The text is built into a per-iteration local so the
                                        // feedback lambda captures a value fixed for this entry.
                                        String line = "#" + rank + " " + entry.name() + " - " + MoneyManager.format(entry.amount());
                                        ctx.getSource().sendSuccess(() -> Component.literal(line), false);
                                    }
                                    return 1;
                                }))
                        .then(Commands.literal("add")
                                .requires(src -> hasPerm(src, "perm.moneyAdd"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> {
                                                    // The balance is changed through the server-level
                                                    // data by UUID, and the profile name is passed along
                                                    // with the amount.
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                                    MoneyManager.addMoney(ctx.getSource().getServer(), target.getUUID(), target.getGameProfile().getName(), amount);
                                                    // The new balance is read back after the addition so
                                                    // the admin and the player both see the resulting
                                                    // total, not just the amount added.
                                                    long newBalance = MoneyManager.getBalance(target);
                                                    ctx.getSource().sendSuccess(() -> Component.literal("Ajout de " + MoneyManager.format(amount) + " à " + target.getGameProfile().getName() + ". Nouveau solde: " + MoneyManager.format(newBalance)), true);
                                                    target.sendSystemMessage(Component.literal("Vous avez reçu " + MoneyManager.format(amount) + ". Nouveau solde: " + MoneyManager.format(newBalance)));
                                                    return 1;
                                                }))))
                        .then(Commands.literal("rem")
                                .requires(src -> hasPerm(src, "perm.moneyRem"))
                                .then(Commands.argument("target", EntityArgument.player())
                                        .then(Commands.argument("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> {
                                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "target");
                                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                                    // The balance is checked first so the admin gets a
                                                    // precise message; with a balance of 50 and an
                                                    // amount of 80, nothing is removed and the reply
                                                    // shows the current 50.
                                                    long current = MoneyManager.getBalance(target);
                                                    if (current < amount) {
                                                        ctx.getSource().sendFailure(Component.literal("Impossible de retirer " + MoneyManager.format(amount) + " à " + target.getGameProfile().getName() + ". Solde actuel: " + MoneyManager.format(current)));
                                                        return 0;
                                                    }
                                                    // removeMoney can still return false after the
                                                    // pre-check passes, and that case gets only a
                                                    // generic failure.
                                                    boolean ok = MoneyManager.removeMoney(ctx.getSource().getServer(), target.getUUID(), target.getGameProfile().getName(), amount);
                                                    if (!ok) {
                                                        ctx.getSource().sendFailure(Component.literal("Retrait impossible."));
                                                        return 0;
                                                    }
                                                    long newBalance = MoneyManager.getBalance(target);
                                                    ctx.getSource().sendSuccess(() -> Component.literal("Retrait de " + MoneyManager.format(amount) + " à " + target.getGameProfile().getName() + ". Nouveau solde: " + MoneyManager.format(newBalance)), true);
                                                    target.sendSystemMessage(Component.literal("On vous a retiré " + MoneyManager.format(amount) + ". Nouveau solde: " + MoneyManager.format(newBalance)));
                                                    return 1;
                                                }))))
        );
    }

    /**
     * /confirm is run by the recipient of a /money pay request and names the payer, whose pending
     * payment is then carried out.
     */
    private static void registerConfirmCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("confirm")
                        .then(Commands.argument("sender", EntityArgument.player())
                                .executes(ctx -> {
                                    // The executing player is the recipient here, so the variable
                                    // named target is the caller and sender is the command
                                    // argument.
                                    Entity entity = ctx.getSource().getEntity();
                                    if (!(entity instanceof ServerPlayer target)) {
                                        ctx.getSource().sendFailure(Component.literal("Commande réservée aux joueurs."));
                                        return 0;
                                    }

                                    // EntityArgument.player() resolves a player, so the payer
                                    // named in the command must be found when /confirm runs.
                                    ServerPlayer sender = EntityArgument.getPlayer(ctx, "sender");
                                    long pending = MoneyManager.getPendingPayment(target, sender);
                                    // A pending amount of zero or less is treated as no request
                                    // from this payer.
                                    if (pending <= 0) {
                                        ctx.getSource().sendFailure(Component.literal("Aucun payment en attente venant de " + sender.getGameProfile().getName() + "."));
                                        return 0;
                                    }

                                    // The payer's balance may have dropped since the request was
                                    // made; for example, a pay of 100 sent with a balance of 150,
                                    // followed by a send of 80, leaves 70, and confirmation is
                                    // refused.
                                    long senderBalance = MoneyManager.getBalance(sender);
                                    if (senderBalance < pending) {
                                        ctx.getSource().sendFailure(Component.literal(sender.getGameProfile().getName() + " n'a plus assez d'argent pour confirmer ce payment."));
                                        return 0;
                                    }

                                    // confirmPendingPayment does the actual move; a false result
                                    // is reported only as a generic failure, and no success
                                    // message goes to either player.
                                    boolean ok = MoneyManager.confirmPendingPayment(target, sender);
                                    if (!ok) {
                                        ctx.getSource().sendFailure(Component.literal("Confirmation impossible."));
                                        return 0;
                                    }

                                    ctx.getSource().sendSuccess(() -> Component.literal("Payment confirmé: " + MoneyManager.format(pending) + " reçu de " + sender.getGameProfile().getName() + "."), false);
                                    // The payer is told separately that the recipient accepted,
                                    // since the payer did not run this command.
                                    sender.sendSystemMessage(Component.literal(target.getGameProfile().getName() + " a confirmé votre payment de " + MoneyManager.format(pending) + "."));
                                    return 1;
                                }))
        );
    }

    // Sources with no entity (console, command blocks) are always allowed; other non-player
    // entities are refused.
    private static boolean hasPerm(CommandSourceStack source, String configKey) {
        // For a player, the config key is first turned into a permission node by
        // GradeConfigManager.getCommandNode, and that node is what Perms.has checks.
        if (source.getEntity() instanceof ServerPlayer player) {
            return Perms.has(player, GradeConfigManager.getCommandNode(configKey));
        }
        return source.getEntity() == null;
    }
}
