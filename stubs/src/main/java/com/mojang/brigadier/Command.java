// Stand-in for Brigadier's Command: what an executable node runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Runs a parsed command; the result is the command's success count. */
@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's Command also declares SINGLE_SUCCESS = 1, which this stub lacks.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
