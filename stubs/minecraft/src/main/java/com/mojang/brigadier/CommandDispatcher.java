// Stand-in for Brigadier's CommandDispatcher: parses and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the command tree and runs typed lines against it. Words are separated by single
 * spaces; literals are tried before arguments, and nodes the source may not use are hidden.
 */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds a top-level command, merging it with one of the same name already registered. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line from the root and runs the command of the last node matched. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int cursor = 0;
        for (String word : input.split(" ", -1)) {
            node = match(node, word, source, arguments, input, cursor);
            cursor += word.length() + 1;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Finds the visible child of {@code parent} that accepts {@code word}, literals first. */
    private CommandNode<S> match(CommandNode<S> parent, String word, S source,
                                 Map<String, Object> arguments, String input, int cursor)
            throws CommandSyntaxException {
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.canUse(source)
                    && literal.getName().equals(word)) {
                return literal;
            }
        }
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : parent.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && argument.canUse(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return argument;
                } catch (CommandSyntaxException e) {
                    if (firstError == null) {
                        firstError = new CommandSyntaxException(e.getRawMessage(), input, cursor);
                    }
                }
            }
        }
        throw firstError != null ? firstError : new CommandSyntaxException(UNKNOWN, input, cursor);
    }
}
