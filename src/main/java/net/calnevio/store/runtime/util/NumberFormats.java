/*
 * Shortens a play count to at most one decimal followed by K, M or B.
 */
package net.calnevio.store.runtime.util;

import java.util.Locale;

/**
 * Short counts for game pages: 999, 1.2K, 3.4M, 1.1B.
 */
public final class NumberFormats {

    private NumberFormats() {
    }

    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        // The cut at 999950 rather than 1000000 sends counts whose one-decimal K form would round
        // to 1000.0 on to M: 999949 gives 999.9K, while 999950 gives 0.99995, formatted "1.0",
        // trimmed to 1M.
        if (count < 999950) {
            return shorten(count / 1000.0, "K");
        }
        if (count < 999950000) {
            return shorten(count / 1000000.0, "M");
        }
        return shorten(count / 1000000000.0, "B");
    }

    private static String shorten(double value, String unit) {
        String text = String.format(Locale.US, "%.1f", value);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + unit;
    }
}
