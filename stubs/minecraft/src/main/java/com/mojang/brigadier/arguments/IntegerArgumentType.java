// Stand-in for Brigadier's IntegerArgumentType: a bounded whole-number argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A word of digits and '-' within inclusive bounds. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        // '.' is not allowed here, so 1.5 gives Expected integer. Brigadier reads '.' as part of a
        // number, so it gives Invalid integer '1.5'.
        if (!word.matches("[0-9-]+")) {
            throw new CommandSyntaxException("Expected integer");
        }
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        if (value < minimum || value > maximum) {
            throw new CommandSyntaxException("Integer must not be "
                    + (value < minimum ? "less than " + minimum : "more than " + maximum) + ", found " + value);
        }
        return value;
    }
}
