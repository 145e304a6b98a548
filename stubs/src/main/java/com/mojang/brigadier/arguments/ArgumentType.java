// Stand-in for Brigadier's ArgumentType: turns one word of a command line into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-separated word of the command line. */
public interface ArgumentType<T> {
    /**
     * Gets exactly one word, where Brigadier's ArgumentType reads from a StringReader.
     */
    T parse(String word) throws CommandSyntaxException;
}
