/*
 * Reads systemInterval, stored in hours, from JSON through Gson and returns it in milliseconds.
 */
package net.calnevio.store.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

public class AliveConfig {

    private long systemInterval;

    private static final long ONE_HOUR_TIME = 60 * 60 * 1000;

    /**
     * Example: a value of 6 gives 6 × 3,600,000 = 21,600,000 ms.
     */
    public long getSystemInterval() {
        return systemInterval * ONE_HOUR_TIME;
    }

    /**
     * Returns null for empty input or when Gson throws.
     */
    public static AliveConfig jsonToDnsConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson jsonParser = new Gson();
        try {
            AliveConfig aliveConfig = jsonParser.fromJson(json,AliveConfig.class);
            return aliveConfig;
        }catch(Exception e){
            return null;
        }
    }

}
