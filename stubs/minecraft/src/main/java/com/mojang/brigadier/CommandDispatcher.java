// Stand-in for Brigadier's CommandDispatcher: parses and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

/** Runs lines of space-separated words against the registered tree, node by node. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        int cursor = 0;
        // Words are split on single spaces only. Brigadier's reader-based parsing lets an argument
        // hold quoted or greedy text, but here no argument can span a space, and doubled spaces
        // give empty words.
        for (String word : input.split(" ", -1)) {
            node = match(node, word, source, arguments, input, cursor);
            cursor += word.length() + 1;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException(UNKNOWN, input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The visible child taking {@code word}: literals first, then the first argument that parses it. */
    private ArgumentBuilder<S, ?> match(ArgumentBuilder<S, ?> parent, String word, S source,
            Map<String, Object> arguments, String input, int cursor) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : parent.getArguments()) {
            if (child.getRequirement().test(source) && child instanceof LiteralArgumentBuilder<?> literal
                    && literal.getLiteral().equals(word)) {
                return child;
            }
        }
        String refusal = null;
        for (ArgumentBuilder<S, ?> child : parent.getArguments()) {
            if (child.getRequirement().test(source) && child instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    // The first child's refusal is kept and thrown. Brigadier throws an argument's
                    // own error only when exactly one child failed; otherwise it gives a generic
                    // incorrect-argument error.
                    if (refusal == null) {
                        refusal = e.getRawMessage();
                    }
                }
            }
        }
        throw new CommandSyntaxException(refusal == null ? UNKNOWN : refusal, input, cursor);
    }
}
