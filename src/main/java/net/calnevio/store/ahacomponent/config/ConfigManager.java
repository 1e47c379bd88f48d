/*
 * Serves typed configuration values for module/key pairs and pins the first value seen for each
 * key declared in ConfigSettings. A lazily built singleton wraps a ConfigRouter that does the real
 * lookups. A fixed two-level map holds one CachedValue per declared key, and each one starts at
 * the shared lock object as an unset marker. Every getter takes a snapshot of the entry and
 * returns it if it is already set; otherwise it fetches from the router and stores the result,
 * first write wins, so later sync and async calls see that same value and code. Undeclared pairs
 * go straight to the router and are not cached.
 */
package net.calnevio.store.ahacomponent.config;

import android.app.Application;
import android.os.Handler;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import app.context.AppContext;
import net.calnevio.store.thread.ThreadUtils;

public class ConfigManager implements ConfigReader.ConfigBackend {

    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile ConfigManager instance;

    private final ConfigRouter fetcher;
    /**
     * Maps module name to key to entry; both levels are unmodifiable after construction, so only
     * keys listed in ConfigSettings can ever be cached.
     */
    private final Map<String, Map<String, CachedValue>> cache;
    /**
     * Also the initial value of every entry: getters treat value == lock as not yet resolved, and
     * no fetched config value can be this private object.
     */
    private final Object lock;

    private ConfigManager(final Application app, final Executor executor, final Handler handler,
                          final ConfigSettings configSettings) {
        // Fails on the first getInstance call when no settings are supplied, before any router is
        // created.
        if (configSettings == null) {
            throw new IllegalArgumentException("configSettings is null");
        }
        fetcher = new ConfigRouter(app, executor, handler, configSettings);


        // Builds cached storage
        lock = new Object();
        final Map<String, ConfigSettings.SettingItem> entries = configSettings.entries;
        final int sz = entries.size();
        // Presized to the module count. A module whose SettingItem declares no keys still gets an
        // empty inner map, so its lookups find no entry and always go to the router.
        Map<String, Map<String, CachedValue>> cache = new androidx.collection.ArrayMap<>(sz);
        if (sz > 0) {
            for (Map.Entry<String, ConfigSettings.SettingItem> entry : entries.entrySet()) {
                final ConfigSettings.SettingItem item = entry.getValue();

                final Set<String> keys = item.keys;
                final int ksz = keys.size();
                final Map<String, CachedValue> cacheModule = new HashMap<>(ksz);
                if (ksz > 0) {
                    // put value by default lock
                    // cache not allowed to change nonExist keys !!!
                    // cacheModule Not allowed to change nonExist keys !!!
                    for (String key : keys) {
                        // Every entry shares the same lock object as its default, which is exactly
                        // what the getters compare against.
                        cacheModule.put(key, new CachedValue(lock));
                    }
                }
                // Keyed by item.name, the same name the builder stored it under, so request.module
                // must equal that name to hit the cache.
                cache.put(item.name, Collections.unmodifiableMap(cacheModule));
            }
        }
        this.cache = Collections.unmodifiableMap(cache);
    }

    public static ConfigManager getInstance() {
        // Reading the volatile once into a local skips the class lock on every call after the
        // first.
        ConfigManager result = instance;
        if (result == null) {
            synchronized (ConfigManager.class) {
                result = instance;
                if (result == null) {
                    final Application application = AppContext.getApplication();
                    // Settings come from the application params under key_config_settings; the
                    // executor and handler are the shared ones from ThreadUtils.
                    final ConfigSettings settings = (ConfigSettings) AppContext.getParams().getExtra("key_config_settings");
                    result = instance = new ConfigManager(application, ThreadUtils.getExecutor(), ThreadUtils.getHandler(), settings);
                }
            }
        }
        return result;
    }

    /**
     * One cache slot. value starts as the lock sentinel and is replaced at most once; code is the
     * status code stored with it and stays 0 until set.
     */
    private static class CachedValue implements Cloneable {
        private final transient Object defaultValue;
        private volatile Object value; // data type: String, Boolean, Long, Parcelable, byte array
        private volatile int code;

        private CachedValue(final Object defaultValue) {
            this.defaultValue = defaultValue;

            this.value = defaultValue;
            this.code = 0;
        }

        /**
         * Writes theValue and theCode only while the slot is still unset. The unsynchronized
         * volatile check skips the monitor once the slot is set, and the recheck under it ensures
         * that only one of several concurrent first writes lands.
         */
        private CachedValue setValue(final Object theValue, final int theCode) {
            if (value == defaultValue) {
                synchronized (this) {
                    if (value == defaultValue) {
                        value = theValue;
                        code = theCode;
                    }
                }
            }
            // Returns a snapshot whether or not this call wrote, so a losing caller gets the
            // winner's pair. Example: threads A and B both fetch; A stores "x" first, and B's
            // setValue with "y" skips the write and returns "x".
            return clone();
        }

