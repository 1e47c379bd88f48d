/*
 * Reads a Parcelable synchronously from the ahaConfig module, requiring only the local-default
 * source (bit 1); clz selects the decoded type.
 */
package net.calnevio.store.ahacomponent.config;

import android.os.Parcelable;

/**
 * 从 ahaConfig 配置模块同步读取 Parcelable 配置（仅本地默认数据源）。
 */
@Deprecated
public class LegacyParcelableConfig {
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clz) {
        return ConfigSources.ahaConfigSource()
                .setKey(key)
                .setRequireDataSources(1)
                .build()
                .getParcelable(clz);
    }
}
