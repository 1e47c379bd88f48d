/*
 * Describes which config modules exist, each with its key set and syncer class, and ConfigManager
 * builds its cache from this. Entries are made with Builder.newEntry, committed back to the
 * builder, and frozen into a copy by build(), which requires at least one committed entry.
 */
package net.calnevio.store.ahacomponent.config;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConfigSettings {

    /**
     * String: module name
     * SettingItem: settings in the same hive
     */
    final Map<String, ConfigSettings.SettingItem> entries;

    public ConfigSettings(final ConfigSettings.Builder builder) {
        final androidx.collection.SimpleArrayMap<String, SettingItem> builderEntries = builder.entries;
        final int size = builderEntries.size();
        // Catches a build with no committed entries; newEntry alone adds nothing until commit is
        // called.
        if (size <= 0) {
            throw new IllegalArgumentException("not config any setting");
        }
        // Copied so that later builder changes do not reach settings already built.
        this.entries = new androidx.collection.ArrayMap<>(builderEntries);
    }

    /** The syncer class registered for a module, or null. */
    public Class<? extends ConfigSyncer> getSyncer(String module) {
        final SettingItem item = entries.get(module);
        return item == null ? null : item.syncer;
    }

    public static class Builder {

        private final androidx.collection.ArrayMap<String, SettingItem> entries;

        public Builder() {
            entries = new androidx.collection.ArrayMap<>();
        }

        private Builder addEntry(final SettingItem item) {
            // A second entry with the same name replaces the first.
            entries.put(item.name, item);
            return this;
        }

        public SettingItem newEntry(final String name, final Class<? extends ConfigSyncer> configSyncerClz) {
            // Abstract classes pass this check; a null class throws NullPointerException here.
            if (configSyncerClz.isInterface()) {
                throw new IllegalArgumentException("configSyncerClz can not as interface. " +
                        "configSyncerClz = " + configSyncerClz);
            }
            return new ConfigSettings.SettingItem(name, this, configSyncerClz);
        }

        public ConfigSettings build() {
            return new ConfigSettings(this);
        }

    }

    public static class SettingItem {
        final String name; // 模块名
        /**
         * Starts empty. ConfigManager reads it once when it is constructed, so keys added later
         * are never cached.
         */
        final Set<String> keys; // keys
        final Class<? extends ConfigSyncer> syncer;
        private Builder builder;

        private SettingItem(final String name, final Builder builder, final Class<? extends ConfigSyncer> syncerClz) {
            this.name = name;
            keys = new HashSet<>();
            this.builder = builder;
            this.syncer = syncerClz;
        }

        public Builder commit() {
            final Builder builder = this.builder;
            // Clearing builder makes a second commit fail with NullPointerException instead of
            // adding the item twice.
            this.builder = null;
            return builder.addEntry(this);
        }

    }
}
