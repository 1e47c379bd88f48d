/*
 * Collects values for AppInfo through chained setters; AppInfo's constructor reads the
 * package-private fields directly, and each build call makes a new AppInfo.
 */
package app.context;

import android.app.Application;

import java.util.HashMap;

public class AppInfoBuilder {

    final Application application;
    String channel;

    String country;
    String deviceId;
    /**
     * Defaults to an empty string so AppInfo.scheme is never null, even when setScheme is not
     * called.
     */
    String scheme = "";

    long installTime;
    long updateTime;
    long lastOpenTime;

    final HashMap<String, Object> extras = new HashMap<>();

    public AppInfoBuilder(Application application) {
        this.application = application;
    }

    /**
     * Null values are ignored; a key already bound to a value throws IllegalArgumentException, so
     * each key can be set only once.
     */
    public AppInfoBuilder putExtra(String key, Object value) {
        if (value == null) {
            return this;
        }
        Object oldValue = extras.get(key);
        if (oldValue != null) {
            throw new IllegalArgumentException("exist same key = " + key + " , object = " + oldValue);
        }
        extras.put(key, value);
        return this;
    }

    public AppInfo build() {
        return new AppInfo(this);
    }

    /**
     * The first non-zero value per field wins: setTimes(0, 9, 9) then setTimes(1, 2, 3) gives
     * install 1, update 9, open 9.
     */
    public AppInfoBuilder setTimes(long installTime, long updateTime, long lastOpenTime) {
        if (this.installTime == 0) {
            this.installTime = installTime;
        }
        if (this.updateTime == 0) {
            this.updateTime = updateTime;
        }
        if (this.lastOpenTime == 0) {
            this.lastOpenTime = lastOpenTime;
        }
        return this;
    }

    public AppInfoBuilder setScheme(String scheme) {
        if (scheme == null || scheme.length() == 0) {
            throw new IllegalArgumentException("route scheme can not as null");
        }
        this.scheme = scheme;
        return this;
    }

    public AppInfoBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AppInfoBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
