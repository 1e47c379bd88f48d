package net.calnevio.store.util;

import java.text.DecimalFormat;

/**
 * Sizes and counts as short text ("12.5MB", "1.2K"). Plain sizes are formatted by
 * n.a.a.t.SizeUtils.format.
 */
public final class FileSizeUtil {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileSizeUtil() {
    }

    /** Appends the size in the largest unit that keeps it at 1 or more, in the given format. */
    public static void appendSize(long bytes, DecimalFormat format, StringBuilder builder) {
        double value = Math.max(bytes, 0);
        int unit = 0;
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        builder.append(format.format(value)).append(SIZE_UNITS[unit]);
    }

    /** 999 → "999", 1234 → "1.2K", 1234567 → "1.2M"; exact gives the plain number. */
    public static String formatCount(long count, boolean exact) {
        if (exact || count < 1000) {
            return String.valueOf(count);
        }
        DecimalFormat format = new DecimalFormat("#.#");
        if (count < 1000_000) {
            return format.format(count / 1000.0) + "K";
        }
        return format.format(count / 1000_000.0) + "M";
    }
}
