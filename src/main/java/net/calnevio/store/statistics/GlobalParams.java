package net.calnevio.store.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parameters every statistics event of this process carries from the moment they are put
 * (StatisticsTracker adds them to each new event).
 */
public final class GlobalParams {
    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    private GlobalParams() {
    }

    public static void put(String key, String value) {
        PARAMS.put(key, value);
    }

    public static Map<String, String> all() {
        return PARAMS;
    }
}
