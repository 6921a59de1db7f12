// Stand-in for Brigadier's StringReader: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        // Quotes, colons and other symbols stay in the word, while real Brigadier's reader stops
        // at the first character that is not a digit, letter, '_', '-', '.' or '+'.
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        // peek is not guarded here, so empty input throws StringIndexOutOfBoundsException, and any
        // first character is taken as the quote. Real Brigadier returns an empty string in the
        // first case and throws an expected-quote error in the second.
        char quote = peek();
        skip();
        StringBuilder sb = new StringBuilder();
        while (canRead()) {
            char c = peek();
            skip();
            // Any character after a backslash is kept literally, while the real reader accepts
            // only an escaped backslash or the closing quote and throws on other escapes.
            if (c == '\\' && canRead()) {
                sb.append(peek());
                skip();
            } else if (c == quote) {
                return sb.toString();
            } else {
                sb.append(c);
            }
        }
        throw CommandSyntaxException.error("Unclosed quoted string", this);
    }

    public String readString() throws CommandSyntaxException {
        if (canRead() && (peek() == '"' || peek() == '\'')) return readQuotedString();
        return readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        String s = readUnquotedString();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // The whole word up to the next space is parsed and the cursor stays past it, while
            // the real reader takes only number characters and moves the cursor back to the start
            // before reporting an invalid integer.
            throw CommandSyntaxException.error(s.isEmpty() ? "Expected integer" : "Invalid integer '" + s + "'", this);
        }
    }

    public long readLong() throws CommandSyntaxException {
        String s = readUnquotedString();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw CommandSyntaxException.error(s.isEmpty() ? "Expected long" : "Invalid long '" + s + "'", this);
        }
    }

    public double readDouble() throws CommandSyntaxException {
        String s = readUnquotedString();
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw CommandSyntaxException.error(s.isEmpty() ? "Expected double" : "Invalid double '" + s + "'", this);
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        String s = readUnquotedString();
        if (s.equals("true")) return true;
        if (s.equals("false")) return false;
        // An empty word also gets this message here, while the real reader reports an expected
        // bool for it and also accepts a quoted value.
        throw CommandSyntaxException.error("Invalid bool, expected true or false but found '" + s + "'", this);
    }
}
