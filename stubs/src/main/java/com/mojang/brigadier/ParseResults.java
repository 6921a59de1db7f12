// Stand-in for Brigadier's ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    /**
     * A single exception, null when parsing found a command, while real Brigadier's ParseResults
     * holds a map from command node to exception, read through getExceptions.
     */
    private final CommandSyntaxException exception;

    public ParseResults(CommandContextBuilder<S> context, StringReader reader, CommandSyntaxException exception) {
        this.context = context;
        this.reader = reader;
        this.exception = exception;
    }

    public CommandContextBuilder<S> getContext() {
        return context;
    }

    public StringReader getReader() {
        return reader;
    }

    public CommandSyntaxException getException() {
        return exception;
    }
}
