// Stand-in for Brigadier's ArgumentType: turns one typed word into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-free word (the real one reads from a StringReader). */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
