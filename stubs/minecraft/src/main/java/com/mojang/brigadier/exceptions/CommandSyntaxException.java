// Stand-in for Brigadier's CommandSyntaxException: a typed line that could not be parsed.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    /** Not yet tied to a place in the input, as argument types throw it. */
    public CommandSyntaxException(String message) {
        this(message, null, 0);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return super.getMessage();
    }

    /** With the input known, adds the place, e.g. {@code ... at position 9: dextrous <--[HERE]}. */
    @Override
    public String getMessage() {
        if (input == null) {
            return getRawMessage();
        }
        String before = input.substring(0, cursor);
        before = before.length() > 10 ? "..." + before.substring(before.length() - 10) : before;
        return getRawMessage() + " at position " + cursor + ": " + before + "<--[HERE]";
    }
}
