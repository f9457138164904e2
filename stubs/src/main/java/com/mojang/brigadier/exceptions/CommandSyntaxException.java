// Stand-in for CommandSyntaxException (not served): called members only.
package com.mojang.brigadier.exceptions;

/** A command line that does not parse (unknown, incomplete, or a bad argument). */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
