package net.calnevio.store.ahacomponent.apm;

import app.storage.KvStores;

/**
 * The APM settings that remote config sends under CONFIG_KEY: update() keeps the latest in the
 * default store, where it stays until a new non-empty value arrives.
 */
public final class ApmSwitch {
    public static final String CONFIG_KEY = "apm_config";

    private static final ApmSwitch INSTANCE = new ApmSwitch();

    public static ApmSwitch getInstance() {
        return INSTANCE;
    }

    public void update(String config) {
        KvStores.defaultStore().encode(CONFIG_KEY, config);
    }
}
