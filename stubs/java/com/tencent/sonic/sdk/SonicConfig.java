/*
 * Stand-in for VasSonic's SonicConfig, built by the H5 activities and SonicPreLoad for SonicEngine.
 */
package com.tencent.sonic.sdk;

public class SonicConfig {
    private SonicConfig() {
    }

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
