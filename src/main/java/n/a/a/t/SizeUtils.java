package n.a.a.t;

import java.util.Locale;

/**
 * Formats a size in bytes for display, e.g. 1536 gives "1.5KB" and 52428800 gives "50.0MB".
 */
public final class SizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private SizeUtils() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + UNITS[0];
        }
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
