// Stand-in for NeoForge's CommandEvent: posted before a parsed command runs.
package net.neoforged.neoforge.event;

import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class CommandEvent extends Event implements ICancellableEvent {
    private ParseResults<CommandSourceStack> parse;
    private CommandSyntaxException exception;

    public CommandEvent(ParseResults<CommandSourceStack> parse) {
        this.parse = parse;
        this.exception = parse.getException();
    }

    public ParseResults<CommandSourceStack> getParseResults() {
        return parse;
    }

    public CommandSyntaxException getException() {
        return exception;
    }

    public void setException(CommandSyntaxException exception) {
        this.exception = exception;
    }
}
