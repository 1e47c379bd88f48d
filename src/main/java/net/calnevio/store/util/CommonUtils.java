package net.calnevio.store.util;

import java.util.Collection;

/** Small checks used when reading config values. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The value for a log line: "null" for null, else the text with its length. */
    public static String toLogString(String value) {
        return value == null ? "null" : value + " (" + value.length() + ")";
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
