// Stand-in for Minecraft's Commands: the server's dispatcher, the vanilla commands a job needs, and running a command line.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.CommandEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        registerVanilla();
        registerWorldCommands();
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Parses, posts CommandEvent (its cancel and exception are honoured), then runs the command. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        CommandEvent event = NeoForge.EVENT_BUS.post(new CommandEvent(parse));
        if (event.isCanceled()) return;
        try {
            if (event.getException() != null) throw event.getException();
            dispatcher.execute(event.getParseResults());
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (Exception e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
        }
    }

    private void registerVanilla() {
        dispatcher.register(literal("op").requires(s -> s.hasPermission(3))
                .then(argument("targets", EntityArgument.player()).executes(ctx -> {
                    ServerPlayer target = EntityArgument.getPlayer(ctx, "targets");
                    ctx.getSource().getServer().getPlayerList().op(target.getGameProfile());
                    ctx.getSource().sendSuccess(() -> Component.literal("Made " + target.getGameProfile().getName() + " a server operator"), true);
                    return 1;
                })));
        dispatcher.register(literal("deop").requires(s -> s.hasPermission(3))
                .then(argument("targets", EntityArgument.player()).executes(ctx -> {
                    ServerPlayer target = EntityArgument.getPlayer(ctx, "targets");
                    ctx.getSource().getServer().getPlayerList().deop(target.getGameProfile());
                    ctx.getSource().sendSuccess(() -> Component.literal("Made " + target.getGameProfile().getName() + " no longer a server operator"), true);
                    return 1;
                })));
        dispatcher.register(literal("give").requires(s -> s.hasPermission(2))
                .then(argument("targets", EntityArgument.player())
                        .then(argument("item", StringArgumentType.word())
                                .executes(ctx -> give(ctx.getSource(), EntityArgument.getPlayer(ctx, "targets"), StringArgumentType.getString(ctx, "item"), 1))
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx.getSource(), EntityArgument.getPlayer(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "item"), IntegerArgumentType.getInteger(ctx, "count")))))));
    }

    private void registerWorldCommands() {
        dispatcher.register(literal("gamemode").requires(s -> s.hasPermission(2))
                .then(argument("gamemode", StringArgumentType.word())
                        .executes(ctx -> gamemode(ctx.getSource(), ctx.getSource().getPlayerOrException(), StringArgumentType.getString(ctx, "gamemode")))
                        .then(argument("target", EntityArgument.player())
                                .executes(ctx -> gamemode(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"), StringArgumentType.getString(ctx, "gamemode"))))));
        dispatcher.register(literal("tp").requires(s -> s.hasPermission(2))
                .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                        .executes(ctx -> teleport(ctx.getSource(), ctx.getSource().getPlayerOrException(), DoubleArgumentType.getDouble(ctx, "x"),
                                DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"))))))
                .then(argument("target", EntityArgument.player())
                        .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                                .executes(ctx -> teleport(ctx.getSource(), EntityArgument.getPlayer(ctx, "target"), DoubleArgumentType.getDouble(ctx, "x"),
                                        DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"))))))));
        dispatcher.register(literal("setblock").requires(s -> s.hasPermission(2))
                .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer()).then(argument("z", IntegerArgumentType.integer())
                        .then(argument("block", StringArgumentType.word()).executes(ctx -> setblock(ctx.getSource(),
                                new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"), IntegerArgumentType.getInteger(ctx, "z")),
                                StringArgumentType.getString(ctx, "block"))))))));
    }

    private static int gamemode(CommandSourceStack source, ServerPlayer target, String name) {
        GameType mode = GameType.byName(name);
        if (mode == null) {
            source.sendFailure(Component.literal("Unknown game mode: " + name));
            return 0;
        }
        target.setGameMode(mode);
        source.sendSuccess(() -> Component.literal("Set " + target.getGameProfile().getName() + "'s game mode to " + mode.getName()), true);
        return 1;
    }

    private static int teleport(CommandSourceStack source, ServerPlayer target, double x, double y, double z) {
        target.teleportTo(x, y, z);
        source.sendSuccess(() -> Component.literal("Teleported " + target.getGameProfile().getName() + " to " + x + ", " + y + ", " + z), true);
        return 1;
    }

    private static int setblock(CommandSourceStack source, BlockPos pos, String blockId) {
        ResourceLocation id = ResourceLocation.tryParse(blockId);
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
            source.sendFailure(Component.literal("Unknown block type '" + blockId + "'"));
            return 0;
        }
        source.getLevel().setBlock(pos, BuiltInRegistries.BLOCK.get(id).defaultBlockState(), 3);
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos.toShortString()), true);
        return 1;
    }

    private static int give(CommandSourceStack source, ServerPlayer target, String itemId, int count) {
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            source.sendFailure(Component.literal("Unknown item '" + itemId + "'"));
            return 0;
        }
        Item item = BuiltInRegistries.ITEM.get(id);
        ItemStack stack = new ItemStack(item, count);
        target.getInventory().add(stack);
        source.sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + target.getGameProfile().getName()), true);
        return 1;
    }
}
