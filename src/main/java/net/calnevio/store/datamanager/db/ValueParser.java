package net.calnevio.store.datamanager.db;

/**
 * Reads numbers stored as text; anything that is not a whole number gives null.
 */
public final class ValueParser {

    private ValueParser() {
    }

    public static Long parseLong(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long toLong(String value) {
        return parseLong(value);
    }
}
