/*
 * Reads one named configuration module from the default MMKV store and delivers asynchronous
 * values through ValueCallback objects. Synchronous getters call ensureLoaded, which lets at most
 * one provider request start while loadState is 0, and then read MMKV immediately. Asynchronous
 * getters wrap the caller's callback in a ValueCallback and pass it to dispatch. dispatch either
 * runs it on the executor at once or parks it in pendingCallbacks until a successful
 * ConfigResponse reaches onResponse through ConfigReceiver. Each ValueCallback tracks the source
 * bits it still awaits and may re-enter dispatch, be ended by its timeout on the background
 * handler, or be ended by its owner's ON_DESTROY.
 */
package net.calnevio.store.ahacomponent.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.mmkv.MMKV;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.context.AppContext;
import net.calnevio.store.util.CompatUtil;
import app.storage.KvStores;

/**
 * 单个配置模块的读取与回调分发。
 *
 * <p>同步读取直接从默认 MMKV 取值；首次访问时向配置提供方请求同步
 * （同进程直接调用，跨进程通过广播）。异步回调通过 {@link #dispatch(int, ValueCallback)} 调度，
 * 可绑定 {@link androidx.lifecycle.Lifecycle}，在 owner DESTROYED 时自动解除。
 *
 * <p>数据源位：1 本地默认，2 MMKV 缓存，4 配置提供方返回（API）。
 * <p>加载状态：0 尚未请求，1 请求中，2 已完成。
 *
 * <p>由 {@link ConfigRouter} 按模块名创建并缓存。
 */
public class ConfigModule implements ConfigReader.ConfigBackend {

    /**
     * Rejects a mask that names none of the three sources. For example, 8 throws because 8 & 7 is
     * 0, while 5 (local default plus API) passes. Bits above 7 are otherwise ignored.
     */
    private static void checkDataSources(int dataSources) {
        if ((dataSources & 7) == 0) {
            throw new IllegalArgumentException("requireDataSources = " + dataSources);
        }
    }

    /**
     * Gives each module its own broadcast action, for example the package name followed by
     * "_oneKey_action_CONFIG_CALLBACK". The receiver's filter therefore matches only the action
     * built for this module.
     */
    private static String buildCallbackAction(Context context, String moduleName) {
        return context.getPackageName() + "_" + moduleName + "_action_CONFIG_CALLBACK";
    }

    /**
     * Used to build the callback action from its package name, to register the receiver and to
     * send broadcasts.
     */
    private final Application app;
    /**
     * Runs ValueCallback instances, both those delivered at once by dispatch and those released by
     * onResponse.
     */
    private final Executor executor;
    /**
     * Carries the timeout runnables that ValueCallback posts for positive timeouts.
     */
    private final Handler backgroundHandler;
    /**
     * Bound to the main looper, so observer additions and removals posted from other threads run
     * where lifecycle observers are managed.
     */
    private final Handler mainHandler;
    private final String moduleName;
    /**
     * Instantiated by reflection on every requestConfig call, so the class needs an accessible
     * no-argument constructor.
     */
    private final Class<? extends ConfigSyncer> factoryClass;
    private final String configName;

    /**
     * Callbacks waiting for the API source. The field is null when nothing waits, and it is only
     * read or changed while writeLock is held.
     */
    private List<ValueCallback> pendingCallbacks;

    /**
     * 0 means not requested, 1 requested, 2 completed. The state only moves forward, always under
     * writeLock, and ensureLoaded reads it without the lock as a cheap check.
     */
    private volatile int loadState;

    /**
     * Created on the first requestConfig and reused afterwards; it also serves as the in-process
     * SyncCallback.
     */
    private ConfigReceiver receiver;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.WriteLock writeLock;

    /**
     * 构造一个配置模块。
     *
     * @param app             应用级 Application，用于加载资源和注册广播
     * @param executor        用于执行数据回调的线程池
     * @param handler         用于超时定时的 Handler
     * @param moduleName      配置模块名（如 {@code "ahaConfig"}、{@code "oneKey"}）
     * @param factoryClass    配置同步器的 Class 引用，在发起请求时才实例化
     */
    public ConfigModule(Application app, Executor executor, Handler handler, String moduleName, Class<? extends ConfigSyncer> factoryClass) {
        this.configName = moduleName + "Config";
        this.app = app;
        this.executor = executor;
        this.backgroundHandler = handler;
        // The main looper is used regardless of which thread constructs the module.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.moduleName = moduleName;
        this.factoryClass = factoryClass;
        writeLock = lock.writeLock();
    }

