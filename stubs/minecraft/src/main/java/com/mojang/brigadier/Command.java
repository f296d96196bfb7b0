// Stand-in for Brigadier's Command: the action a command node runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The code a node runs once a typed line has been parsed up to it. */
@FunctionalInterface
public interface Command<S> {
    /** The usual return value for a command that did its one thing. */
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context) throws CommandSyntaxException;
}
