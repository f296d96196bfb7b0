// Stand-in for Brigadier's CommandSyntaxException: a typed line that could not be parsed.
package com.mojang.brigadier.exceptions;

/**
 * Thrown when a line does not parse. When the input is known, {@link #getMessage()} adds the
 * position and the text just before it, e.g.
 * {@code Unknown or incomplete command at position 9: dextrous <--[HERE]}.
 */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    /** An error not yet tied to a place in the input (as thrown by argument types). */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position. */
    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        String before = input.substring(0, Math.min(cursor, input.length()));
        if (before.length() > 10) {
            before = "..." + before.substring(before.length() - 10);
        }
        return rawMessage + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
