// Stand-in for Brigadier's CommandSyntaxException: a command error shown to its source.
package com.mojang.brigadier.exceptions;

/** A command that cannot be parsed or run; the message is what its source is shown. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
