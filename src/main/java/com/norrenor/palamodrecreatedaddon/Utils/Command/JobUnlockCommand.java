/*
 * Provides the /jobunlock admin command, which links the item type held in the player's main hand
 * to a job and a minimum level in CraftingRestrictionsManager. Entries can be added, removed or
 * inspected, and the restriction file can be reloaded. Every subcommand requires permission level
 * 2, and all of them except reload read the caller's main hand, so they need a player source.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Jobs.UnlockObject.CraftingRestrictionsManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class JobUnlockCommand {

    /**
     * Used only for tab completion of the metier argument; the argument itself is any single word,
     * so a job outside this list is still stored as typed (lowercased).
     */
    private static final List<String> METIERS = List.of(
            "mineur", "fermier", "chasseur", "alchimiste"
    );

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("jobunlock")
                        .requires(source -> source.hasPermission(2))

                        .then(Commands.literal("add")
                                .then(Commands.argument("metier", StringArgumentType.word())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(METIERS, builder))
                                        .then(Commands.argument("niveau", IntegerArgumentType.integer(0))
                                                .executes(ctx -> {
                                                    // getPlayerOrException throws a command syntax error
                                                    // for non-player sources, which Brigadier reports to
                                                    // the caller instead of running the rest of the
                                                    // handler.
                                                    Player player = ctx.getSource().getPlayerOrException();
                                                    String job = StringArgumentType.getString(ctx, "metier").toLowerCase();
                                                    int level = IntegerArgumentType.getInteger(ctx, "niveau");

                                                    ItemStack held = player.getMainHandItem();
                                                    if (held.isEmpty()) {
                                                        ctx.getSource().sendFailure(Component.literal("❌ Tu dois tenir un item dans ta main."));
                                                        return 0;
                                                    }

                                                    // Restrictions are keyed by item type, not by the
                                                    // stack, so enchantments, names or counts on the
                                                    // held stack do not matter, and every stack of that
                                                    // item shares one entry.
                                                    Item item = held.getItem();
                                                    // The entry is put under the item type; the feedback
                                                    // shows the held stack's display name alongside the
                                                    // lowercased job and level.
                                                    CraftingRestrictionsManager.put(item, job, level);

                                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                                            "✅ Unlock ajouté : " + held.getHoverName().getString() + " -> " + job + " niveau " + level
                                                    ), true);
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        .then(Commands.literal("remove")
                                .executes(ctx -> {
                                    Player player = ctx.getSource().getPlayerOrException();
                                    ItemStack held = player.getMainHandItem();

                                    if (held.isEmpty()) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Tu dois tenir un item dans ta main."));
                                        return 0;
                                    }

                                    // A false return means the held item had no restriction, which
                                    // is reported as a failure with result 0.
                                    boolean removed = CraftingRestrictionsManager.remove(held.getItem());
                                    if (!removed) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Aucun unlock trouvé pour cet item."));
                                        return 0;
                                    }

                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "✅ Unlock supprimé pour " + held.getHoverName().getString()
                                    ), true);
                                    return 1;
                                })
                        )

                        .then(Commands.literal("reload")
                                .executes(ctx -> {
                                    // Reload needs no held item, so it is the one subcommand that
                                    // does not require a player source; the reply names the file
                                    // that was read.
                                    CraftingRestrictionsManager.load();
                                    ctx.getSource().sendSuccess(
                                            () -> Component.literal("✅ Fichier des unlocks rechargé : " + CraftingRestrictionsManager.getFile()),
                                            true
                                    );
                                    return 1;
                                })
                        )

                        .then(Commands.literal("check")
                                .executes(ctx -> {
                                    Player player = ctx.getSource().getPlayerOrException();
                                    ItemStack held = player.getMainHandItem();

                                    if (held.isEmpty()) {
                                        ctx.getSource().sendFailure(Component.literal("❌ Tu dois tenir un item dans ta main."));
                                        return 0;
                                    }

                                    CraftingRestrictionsManager.RequiredJob restriction = CraftingRestrictionsManager.getRestriction(held.getItem());
                                    // A missing restriction is informational rather than an error,
                                    // so this branch still reports success and returns 1.
                                    if (restriction == null) {
                                        ctx.getSource().sendSuccess(() -> Component.literal("ℹ️ Aucun unlock défini pour cet item."), false);
                                        return 1;
                                    }

                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "ℹ️ " + held.getHoverName().getString() + " -> " + restriction.job() + " niveau " + restriction.level()
                                    ), false);
                                    return 1;
                                })
                        )
        );
    }
}
