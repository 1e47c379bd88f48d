/*
 * Stand-in for VasSonic's SonicSessionConfig, the per-session settings the app's sonic.* helpers
 * build for SonicEngine.createSession / preCreateSession.
 */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    private SonicSessionConfig() {
    }

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
