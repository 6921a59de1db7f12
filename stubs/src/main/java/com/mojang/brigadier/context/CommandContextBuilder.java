// Stand-in for Brigadier's CommandContextBuilder: what the parse found.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    final Map<String, Object> arguments = new LinkedHashMap<>();
    Command<S> command;

    public CommandContextBuilder(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    /**
     * Returns nothing here, unlike Brigadier, whose withCommand returns the builder for chaining.
     */
    public void withCommand(Command<S> command) {
        this.command = command;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, arguments);
    }
}
