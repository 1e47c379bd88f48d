package net.calnevio.store.ahacomponent;

/**
 * The wall-clock time the app stamps its cached data with.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
