/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), used
 * by net/calnevio/store/config/FirebaseConfigSyncer. There is no config server here: the values the
 * project's console publishes are the data file stubs/server/data/firebase-remote-config.json (a
 * flat {key: value} object, beside the backend stand-in's data; where it is missing, none).
 * fetchAndActivate succeeds and activates them (true when it activated any); every getter answers
 * the activated value, or Firebase's static default ("", false, 0) for a key the console does not
 * hold (the code sets no defaults).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private volatile com.google.gson.JsonObject values = new com.google.gson.JsonObject();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        java.io.File console = new java.io.File("stubs/server/data/firebase-remote-config.json");
        try (java.io.Reader in = new java.io.FileReader(console)) {
            values = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException | RuntimeException e) {
            values = new com.google.gson.JsonObject();
        }
        return Tasks.forResult(values.size() > 0);
    }

    public String getString(String key) {
        return values.has(key) ? values.get(key).getAsString() : DEFAULT_VALUE_FOR_STRING;
    }

    public boolean getBoolean(String key) {
        return values.has(key) ? values.get(key).getAsBoolean() : DEFAULT_VALUE_FOR_BOOLEAN;
    }

    public long getLong(String key) {
        return values.has(key) ? values.get(key).getAsLong() : DEFAULT_VALUE_FOR_LONG;
    }

    public double getDouble(String key) {
        return values.has(key) ? values.get(key).getAsDouble() : DEFAULT_VALUE_FOR_DOUBLE;
    }
}
