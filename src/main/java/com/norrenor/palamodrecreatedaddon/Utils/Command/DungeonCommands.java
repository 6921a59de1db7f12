/*
 * Builds the /dungeon command tree. Listing, joining and leaving are open to everyone and act
 * through DungeonManager and ReturnTeleportManager. Creating, opening, closing, pricing and
 * builder permissions need permission level 2. Those admin edits all go through edit, which finds
 * the entry in DungeonSavedData by the shared name argument, applies a Consumer to it and marks
 * the data dirty. Handlers return 1 on success and 0 with a failure message otherwise.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonEntry;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonManager;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.DungeonSavedData;
import com.norrenor.palamodrecreatedaddon.API.Dungeon.ReturnTeleportManager;
import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class DungeonCommands {

    private DungeonCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root has no requires, so even the console can list dungeons; subcommands that need a
        // player call getPlayerOrException and fail for other sources.
        dispatcher.register(
                Commands.literal("dungeon")

                        // ===== /dungeon (list of the open dungeons) =====
                        .executes(ctx -> {
                            List<String> names = DungeonManager.getOpenDungeonNames(ctx.getSource().getServer());
                            // An empty list gets its own message instead of an empty join. The
                            // false flag keeps the reply from being echoed to other operators.
                            ctx.getSource().sendSuccess(() -> Component.literal(names.isEmpty()
                                    ? "Aucun dungeon ouvert."
                                    : "Dungeons ouverts : " + String.join(", ", names)), false);
                            return 1;
                        })

                        // ===== /dungeon join <name> =====
                        .then(Commands.literal("join")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Nothing from teleportToDungeon is checked here, so
                                            // the command returns 1 whatever happens inside it;
                                            // any refusal is left to DungeonManager.
                                            DungeonManager.teleportToDungeon(ctx.getSource().getPlayerOrException(),
                                                    StringArgumentType.getString(ctx, "name"));
                                            return 1;
                                        })))

                        // ===== /dungeon leave =====
                        .then(Commands.literal("leave")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // This is checked first so a player outside any dungeon gets a
                                    // clear message instead of a return attempt.
                                    if (DungeonManager.getPlayerDungeon(player) == null) {
                                        ctx.getSource().sendFailure(Component.literal("Tu n'es pas dans un dungeon."));
                                        return 0;
                                    }
                                    // A failed return gives 0 with no message from this handler.
                                    if (!ReturnTeleportManager.returnPlayer(player)) {
                                        return 0;
                                    }
                                    ctx.getSource().sendSuccess(() -> Component.literal("Tu as quitté le dungeon."), false);
                                    return 1;
                                }))

                        // ===== /dungeon create <name> =====
                        .then(Commands.literal("create")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "name");
                                            DungeonEntry entry = DungeonManager.createDungeon(ctx.getSource().getServer(), name);
                                            // null covers both failures the message names: a name
                                            // already in use, or no free dimension left.
                                            if (entry == null) {
                                                ctx.getSource().sendFailure(Component.literal(
                                                        "Impossible de créer ce dungeon : nom déjà pris ou plus de dimension libre."));
                                                return 0;
                                            }
                                            // The true flag also sends the success to other
                                            // operators and the server log; the text includes the
                                            // dimension id the dungeon was given.
                                            ctx.getSource().sendSuccess(() -> Component.literal("Dungeon " + entry.getName()
                                                    + " créé (" + entry.getDimension().location() + ")."), true);
                                            return 1;
                                        })))

                        // ===== /dungeon open|close <name> =====
                        .then(Commands.literal("open")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> edit(ctx, e -> e.setOpen(true), "ouvert"))))
                        .then(Commands.literal("close")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(ctx -> edit(ctx, e -> e.setOpen(false), "fermé"))))

                        // ===== /dungeon pay <name> free|money <price>|item (item in hand) =====
                        .then(Commands.literal("pay")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .then(Commands.literal("free")
                                                .executes(ctx -> edit(ctx, DungeonEntry::setAccessFree, "gratuit")))
                                        .then(Commands.literal("money")
                                                .then(Commands.argument("price", LongArgumentType.longArg(0))
                                                        .executes(ctx -> {
                                                            long price = LongArgumentType.getLong(ctx, "price");
                                                            // MoneyManager.format is used only for the reply
                                                            // text; edit stores the raw price through
                                                            // setAccessMoney.
                                                            return edit(ctx, e -> e.setAccessMoney(price),
                                                                    "payant " + MoneyManager.format(price));
                                                        })))
                                        .then(Commands.literal("item")
                                                .executes(ctx -> {
                                                    // The player is resolved outside the lambda, so a
                                                    // non-player source fails before edit runs. The
                                                    // stack in the main hand at that moment is what
                                                    // setAccessItem receives.
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    return edit(ctx, e -> e.setAccessItem(player.getMainHandItem()),
                                                            "réglé sur l'item en main");
                                                }))))

                        // ===== /dungeon perm [<name> <player> <true|false>] =====
                        .then(Commands.literal("perm")
                                .requires(src -> src.hasPermission(2))
                                .executes(ctx -> {
                                    // Without arguments, perm passes the calling player to
                                    // DungeonManager, so it fails for a non-player source.
                                    DungeonManager.notifyAdminsAboutPermittedPlayers(ctx.getSource().getPlayerOrException());
                                    return 1;
                                })
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .then(Commands.argument("value", BoolArgumentType.bool())
                                                        .executes(ctx -> {
                                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                                            boolean value = BoolArgumentType.getBool(ctx, "value");
                                                            // The parsed true or false goes straight to
                                                            // setBuilder for the target's UUID, and the reply
                                                            // reads perm <name> à true or à false.
                                                            return edit(ctx, e -> e.setBuilder(target.getUUID(), value),
                                                                    "perm " + target.getGameProfile().getName() + " à " + value);
                                                        })))))
        );
    }

    /**
     * Changes the named dungeon and marks the saved data dirty, since entries do not do it
     * themselves.
     */
    private static int edit(CommandContext<CommandSourceStack> ctx, Consumer<DungeonEntry> change, String what) {
        // Every admin subcommand calls its argument name, which is why edit can read it here
        // without knowing which subcommand called it.
        DungeonSavedData data = DungeonSavedData.get(ctx.getSource().getServer());
        DungeonEntry entry = data.getByName(StringArgumentType.getString(ctx, "name"));
        // An unknown name changes nothing, and nothing is marked dirty.
        if (entry == null) {
            ctx.getSource().sendFailure(Component.literal("Dungeon introuvable."));
            return 0;
        }
        change.accept(entry);
        data.setDirty();
        // The reply uses the entry's stored name, not the typed argument, and is logged to
        // operators like create.
        ctx.getSource().sendSuccess(() -> Component.literal("Dungeon " + entry.getName() + " : " + what + "."), true);
        return 1;
    }
}
