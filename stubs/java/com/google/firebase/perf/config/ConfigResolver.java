/*
 * Stand-in for Firebase Performance's ConfigResolver, obtained by app/perf/PerfModule.
 */
package com.google.firebase.perf.config;

public class ConfigResolver {
    private static final ConfigResolver INSTANCE = new ConfigResolver();

    public static ConfigResolver getInstance() {
        return INSTANCE;
    }
}
