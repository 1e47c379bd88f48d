/*
 * A lazily created singleton over a private SharedPreferences file opened with the application
 * context. Callers use it only to remove keys.
 */
package com.cloud.hisavana.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's own settings file (cloud config times and versions). */
public final class PreferenceStore {
    private static final String NAME = "hisavana_sdk";
    /**
     * volatile, so the double-checked creation in getInstance never exposes a half-built instance
     * to another thread.
     */
    private static volatile PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public void remove(String key) {
        // apply writes asynchronously, so the removal takes effect in memory at once and reaches
        // disk later.
        preferences.edit().remove(key).apply();
    }
}
