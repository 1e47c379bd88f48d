package net.calnevio.store.moments.util;

import android.text.format.DateUtils;

/** A post's time as "just now", "5 minutes ago" ... or a date, relative to now. */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static CharSequence format(long timeMillis) {
        long now = System.currentTimeMillis();
        if (now - timeMillis < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(now, now, DateUtils.MINUTE_IN_MILLIS);
        }
        return DateUtils.getRelativeTimeSpanString(timeMillis, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }
}
