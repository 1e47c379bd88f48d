/*
 * Stand-in for Transsion's core SDK SpStore, the named preference store app/update3/UpdateSpHolder.kt
 * hands out (one per name): a SharedPreferences file of that name in CoreUtil's context.
 */
package com.transsion.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import com.transsion.core.CoreUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * getInstance caches one SpStore per name under a class lock; every getter and putter looks the
 * preferences up again, and puts write through apply.
 */
public class SpStore {
    private static final Map<String, SpStore> stores = new HashMap<>();
    private final String name;

    private SpStore(String name) {
        this.name = name;
    }

    public static synchronized SpStore getInstance(String name) {
        SpStore store = stores.get(name);
        if (store == null) {
            store = new SpStore(name);
            stores.put(name, store);
        }
        return store;
    }

    private SharedPreferences prefs() {
        return CoreUtil.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