        /**
         * Synchronized on the same monitor as setValue, so a copy never pairs a new value with an
         * old code. The copy is shallow, so a cached array or Parcelable is the same instance in
         * every copy.
         */
        @Override
        public synchronized CachedValue clone() {
            try {
                return (CachedValue) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns null when the module or key was not declared, which getters treat as uncached;
     * otherwise it returns a consistent copy of the slot.
     */
    private CachedValue getCachedValue(final String module, final String key) {
        final Map<String, CachedValue> cache = this.cache.get(module);
        if (cache == null) {
            return null;
        }

        final CachedValue cachedV = cache.get(key);
        if (cachedV == null) {
            return null;
        }
        // Returns a snapshot copy
        return cachedV.clone();
    }

    /**
     * Tries to pin obj and returns whatever the slot holds afterwards, either obj or an earlier
     * winner. It passes the slot's current code, which is 0 while unset, so values pinned by
     * synchronous getters carry code 0 for later async callers.
     */
    private Object resolveOverride(final String module, final String key, final Object obj) {
        final Map<String, CachedValue> cache = this.cache.get(module);
        if (cache == null) {
            return obj;
        }
        final CachedValue cachedV = cache.get(key);
        if (cachedV == null) {
            return obj;
        }
        final CachedValue newVal = cachedV.setValue(obj, cachedV.code);
        return newVal.value;
    }

    /**
     * Works like resolveOverride but records the caller's code and returns the whole snapshot, or
     * null when the pair is not declared.
     */
    private CachedValue storeOverride(final String module, final String key, final Object obj, final int code) {
        final Map<String, CachedValue> cache = this.cache.get(module);
        if (cache == null) {
            return null;
        }
        final CachedValue cachedV = cache.get(key);
        if (cachedV == null) {
            return null;
        }
        final CachedValue newVal = cachedV.setValue(obj, code);
        return newVal;
    }

    @Override
    public String getString(final ConfigReader.Request request) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        // On a cache hit the router is not consulted again, even if the remote value has changed
        // since.
        if (cv != null && cv.value != lock) {
            return (String) cv.value;
        }
        String value = fetcher.getString(request);
        // For an undeclared pair the fresh value is returned without being cached.
        if (cv == null) {
            return value;
        }
        return (String) resolveOverride(request.module, request.key, value);
    }

    @Override
    public boolean getBoolean(ConfigReader.Request request) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        if (cv != null && cv.value != lock) {
            return (Boolean) cv.value;
        }
        // The primitive is boxed to be stored. Example: the first call fetches true, so every
        // later call for this key returns true from the slot.
        boolean value = fetcher.getBoolean(request);
        if (cv == null) {
            return value;
        }
        return (Boolean) resolveOverride(request.module, request.key, value);
    }

    @Override
    public long getLong(ConfigReader.Request request) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        if (cv != null && cv.value != lock) {
            return (Long) cv.value;
        }
        long value = fetcher.getLong(request);
        if (cv == null) {
            return value;
        }
        return (Long) resolveOverride(request.module, request.key, value);
    }

    @Override
    public <T extends Parcelable> T getParcelable(final ConfigReader.Request request, final Class<T> tClz) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        if (cv != null && cv.value != lock) {
            // The cached object is cast to T unchecked; tClz is only used on the router path.
            return (T) cv.value;
        }
        T value = fetcher.getParcelable(request, tClz);
        if (cv == null) {
            return value;
        }
        return (T) resolveOverride(request.module, request.key, value);
    }

    @Override
    public void getStringAsync(final ConfigReader.Request request, final ConfigReader.StringCallback2 callback) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        // On a cached hit the callback runs right away on the calling thread, with the stored
        // code.
        if (cv != null && cv.value != lock) {
            callback.onValue(cv.code, (String) cv.value);
        } else {
            if (cv == null) {
                fetcher.getStringAsync(request, callback);
            } else {
                // For a declared but unset key, the router's result goes through reportFallback,
                // so it is pinned before the caller sees it.
                fetcher.getStringAsync(request, (code, value) -> this.reportFallback(request, callback, code, value));
            }
        }
    }

    @Override
    public byte[] getBytes(ConfigReader.Request request) {
        final CachedValue cv = getCachedValue(request.module, request.key);
        if (cv != null && cv.value != lock) {
            // The stored array itself is returned, so all callers receive one shared instance.
            return (byte[]) cv.value;
        }
        byte[] value = fetcher.getBytes(request);
        if (cv == null) {
            return value;
        }
        return (byte[]) resolveOverride(request.module, request.key, value);
    }

    /**
     * Pins the async result and reports the slot's winning pair; if another caller pinned first,
     * the callback gets that value and code instead of the router's.
     */
    private void reportFallback(final ConfigReader.Request request, final ConfigReader.StringCallback2 callback, final int code, final String value) {
        final CachedValue override = storeOverride(request.module, request.key, value, code);
        if (override == null) {
            callback.onValue(code, value);
        } else {
            callback.onValue(override.code, (String) override.value);
        }
    }
}
