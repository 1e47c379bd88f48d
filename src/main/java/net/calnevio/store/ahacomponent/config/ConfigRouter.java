/*
 * Routes each configuration request to a per-module ConfigModule chosen by the request's module
 * name. The module is created on first use from the syncer class registered in ConfigSettings.
 * Every getter first calls getModule. When the name is not registered, the getter returns the
 * request's default if it has the right type, or a type-appropriate fallback, without reading any
 * store. Lookups share a read lock, while creation takes the write lock and rechecks.
 */
package net.calnevio.store.ahacomponent.config;

import android.app.Application;
import android.os.Handler;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 配置数据查询的路由器，按模块名缓存各配置模块。
 *
 * <p>接收 {@link ConfigReader.Request} 后解析为模块名，查缓存中是否
 * 已有对应 {@link ConfigModule}；未命中则从 {@link ConfigSettings} 注册表
 * 中查找配置项并构建新模块缓存。模块不存在时返回请求中的默认值。
 */
public class ConfigRouter implements ConfigReader.ConfigBackend {

    /**
     * Readers of moduleCache share the read lock; insertion takes the write lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();

    /**
     * Holds one ConfigModule per module name; this class only ever adds entries.
     */
    private final androidx.collection.ArrayMap<String, ConfigModule> moduleCache = new androidx.collection.ArrayMap<>(2);

    private final Application app;
    private final Executor executor;

    private final Handler handler;
    private final ConfigSettings registry;

    /**
     * 构造一个配置路由器。
     *
     * @param app      应用级 Application
     * @param executor 线程池，传递给新建的 {@link ConfigModule} 用于执行回调
     * @param handler  Handler，传递给新建的 {@link ConfigModule} 用于超时定时
     * @param registry 配置项注册表，按模块名提供配置项
     */
    public ConfigRouter(Application app, Executor executor, Handler handler, ConfigSettings registry) {
        this.app = app;
        this.executor = executor;
        this.handler = handler;
        this.registry = registry;
    }

    @Nullable
    @Override
    public String getString(ConfigReader.Request request) {
        final ConfigModule module = getModule(request);
        if (module == null) {
            final String defaultValue;
            if (request.defaultValue instanceof String) {
                defaultValue = (String) request.defaultValue;
            } else {
                defaultValue = null;
            }
            return defaultValue;
        } else {
            return module.getString(request);
        }
    }

    @Override
    public boolean getBoolean(ConfigReader.Request request) {
        final ConfigModule module = getModule(request);
        if (module == null) {
            final boolean defaultValue;
            if (request.defaultValue instanceof Boolean) {
                defaultValue = (Boolean) request.defaultValue;
            } else {
                defaultValue = false;
            }
            return defaultValue;
        } else {
            return module.getBoolean(request);
        }
    }

    @Override
    public long getLong(ConfigReader.Request request) {
        final ConfigModule module = getModule(request);
        if (module == null) {
            final long defaultValue;
            // Any Number default is converted with longValue, for example 2.7 becomes 2.
            if (request.defaultValue instanceof Number) {
                defaultValue = ((Number) request.defaultValue).longValue();
            } else {
                defaultValue = 0;
            }
            return defaultValue;
        } else {
            return module.getLong(request);
        }
    }

    @Nullable
    @Override
    public <T extends Parcelable> T getParcelable(ConfigReader.Request src, Class<T> clz) {
        final ConfigModule module = getModule(src);
        if (module == null) {
            final T defaultValue;
            // isInstance is false for a null default, so null is returned in that case.
            if (clz.isInstance(src.defaultValue)) {
                defaultValue = clz.cast(src.defaultValue);
            } else {
                defaultValue = null;
            }
            return defaultValue;
        } else {
            return module.getParcelable(src, clz);
        }
    }

    @Override
    public void getStringAsync(ConfigReader.Request src, ConfigReader.StringCallback2 callback) {
        final ConfigModule module = getModule(src);
        if (module == null) {
            // Unregistered module: the callback runs synchronously on the caller's thread with
            // source 0 and a null value, before this method returns.
            callback.onValue(0, null);
        } else {
            module.getStringAsync(src, callback);
        }
    }

    @Nullable
    @Override
    public byte[] getBytes(ConfigReader.Request request) {
        final ConfigModule module = getModule(request);
        if (module == null) {
            final byte[] defaultValue;
            if (request.defaultValue instanceof byte[]) {
                defaultValue = (byte[]) request.defaultValue;
            } else {
                defaultValue = null;
            }
            return defaultValue;
        } else {
            return module.getBytes(request);
        }
    }

    // 先从缓存查找已存在的模块；未命中则从注册表构建并写入缓存
    public ConfigModule getModule(ConfigReader.Request src) {
        final String moduleName = src.module;
        // Fast path under the shared read lock; calls for a module that already exists return
        // here.
        readLock.lock();
        ConfigModule module = this.moduleCache.get(moduleName);
        readLock.unlock();
        if (module != null) {
            return module;
        }
        // Names missing from the registry yield null, which the getters turn into defaults.
        // Nothing is cached for them, so every such call repeats this lookup.
        final ConfigSettings.SettingItem configItem = this.registry.entries.get(moduleName);
        if (configItem == null) {
            return null;
        }
        Class<? extends ConfigSyncer> ctsClass = configItem.syncer;
        writeLock.lock();
        // Rechecked under the write lock because another thread may have created the module
        // between the two locks. This keeps one ConfigModule, and so one loadState and one
        // receiver, per name.
        module = moduleCache.get(moduleName);
        if (module == null) {
            module = new ConfigModule(this.app, this.executor, this.handler, moduleName, ctsClass);
            moduleCache.put(moduleName, module);
        }
        writeLock.unlock();
        return module;
    }
}
