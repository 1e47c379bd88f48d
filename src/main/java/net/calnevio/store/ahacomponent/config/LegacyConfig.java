/*
 * Reads booleans and strings synchronously from the firebase module through the builder's
 * synchronous getters. Only the local-default source, bit 1, is required.
 */
package net.calnevio.store.ahacomponent.config;

/**
 * 从 firebase 配置模块同步读取配置（仅本地默认数据源）。
 */
@Deprecated
public class LegacyConfig {
    public static boolean getBoolean(String key) {
        return ConfigSources.firebaseSource()
                .setKey(key)
                .setRequireDataSources(1)
                .build()
                .getBoolean();
    }

    public static String getString(String key) {
        return ConfigSources.firebaseSource()
                .setKey(key)
                .setRequireDataSources(1)
                .build()
                .getString();
    }
}
