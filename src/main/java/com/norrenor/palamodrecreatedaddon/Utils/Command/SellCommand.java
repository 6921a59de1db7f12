/*
 * Registers a /sell command that lets a player sell part of their main-hand stack for money, plus
 * operator subcommands that set, clear or reload per-item prices. Each branch of the command tree
 * calls one private handler with the executing player. The sell path reads a unit price from
 * SellPriceConfig, removes items from the held stack, then credits MoneyManager. Every handler
 * answers the player in chat and returns 0 on refusal or Command.SINGLE_SUCCESS when it acts.
 */
package com.norrenor.palamodrecreatedaddon.Utils.Command;

import com.norrenor.palamodrecreatedaddon.API.Economy.MoneyManager;
import com.norrenor.palamodrecreatedaddon.API.SellingObject.SellPriceConfig;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.LongArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SellCommand {
    private SellCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root requires the source entity to be a ServerPlayer, so the console and command
        // blocks never see /sell. The add, remove and reload branches also require permission
        // level 2, while the bare amount form does not. Brigadier rejects an amount below 1 or a
        // negative price before any handler runs.
        dispatcher.register(
                Commands.literal("sell")
                        .requires(source -> source.getEntity() instanceof ServerPlayer)
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                    return executeSell(player, amount);
                                })
                        )
                        .then(Commands.literal("add")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("price", LongArgumentType.longArg(0))
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            long price = LongArgumentType.getLong(ctx, "price");
                                            return executeAdd(player, price);
                                        })
                                )
                        )
                        .then(Commands.literal("remove")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    return executeRemove(player);
                                })
                        )
                        .then(Commands.literal("reload")
                                .requires(source -> source.hasPermission(2))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    return executeReload(player);
                                })
                        )
        );
    }

    /**
     * Sells amount items from the main-hand stack at the configured unit price. The checks run in
     * order (empty hand, too few items, no positive price, non-positive total), and each refusal
     * returns before anything is changed. For example, a unit price of 5 with amount 3 on a stack
     * of 10 gives a total of 15 and leaves 7 items.
     */
    private static int executeSell(ServerPlayer player, int amount) {
        ItemStack handStack = player.getMainHandItem();

        if (handStack.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cTu dois tenir un item dans ta main principale."));
            return 0;
        }

        int currentCount = handStack.getCount();
        // Only the held stack counts; items of the same kind elsewhere in the inventory are not
        // drawn on.
        if (currentCount < amount) {
            player.sendSystemMessage(Component.literal(
                    "§cTu n'as pas le bon nombre d'items. Tu en as " + currentCount + " en main, mais tu veux en vendre " + amount + "."
            ));
            return 0;
        }

        long unitPrice = SellPriceConfig.getUnitPrice(handStack.getItem());
        // The add subcommand accepts a price of 0, but this check still leaves such an item
        // unsellable.
        if (unitPrice <= 0L) {
            player.sendSystemMessage(Component.literal("§cCet item ne peut pas être vendu ou n'a pas de prix configuré."));
            return 0;
        }

        long total = unitPrice * amount;
        // Both factors are at least 1 here, so the total can only be zero or negative if the long
        // multiplication wraps; such a result is refused rather than paid out.
        if (total <= 0L) {
            player.sendSystemMessage(Component.literal("§cErreur de calcul du prix de vente."));
            return 0;
        }

        // The name is read before shrinking, because selling the whole stack leaves it empty and
        // it would no longer name the sold item.
        String itemName = handStack.getHoverName().getString();
        // Items are taken from the stack in place and the money is then credited; both happen only
        // after every check has passed.
        handStack.shrink(amount);
        MoneyManager.addMoney(player, total);

        player.sendSystemMessage(Component.literal(
                "§aVente réussie : §f" + amount + "x " + itemName + " §7-> §6" + MoneyManager.format(total)
        ));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Sets the unit price for the held item's type, whatever the stack's count. A false result
     * from SellPriceConfig is reported to the player and returns 0.
     */
    private static int executeAdd(ServerPlayer player, long price) {
        ItemStack handStack = player.getMainHandItem();

        if (handStack.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cTu dois tenir un item dans ta main principale."));
            return 0;
        }

        Item item = handStack.getItem();
        boolean success = SellPriceConfig.setPrice(item, price);

        if (!success) {
            player.sendSystemMessage(Component.literal("§cImpossible d'ajouter cet item dans la configuration."));
            return 0;
        }

        player.sendSystemMessage(Component.literal(
                "§aPrix ajouté/modifié avec succès : §f" + handStack.getHoverName().getString() + " §7-> §6" + price + "$ §7(unitaire)"
        ));
        return Command.SINGLE_SUCCESS;
    }

    private static int executeRemove(ServerPlayer player) {
        ItemStack handStack = player.getMainHandItem();

        if (handStack.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cTu dois tenir un item dans ta main principale."));
            return 0;
        }

        boolean success = SellPriceConfig.removePrice(handStack.getItem());

        if (!success) {
            player.sendSystemMessage(Component.literal("§cImpossible de retirer cet item de la configuration."));
            return 0;
        }

        player.sendSystemMessage(Component.literal(
                "§aItem retiré de la configuration de vente : §f" + handStack.getHoverName().getString()
        ));
        return Command.SINGLE_SUCCESS;
    }

    private static int executeReload(ServerPlayer player) {
        SellPriceConfig.reload();
        player.sendSystemMessage(Component.literal("§aConfiguration /sell rechargée."));
        return Command.SINGLE_SUCCESS;
    }
}
