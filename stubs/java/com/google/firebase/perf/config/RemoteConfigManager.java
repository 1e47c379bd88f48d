/*
 * Stand-in for Firebase Performance's RemoteConfigManager, obtained by app/perf/PerfModule.
 */
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
