package net.calnevio.store.util;

/**
 * Small string helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The text, or "" for null. */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
