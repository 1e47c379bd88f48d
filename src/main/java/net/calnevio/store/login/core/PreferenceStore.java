/*
 * Process-wide singleton that reads, writes and removes string values in the multi-process MMKV
 * store of LoginRepo, fetching that store anew on each call so every process sees the same values.
 */
package net.calnevio.store.login.core;

import net.calnevio.store.login.repo.LoginRepo;

/**
 * String values of the login store.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return LoginRepo.store().decodeString(key);
    }

    public void putString(String key, String value) {
        LoginRepo.store().encode(key, value);
    }

    public void remove(String key) {
        LoginRepo.store().removeValueForKey(key);
    }
}
