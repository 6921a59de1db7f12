// Stand-in for Brigadier's CommandDispatcher: registers literal trees, parses the input and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Only the exception stored by parse is checked, while real Brigadier's execute also throws
     * when input is left unread or no command was found, and follows redirects and forks, which
     * this stub skips.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getException() != null) throw parse.getException();
        String input = parse.getReader().getString();
        return parse.getContext().getCommand().run(parse.getContext().build(input));
    }

    /** Finds a path of usable nodes that consumes the whole input and ends on a command. */
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source);
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Map<String, Object> args = new LinkedHashMap<>();
        Command<S> command = parseNode(root, reader, source, args, error);
        if (command != null) {
            context.getArguments().putAll(args);
            context.withCommand(command);
            return new ParseResults<>(context, reader, null);
        }
        // The unknown-command error is set here during parse, and only the last failed child's
        // syntax error is kept, while real Brigadier leaves that to execute and records one
        // exception per failed node.
        CommandSyntaxException e = error[0] != null ? error[0]
                : CommandSyntaxException.error("Unknown or incomplete command, see below for error", reader);
        return new ParseResults<>(context, reader, e);
    }

    private Command<S> parseNode(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, CommandSyntaxException[] error) {
        if (!reader.canRead()) return node.getCommand();
        int start = reader.getCursor();
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int childStart = reader.getCursor();
        // Literal children are tried before argument children, and a branch that fails deeper
        // falls back to the next sibling. Real Brigadier tries only the literal whose name matches
        // when there is one, otherwise the argument nodes, and picks the best of the finished
        // parses rather than the first.
        for (int pass = 0; pass < 2; pass++) {
            for (CommandNode<S> child : node.getChildren()) {
                if ((pass == 0) != (child instanceof LiteralCommandNode) || !child.canUse(source)) continue;
                reader.setCursor(childStart);
                Map<String, Object> childArgs = new LinkedHashMap<>(args);
                try {
                    if (child instanceof LiteralCommandNode<S> literal) {
                        if (!literal.getLiteral().equals(reader.readUnquotedString())) continue;
                    } else {
                        childArgs.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                    }
                } catch (CommandSyntaxException e) {
                    error[0] = e;
                    continue;
                }
                Command<S> found = parseNode(child, reader, source, childArgs, error);
                if (found != null) {
                    args.putAll(childArgs);
                    return found;
                }
            }
        }
        reader.setCursor(start);
        return null;
    }
}
