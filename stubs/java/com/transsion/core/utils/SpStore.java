/*
 * Stand-in for Transsion's core SDK SpStore, the named preference store app/update3/UpdateSpHolder.kt
 * hands out (one per name; nothing in the tree reads or writes through it yet).
 */
package com.transsion.core.utils;

import java.util.HashMap;
import java.util.Map;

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
}
