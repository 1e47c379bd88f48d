/*
 * Parses decimal text into int, long or Integer after trimming surrounding whitespace; null or
 * unparsable text, including a value outside the type's range, gives the caller's fallback or
 * null.
 */
package net.calnevio.store.util;

/**
 * Number parsing that answers a fallback instead of throwing.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Trimming lets " 42 " parse as 42, while "4 2", "" and "2147483648" throw and end in
            // the fallback.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static long parseLong(String value, long fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The number, or null when the text is none. */
    public static Integer toInteger(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