    /**
     * 判断当前是否在主线程。
     */
    private static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Unlocked fast path: once loadState leaves 0 this never locks again, and loadOnce rechecks
     * the state under the lock.
     */
    private void ensureLoaded() {
        if (loadState == 0) {
            loadOnce();
        }
    }

    private void loadOnce() {
        writeLock.lock();
        // The flip from 0 to 1 happens under writeLock. Of several threads racing here or in
        // dispatch, only the one that saw 0 goes on to request.
        int curRequesting = beginLoad();
        writeLock.unlock();
        if (curRequesting == 0) {
            // Runs after unlocking, so a same-process syncer that answers synchronously enters
            // onResponse with the lock free.
            requestConfig(app);
        }
    }

    // 未请求时将状态置为请求中，返回原状态
    private int beginLoad() {
        int oldState = this.loadState;
        if (oldState == 0) {
            this.loadState = 1;
        }
        return oldState;
    }

    /**
     * Any reflection failure becomes an IllegalStateException, which propagates out of
     * requestConfig to the getter or dispatch that triggered it.
     */
    private static ConfigSyncer newProvider(Class<? extends ConfigSyncer> clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 位掩码辅助方法：返回的掩码中最高有效位及以下各位为 0，更高位为 1。
     *
     * <p>用于从剩余数据源中去掉当前及更低位的数据源，只保留更高位的数据源。
     */
    private static int computeMask(int curSource) {
        // Worked values: curSource 4 gives highest 4, then 3, 6 and 7, so the mask is ~7 and no
        // source survives. curSource 1 gives ~1, keeping bits 2 and 4. curSource 2 gives ~3,
        // keeping only bit 4. A curSource of 0 yields a mask of 0.
        int highest = Integer.highestOneBit(curSource);
        highest -= 1;
        highest <<= 1;
        highest += 1;
        return ~highest;
    }

    /**
     * 处理配置响应。
     *
     * <p>成功时将状态置为已完成，取出所有挂起回调并按 API 数据源通知；
     * 失败时没有挂起回调被取出，{@link #notifyCallbacks(int, List)} 直接返回。
     */
    private void onResponse(ConfigResponse response) {
        // On failure, loadState stays 1 and the pending list is left in place. Those callbacks are
        // then only ended by their timeout or their owner's destruction, and no new request is
        // issued.
        final int source;
        if (response.success) {
            source = 4;
        } else {
            source = 1;
        }

        writeLock.lock();
        List<ValueCallback> callbacks = null;
        if (response.success) {
            this.loadState = 2;
            // Draining under the lock hands the list to this thread alone, so notifyCallbacks
            // iterates it unlocked. Later dispatch calls see state 2 and deliver at once instead
            // of queueing.
            callbacks = drainPending();
        }
        writeLock.unlock();

        notifyCallbacks(source, callbacks);
    }

    /**
     * 遍历数据回调列表，在 executor 中调度通知其值。
     *
     * @param source    当前数据来源位
     * @param callbacks 待通知的回调列表，为 null 或空时提前返回
     */
    private void notifyCallbacks(int source, List<ValueCallback> callbacks) {
        int count = callbacks == null ? 0 : callbacks.size();
        if (count <= 0) {
            return;
        }
        // 取默认 MMKV 实例
        final MMKV mmkv = KvStores.defaultStore();
        for (int i = 0; i < count; i++) {
            ValueCallback callback = callbacks.get(i);
            // Callbacks already ended by timeout or lifecycle are skipped. Each remaining callback
            // records the source and store through setValue, which ignores a source it no longer
            // awaits, and then runs on the executor.
            if (callback != null && !callback.destroyed) {
                callback.setValue(source, mmkv);
                executor.execute(callback);
            }
        }
    }

    /**
     * 取出并返回所有挂起回调，清空排队状态。
     */
    private List<ValueCallback> drainPending() {
        List<ValueCallback> pending = this.pendingCallbacks;
        this.pendingCallbacks = null;
        return pending;
    }

    /**
     * 从挂起列表中移除指定回调。
     */
    private void removePending(ValueCallback callback) {
        writeLock.lock();
        // A null or empty list means there is nothing to remove; no list is created here.
        int size = this.pendingCallbacks == null ? 0 : this.pendingCallbacks.size();
        if (size > 0) {
            this.pendingCallbacks.remove(callback);
        }
        writeLock.unlock();
    }

    /**
     * 将回调加入挂起队列。
     *
     * <p>若 owner 非 null 且其生命周期已 DESTROYED，则拒绝入队（直接丢弃）。
     */
    private void addPending(@Nullable LifecycleOwner owner, ValueCallback callback) {
        // Must be called with writeLock held, as dispatch does. An owner in DESTROYED is below
        // INITIALIZED, so its callback is never added to the list.
        if (!(owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED))) {
            return;
        }
        if (this.pendingCallbacks == null) {
            this.pendingCallbacks = new LinkedList<>();
        }
        this.pendingCallbacks.add(callback);
    }

