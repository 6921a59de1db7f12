// Stand-in for Minecraft's EntityArgument: a player name, @s or @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(Component.literal("No player was found"));

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        if (text.isEmpty()) throw CommandSyntaxException.error("Expected name or UUID", reader);
        return new Selector(text);
    }

    public record Selector(String text) {
        public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
            ServerPlayer found;
            if (text.equals("@s")) {
                found = source.getPlayer();
            } else if (text.equals("@p")) {
                // Picks from every player on the server; Minecraft's @p looks only in the source's
                // level.
                found = source.getServer().getPlayerList().getPlayers().stream()
                        .min(java.util.Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).orElse(null);
            } else {
                found = source.getServer().getPlayerList().getPlayerByName(text);
            }
            if (found == null) throw NO_PLAYERS_FOUND.create();
            return found;
        }
    }
}
