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
        // Only op, deop, give, gamemode, tp and setblock are registered here, each with simplified
        // arguments, whereas Minecraft's Commands registers every vanilla command.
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
            // Only the exception's message is sent, without the extra line Minecraft adds to mark
            // where parsing stopped.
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
        // Coordinates are plain absolute doubles here, so the relative ~ and ^ forms that
        // Minecraft's tp accepts fail to parse.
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
        String[] parts = blockId.split("\\[", 2);
        ResourceLocation id = ResourceLocation.tryParse(parts[0]);
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
            source.sendFailure(Component.literal("Unknown block type '" + blockId + "'"));
            return 0;
        }
        net.minecraft.world.level.block.state.BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
        for (String pair : parts.length > 1 ? parts[1].replace("]", "").split(",") : new String[0]) {
            String[] kv = pair.split("=", 2);
            net.minecraft.world.level.block.state.properties.Property<?> property = state.getBlock().getStateDefinition().getProperty(kv[0]);
            java.util.Optional<?> value = property == null || kv.length < 2 ? java.util.Optional.empty() : property.getValue(kv[1]);
            if (value.isEmpty()) {
                source.sendFailure(Component.literal("Block " + id + " does not accept '" + pair + "'"));
                return 0;
            }
            state = setValue(state, property, value.get());
        }
        // The result of setBlock is not checked, so success is reported even when nothing changed,
        // whereas Minecraft's setblock fails when the block already has that state.
        source.getLevel().setBlock(pos, state, 3);
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos.toShortString()), true);
        return 1;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static net.minecraft.world.level.block.state.BlockState setValue(net.minecraft.world.level.block.state.BlockState state,
            net.minecraft.world.level.block.state.properties.Property property, Object value) {
        return state.setValue(property, (Comparable) value);
    }

    private static int give(CommandSourceStack source, ServerPlayer target, String itemId, int count) {
        String[] parts = itemId.split("\\[", 2);
        ResourceLocation id = ResourceLocation.tryParse(parts[0]);
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) {
            source.sendFailure(Component.literal("Unknown item '" + itemId + "'"));
            return 0;
        }
        Item item = BuiltInRegistries.ITEM.get(id);
        ItemStack stack = new ItemStack(item, count);
        // The one component a job needs: potion_contents="minecraft:healing" (or {potion:"minecraft:healing"}).
        java.util.regex.Matcher potion = java.util.regex.Pattern.compile("potion_contents=(?:\\{potion:)?\"([^\"]+)\"").matcher(parts.length > 1 ? parts[1] : "");
        // Only potion_contents is read from the bracketed text, and any other component there is
        // ignored, whereas Minecraft parses every component and rejects unknown ones.
        if (potion.find()) {
            net.minecraft.world.item.alchemy.Potion value = BuiltInRegistries.POTION.get(ResourceLocation.tryParse(potion.group(1)));
            if (value == null) {
                source.sendFailure(Component.literal("Unknown potion '" + potion.group(1) + "'"));
                return 0;
            }
            stack.set(net.minecraft.core.component.DataComponents.POTION_CONTENTS, new net.minecraft.world.item.alchemy.PotionContents(net.minecraft.core.Holder.direct(value)));
        }
        // The whole count goes in as one stack, and a full inventory is not handled, whereas
        // Minecraft splits the count into stacks of the item's maximum size, refuses more than a
        // hundred stacks and drops what does not fit.
        target.getInventory().add(stack);
        source.sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + target.getGameProfile().getName()), true);
        return 1;
    }
}