    /**
     * 按所需数据源调度回调：需要 API 数据且尚未加载完成时挂起等待，
     * 否则立即在 executor 中回调；状态尚未请求时触发请求。
     */
    private void dispatch(int requireDataSources, ValueCallback callback) {
        // A zero-timeout callback was already handed to the executor as a timeout event by its
        // constructor, so dispatch never queues or delivers it.
        if (callback.hasTimeout) {
            return;
        }
        // Throws before any state change when the mask names no source, for example 0 or 8.
        checkDataSources(requireDataSources);
        boolean needApi = (requireDataSources & 4) != 0;
        boolean notifyNow = false;
        writeLock.lock();
        // Reading the state through beginLoad under the lock both decides this call and claims the
        // request if the state was 0.
        int oldState = beginLoad();
        // Example: mask 5 with state 1 is queued. Mask 3 is delivered at once from whatever MMKV
        // holds, tagged source 1 because loading has not completed. Once the state is 2, every
        // mask is delivered immediately with source 4.
        if (needApi && oldState != 2) {
            addPending(callback.owner, callback);
        } else {
            notifyNow = true;
        }
        writeLock.unlock();
        if (notifyNow && !callback.destroyed) {
            callback.setValue(oldState != 2 ? 1 : 4, KvStores.defaultStore());
            executor.execute(callback);
        }
        // The request is made outside the lock, and only by the caller that saw state 0.
        if (oldState == 0) {
            requestConfig(app);
        }
    }

