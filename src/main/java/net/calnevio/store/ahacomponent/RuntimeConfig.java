package net.calnevio.store.ahacomponent;

/**
 * Settings of the quick-game runtime. CORE_SECRET_KEY is the key the runtime core is run with
 * (rt_run_opt_core_secret_key): empty.
 */
public final class RuntimeConfig {
    public static final String CORE_SECRET_KEY = "";

    private RuntimeConfig() {
    }
}