    /**
     * 请求配置数据。
     *
     * <p>核心流程：
     * <ol>
     *   <li>以「包名_配置项名_action_CONFIG_CALLBACK」作为回调广播动作名，构造请求对象</li>
     *   <li>首次请求时懒加载创建 {@link ConfigReceiver} 接收器</li>
     *   <li>同进程：直接调用 {@link ConfigSyncer#sync}；跨进程：首次注册接收器，并广播请求</li>
     * </ol>
     */
    private void requestConfig(Context context) {
        String action = buildCallbackAction(context, moduleName);
        ConfigRequest request = new ConfigRequest(moduleName, action);

        // A fresh syncer is created per request. Its getName result, compared with this process's
        // name, chooses between a direct call and a broadcast.
        ConfigSyncer syncer = newProvider(factoryClass);
        String curProcessName = AppContext.getProcessName();
        String providerProcessName = syncer.getName(context);

        boolean needRegister;
        ConfigReceiver receiver;
        // The module's monitor, separate from writeLock, ensures only one receiver is created.
        // needRegister is true only for the thread that created it, so registration happens at
        // most once.
        synchronized (this) {
            receiver = this.receiver;
            needRegister = receiver == null;
            if (needRegister) {
                receiver = this.receiver = new ConfigReceiver();
            }
        }

        // Same process: the receiver acts as the SyncCallback, and onResponse runs whenever the
        // syncer calls onSynced, possibly before sync returns.
        if (curProcessName.equals(providerProcessName)) {
            syncer.sync(context, request, receiver);
        } else {
            // The receiver is registered as not exported, and only on the first request.
            if (needRegister) {
                IntentFilter filter = new IntentFilter(action);
                CompatUtil.registerReceiverNotExported(context, receiver, filter);
            }
            // The provider's action comes from getCacheKey. The intent is limited to this app's
            // package and carries the request under "key_request", including callbackAction, which
            // is the action this module's receiver listens on.
            String queryAction = syncer.getCacheKey(context, request);
            Intent intent = new Intent(queryAction);
            intent.setPackage(context.getPackageName());
            intent.putExtra("key_request", request);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 同步读取字符串。
     *
     * <p>加载顺序：{@link #ensureLoaded()} 触发确保已加载 → 从默认 MMKV 读取
     * → 不存在时返回 {@link ConfigReader.Request#defaultValue}。
     *
     * @param request 含默认值的配置项请求
     * @return MMKV 中的字符串值，不存在时返回 request.defaultValue
     */
    @Nullable
    @Override
    public String getString(ConfigReader.Request request) {
        // This only triggers the request and does not wait for it. Before the first response, it
        // returns whatever MMKV already holds, or the default.
        ensureLoaded();
        String defVal = null;
        // A default of any other type is ignored, and null is used instead.
        if (request.defaultValue instanceof String) {
            defVal = (String) request.defaultValue;
        }
        return KvStores.defaultStore().decodeString(request.key, defVal);
    }

    /**
     * 同步读取布尔值。
     *
     * <p>加载顺序：{@link #ensureLoaded()} 触发确保已加载 → 从默认 MMKV 读取
     * → 不存在时返回该类型安全默认值。
     *
     * @param request 含默认值的配置项请求
     * @return MMKV 中的布尔值，不存在时返回类型安全默认值
     */
    @Override
    public boolean getBoolean(ConfigReader.Request request) {
        ensureLoaded();
        boolean defVal = false;
        if (request.defaultValue instanceof Boolean) {
            defVal = (Boolean) request.defaultValue;
        }
        return KvStores.defaultStore().decodeBool(request.key, defVal);
    }

    /**
     * 同步读取长整型数值。
     *
     * <p>加载顺序：{@link #ensureLoaded()} 触发确保已加载 → 从默认 MMKV 读取
     * → 不存在时返回该类型安全默认值。
     *
     * @param request 含默认值的配置项请求
     * @return MMKV 中的长整型值，不存在时返回类型安全默认值
     */
    @Override
    public long getLong(ConfigReader.Request request) {
        ensureLoaded();
        long defVal = 0;
        // Any Number default is converted with longValue, for example Integer 5 becomes 5L; other
        // types fall back to 0.
        if (request.defaultValue instanceof Number) {
            defVal = ((Number) request.defaultValue).longValue();
        }
        return KvStores.defaultStore().decodeLong(request.key, defVal);
    }

    /**
     * 同步读取 Parcelable 类型的配置值。
     *
     * @param dst     含默认值的配置项请求
     * @param clz     期望的 {@link Parcelable} 具体类型 Class
     * @return MMKV 中的 {@link Parcelable} 值，不存在时返回符合条件的 dst.defaultValue
     */
    @Override
    public <T extends Parcelable> T getParcelable(ConfigReader.Request dst, Class<T> clz) {
        ensureLoaded();
        Parcelable defVal = null;
        // The default is used only when it is an instance of clz, which is what makes the
        // unchecked cast below hold.
        if (dst.defaultValue != null && clz.isAssignableFrom(dst.defaultValue.getClass())) {
            defVal = (Parcelable) dst.defaultValue;
        }
        return KvStores.defaultStore().decodeParcelable(dst.key, clz, (T) defVal);
    }

    /**
     * 异步读取字符串。注册回调后立即返回，不阻塞调用方线程。
     *
     * <p>创建 {@link ValueCallback} 并通过 {@link #dispatch(int, ValueCallback)}
     * 调度，当数据就绪时通过 callback 通知。
     */
    @Override
    public void getStringAsync(ConfigReader.Request request, ConfigReader.StringCallback2 callback) {
        // A string callback needs no Parcelable class, hence the null.
        ValueCallback operator = new ValueCallback(this, request, null, callback);
        dispatch(request.requireDataSources, operator);
    }

    /**
     * 同步读取字节数组。
     *
     * <p>加载顺序：{@link #ensureLoaded()} 触发确保已加载 → 从默认 MMKV 读取
     * → 不存在时返回该类型安全默认值。
     *
     * @param request 含默认值的配置项请求
     * @return MMKV 中的字节数组值，不存在时返回类型安全默认值
     */
    @Override
    public byte[] getBytes(ConfigReader.Request request) {
        ensureLoaded();
        byte[] defVal = null;
        if (request.defaultValue instanceof byte[]) {
            defVal = (byte[]) request.defaultValue;
        }
        return KvStores.defaultStore().decodeBytes(request.key, defVal);
    }

    /**
     * 单次异步读取的回调。
     *
     * <p>可绑定生命周期（{@link LifecycleEventObserver}），可带超时定时器（{@link Runnable}），
     * 缓存待回调的数据来源（{@link #pendingDataSource} / {@link #mmkv}）和剩余待等待的数据源
     * （{@link #reminderDataSource}），在 executor 中执行时通知对应类型的回调接口。
     */
    private static class ValueCallback implements Runnable, LifecycleEventObserver {

        /**
         * Distinguishes a normal run from the executor, the owner's ON_DESTROY, and the timeout
         * runnable; only EVENT_NORMAL can leave sources still awaited.
         */
        private static final int EVENT_NORMAL = 0;
        private static final int EVENT_LIFECYCLE_DESTORY = 1;
        private static final int EVENT_TIMEOUT = 2;

        /**
         * 根据本次已回调的数据源计算剩余还需等待的数据源。
         *
         * @param dataSource 本次回调的数据来源位
         * @return 剩余需等待的数据源（0 表示无需继续等待）
         */
        private int calcReminderDataSourceLocked(int dataSource, MMKV mmkv, int reminderDataSource, Object callbacks) {
            // A missing source, store or callback means nothing more can be awaited.
            if (dataSource <= 0 || mmkv == null || callbacks == null) {
                return 0;
            }
            // Drops the delivered source and every lower one. Trace with reminder 3 and source 1:
            // the mask ~1 leaves 2. If MMKV has the key the result is 0, so the value is
            // delivered; otherwise it becomes 4 and doCallback re-dispatches to wait for the API.
            // With source 4, every bit is cleared and the result is 0.
            int mask = computeMask(dataSource);
            reminderDataSource = reminderDataSource & mask;
            if (reminderDataSource != 0 && (reminderDataSource & 2) != 0) {
                // 特殊处理 MMKV 数据源检查：缓存中已存在数据则移除该标识
                if (mmkv.containsKey(key)) {
                    // If true, the MMKV data source has data, so just remove it.
                    reminderDataSource = reminderDataSource & ~2;
                }
                if (reminderDataSource != 0) {
                    // 仍有待等待的数据源，改为等待 API 数据源，由 dispatch() 继续处理
                    reminderDataSource = 4;
                }
            }
            return reminderDataSource;
        }

        /**
         * 彻底销毁回调：
         * 断开 LifecycleOwner 监听、将回调字段置为 null，并标记 destroyed = true。
         */
        private void destroyLocked() {
            // Runs under the instance monitor. Once destroyed is set, doCallback and setValue
            // ignore all later events.
            final LifecycleOwner observed = this.owner;
            this.owner = null;
            this.callback = null;
            this.destroyed = true;
            if (observed != null) {
                // 解除生命周期观察（跨线程投递主线程）
                if (isMainThread()) {
                    observed.getLifecycle().removeObserver(this);
                } else {
                    // When not on the main thread, observer removal is posted there; the captured
                    // local keeps the owner after the field is cleared.
                    configModule.mainHandler.post(() -> observed.getLifecycle().removeObserver(this));
                }
            }
        }

        private void doCallback(final int updateEvent) {
            Runnable pendingTimeout;
            DispatchResult result = null;
            // Unlocked early exit; the check is repeated under the monitor because another event
            // may be finishing the callback at the same moment.
            if (destroyed) {
                return;
            }
            synchronized (this) {
                if (destroyed) {
                    return;
                }
                // Only a normal delivery cancels the timer, and only once no further sources
                // are awaited.
                pendingTimeout = updateEvent == EVENT_NORMAL ? timeoutRunnable : null;

                // On a timeout while the local default is still awaited, a missing source or store
                // is replaced by source 1 and the default MMKV, so the caller still gets the
                // stored value.
                boolean isLocalSource = useLocalSourceForTimeout(updateEvent, reminderDataSource);
                int src = pendingDataSource;
                if (src == 0 && isLocalSource) {
                    src = 1;
                }
                // The recorded source and store are consumed, so a later run cannot deliver them
                // twice.
                pendingDataSource = 0;

                MMKV srcStore = mmkv;
                if (srcStore == null && isLocalSource) {
                    srcStore = KvStores.defaultStore();
                }
                mmkv = null;

                Object cb = callback;
                if (updateEvent == EVENT_NORMAL) {
                    // 计算剩余还需等待的数据源
                    reminderDataSource = calcReminderDataSourceLocked(src, srcStore, reminderDataSource, cb);
                } else {
                    // Lifecycle destruction and timeout end the wait unconditionally.
                    reminderDataSource = 0;
                }

                // Finishing clears the callback field, but cb was read first, so the final
                // notification still reaches the caller.
                if (reminderDataSource == 0) {
                    destroyLocked();
                }
                // The snapshot lets the re-dispatch or the caller notification run outside the
                // monitor.
                result = new DispatchResult(src, srcStore, reminderDataSource, cb);
            }

            // The timer is cancelled only when a normal event ended the wait. A re-dispatch leaves
            // it armed so it can still end the wait later.
            if (pendingTimeout != null && result.reminderSource == 0) {
                configModule.backgroundHandler.removeCallbacks(pendingTimeout);
            }
            if (result != null) {
                if (result.reminderSource != 0) {
                    // Goes back through dispatch with the remaining bits, typically 4. The
                    // callback is then queued until the API response, or delivered at once if
                    // loading has already completed.
                    configModule.dispatch(result.reminderSource, this);
                } else {
                    notifyCallback(result.dataSource, result.mmkv, result.callback);
                    // 未查到任何数据（mmkv 为 null），从等待列表中移除
                    if (result.mmkv == null) {
                        configModule.removePending(this);
                    }
                }
            }
        }

        /**
         * Example: on timeout, reminder 5 uses the local store, but reminder 4 does not. If
         * nothing was recorded, the callback then receives source 0 and a null value.
         */
        private static boolean useLocalSourceForTimeout(int updateEvent, int reminderDataSource) {
            return updateEvent == EVENT_TIMEOUT && (reminderDataSource & 1) != 0;
        }

        private void notifyCallback(int dataSource, MMKV cache, Object callbacks) {
            if (callbacks instanceof ConfigReader.IntegerCallback) {
                // Each branch reads the key with the decoder matching the callback's interface, or
                // passes null when there is no store. A callback of none of these types receives
                // nothing.
                Integer value = cache == null ? null : cache.decodeInt(key);
                ((ConfigReader.IntegerCallback) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.StringCallback2) {
                String value = cache == null ? null : cache.decodeString(key);
                ((ConfigReader.StringCallback2) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.LongCallback) {
                Long value = cache == null ? null : cache.decodeLong(key);
                ((ConfigReader.LongCallback) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.DoubleCallback) {
                Double value = cache == null ? null : cache.decodeDouble(key);
                ((ConfigReader.DoubleCallback) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.BooleanCallback) {
                Boolean value = cache == null ? null : cache.decodeBool(key);
                ((ConfigReader.BooleanCallback) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.ParcelableCallback) {
                Parcelable value = cache == null ? null : cache.decodeParcelable(key, clz);
                ((ConfigReader.ParcelableCallback) callbacks).onValue(dataSource, value);
            } else if (callbacks instanceof ConfigReader.ByteArrayCallback) {
                byte[] value = cache == null ? null : cache.decodeBytes(key);
                ((ConfigReader.ByteArrayCallback) callbacks).onValue(dataSource, value);
            }
        }

        private void setValue(int dataSource, MMKV mmkv) {
            // Sources with none of bits 1, 2 or 4 are dropped before a mask is computed.
            boolean valid = (dataSource & 7) != 0;
            if (!valid) {
                return;
            }
            int mask = computeMask(dataSource);

            synchronized (this) {
                if (!destroyed) {
                    // The source is recorded only if the callback still awaits it or a lower bit.
                    // Example: reminder 4 with source 1 gives 4 & ~1 = 4, unchanged, so it is
                    // ignored; source 4 gives 4 & ~7 = 0, so it is recorded for the next
                    // doCallback.
                    int oldSource = reminderDataSource & mask;
                    if (oldSource != reminderDataSource) {
                        this.mmkv = mmkv;
                        this.pendingDataSource = dataSource;
                    }
                }
            }
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Only ON_DESTROY matters: it ends the wait and notifies the caller with whatever
            // source and store had been recorded, if any.
            if (event == Lifecycle.Event.ON_DESTROY) {
                doCallback(EVENT_LIFECYCLE_DESTORY);
            }
        }

        @Override
        public void run() {
            // Executor entry point, reached after dispatch or notifyCallbacks has called setValue.
            doCallback(EVENT_NORMAL);
        }

        private final String key;
        /**
         * Set only by destroyLocked under the monitor. It is read unlocked for quick exits in
         * doCallback, dispatch and notifyCallbacks.
         */
        private boolean destroyed;
        /**
         * The caller's typed callback; cleared when the wait ends.
         */
        private Object callback;
        /**
         * Non-null only for a positive timeout. It is removed from the background handler when a
         * normal delivery ends the wait.
         */
        private final Runnable timeoutRunnable;
        private final Class<? extends Parcelable> clz;
        private LifecycleOwner owner;
        private final ConfigModule configModule;

        /**
         * True only for a zero timeout, which makes dispatch ignore this callback.
         */
        private final boolean hasTimeout;

        /**
         * Source bits still awaited. They start as the request's requireDataSources and are
         * narrowed by calcReminderDataSourceLocked.
         */
        private volatile int reminderDataSource;
        /**
         * Source and store recorded by setValue and consumed by doCallback; both are guarded by
         * the instance monitor.
         */
        private int pendingDataSource;
        private MMKV mmkv;

        /**
         * Immutable snapshot of one doCallback decision.
         */
        private static class DispatchResult {
            private final int dataSource;
            private final int reminderSource;
            private final MMKV mmkv;
            private final Object callback;

            private DispatchResult(int dataSource, MMKV mmkv, int reminderSource, Object callback) {
                this.dataSource = dataSource;
                this.mmkv = mmkv;
                this.reminderSource = reminderSource;
                this.callback = callback;
            }
        }

        /**
         * 构造一个异步数据回调实例。
         *
         * @param configModule 所属 {@link ConfigModule} 实例，用于 executor / handler 调度
         * @param request      含超时、owner、requireDataSources 等参数的请求对象
         * @param cls          {@link Parcelable} 类型 Class，仅 {@link ConfigReader.ParcelableCallback} 时非 null
         * @param callback     回调接口实例（如 {@link ConfigReader.StringCallback2}）
         */
        public ValueCallback(ConfigModule configModule, ConfigReader.Request request, Class<? extends Parcelable> cls, Object callback) {
            final long time;
            // A null or negative timeout means no timer. For example, 500 posts a timeout event
            // after 500 ms, and 0 fires it at once.
            if (request.timeout == null || request.timeout < 0) {
                time = -1;
            } else {
                time = request.timeout;
            }

            // 绑定生命周期观察者，实现页面销毁时的自动解注册
            final LifecycleOwner owner = request.owner;
            // Zero-timeout callbacks skip the observer because they end immediately. addObserver
            // runs on the main thread, and is posted there when needed.
            if (owner != null && time != 0) {
                if (isMainThread()) {
                    owner.getLifecycle().addObserver(ValueCallback.this);
                } else {
                    configModule.mainHandler.post(() -> owner.getLifecycle().addObserver(ValueCallback.this));
                }
            }

            this.configModule = configModule;
            this.key = request.key;
            this.owner = request.owner;
            this.clz = cls;
            this.reminderDataSource = request.requireDataSources;
            this.callback = callback;

            if (time == 0) {
                // 超时时间为零时，不等待其他数据源，立即在 executor 中按超时事件处理
                hasTimeout = true;
                timeoutRunnable = null;
                configModule.executor.execute(() -> doCallback(EVENT_TIMEOUT));
            } else if (time > 0) {
                // 设置定时器，到时按超时事件处理
                hasTimeout = false;
                timeoutRunnable = () -> doCallback(EVENT_TIMEOUT);
                configModule.backgroundHandler.postDelayed(timeoutRunnable, time);
            } else {
                // 未设置超时或为负数：不设超时定时器
                hasTimeout = false;
                timeoutRunnable = null;
            }
        }
    }

    /**
     * 配置响应接收器，同时作为同进程场景下的 {@link ConfigSyncer.SyncCallback}。
     *
     * <p>在同一个 ConfigModule 的生命周期内只创建一次（懒加载 + synchronized 保护）。
     */
    private class ConfigReceiver extends BroadcastReceiver
            implements ConfigSyncer.SyncCallback {
        @Override
        public void onSynced(ConfigResponse response) {
            // Same-process path: the syncer reports directly, on whichever thread it calls from.
            onResponse(response);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a response under "key_response" are ignored; onResponse reads only
            // its success flag.
            final ConfigResponse response = intent.getParcelableExtra("key_response");
            if (response == null) {
                return;
            }
            onResponse(response);
        }
    }
}
