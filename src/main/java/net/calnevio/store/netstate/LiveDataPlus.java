/*
 * Holds one value with a version number and delivers each new value to registered observers in
 * version order. A write bumps the version and stores the value under the write lock, copies the
 * observer map, then releases the lock and passes the value to each wrapper. A wrapper remembers
 * the last version it accepted, and it queues the callback only for a higher version, on the main
 * Handler or on the observer's own Executor. Observers tied to a LifecycleOwner are bound to it on
 * the main thread and count as active only while it is at least STARTED. Forever observers count
 * from the moment they register. When the active count leaves zero or reaches zero, onActive or
 * onInactive runs outside the lock.
 */
package net.calnevio.store.netstate;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 基于livedata实现更高层次的数据同步方式，
 * 这个数据同步方式是有序的
 */
public class LiveDataPlus<T> {

    /**
     * One Handler on the main Looper is shared by every instance. getMainHandler builds it lazily,
     * and volatile makes sure a thread that sees it non-null also sees it fully built.
     */
    private static volatile Handler mainHandler;

    /**
     * Maps each caller's observer to its wrapper, which carries that observer's last accepted
     * version and its active flag. The map is changed only under writeLock and is copied before
     * delivery, so callbacks never iterate it live.
     */
    private final ArrayMap<Observer<? super T>, ObserverWrapper> observers = new ArrayMap<>();

    /**
     * Both locks come from one ReentrantReadWriteLock made in the constructor. Only the two
     * getters use the read lock; everything that changes state takes the write lock.
     */
    private final ReentrantReadWriteLock.WriteLock writeLock;

    private final ReentrantReadWriteLock.ReadLock readLock;

    private final String name;

    /**
     * Only a version above 0 marks this as a stored value, so sticky delivery and
     * setValueIfChanged both check version > 0 before trusting it.
     */
    private T data;

    /**
     * 0 means nothing is stored yet, and each accepted write adds one. Wrappers compare it with
     * their lastVersion, so a value is delivered only when its version is higher than the last one
     * that observer accepted.
     */
    private int version;

    private final boolean allowNull;

    /**
     * Counts the wrappers that are active now: forever observers from registration, and
     * lifecycle-bound ones only while their owner is at least STARTED.
     */
    private int activeCount;

    public LiveDataPlus() {
        this(0, null, false, null);
    }

    public LiveDataPlus(T value) {
        this(1, value, false, null);
    }

    /**
     * @param version   初始版本，只能是0或1
     * @param value     初始值，仅在version为1时保存
     * @param allowNull 是否允许null值的标志
     * @param name      名称，为空时使用"LiveDataPlus"
     */
    public LiveDataPlus(int version, T value, boolean allowNull, String name) {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        writeLock = lock.writeLock();
        readLock = lock.readLock();
        // Only 0 and 1 are accepted. Version 1 stores value so that sticky observers can receive
        // it. Version 0 ignores value and leaves data null. Version 2, for example, throws.
        if (version == 1) {
            this.version = version;
            this.data = value;
        } else if (version != 0) {
            throw new IllegalArgumentException("init version only can set 0 or 1");
        }
        this.allowNull = allowNull;
        this.name = TextUtils.isEmpty(name) ? "LiveDataPlus" : name;
    }

    /**
     * May return null when nothing is stored; a getVersion() of 0 tells that case apart from a
     * stored null.
     */
    public T getValue2() {
        readLock.lock();
        T value = data;
        readLock.unlock();
        return value;
    }

    public int getVersion() {
        readLock.lock();
        int version_ = version;
        readLock.unlock();
        return version_;
    }

    public boolean hasObservers() {
        return this.observers.size() > 0;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Only an ExecutorObserver built with sticky true is sticky; any other Observer starts at
        // the current version.
        boolean sticky = false;
        if (observer instanceof ExecutorObserver) {
            ExecutorObserver<T> executorObserver = (ExecutorObserver<T>) observer;
            if (executorObserver.sticky) {
                sticky = true;
            }

        }
        // Reading data and version and inserting the wrapper happen in one locked section. A
        // concurrent write is therefore either already included in latestVersion, or it finds the
        // new wrapper in its snapshot.
        writeLock.lock();
        T latestValue;   //最新的值
        int latestVersion;  //最新的值的版本
        int index;
        ObserverWrapper oldWrapper;
        int oldCount;
        int newCount;
        {
            latestValue = data;
            latestVersion = version;
            index = observers.indexOfKey(observer);
            if (index >= 0) {
                oldWrapper = observers.valueAt(index);
                oldCount = activeCount;
                newCount = activeCount;
            } else {
                oldWrapper = null;
                oldCount = activeCount;
                int delta = 1;  //数量变化
                // 尝试添加
                int currentVersion = sticky ? 0 : latestVersion;
                ObserverWrapper newWrapper;
                // A forever wrapper starts active and is counted now (delta 1). A lifecycle-bound
                // one starts inactive and is counted only once its owner reaches STARTED.
                if (owner == null) {
                    // 说明是要订阅前后台无关的
                    newWrapper = new ObserverWrapper(observer, currentVersion, true);
                } else {
                    newWrapper = new LifecycleBoundObserver(owner, observer, currentVersion);
                    // 生命周期绑定的观察者在激活时才计数
                    delta = 0;
                }
                //开始订阅
                observers.put(observer, newWrapper);
                activeCount = (oldCount + delta);
                //记录数据存储前的激活数量以及更新后
                oldWrapper = newWrapper;
                newCount = oldCount + delta;
            }
        }
        // The lock is released before any callback, so onActive, lifecycle binding and observer
        // code never run while this instance is locked.
        writeLock.unlock();
        // 上面做了本地内存的原子操作，可以保证这个类数据结构的正确性，
        // 下面则是来进行分发数据
        if (index < 0) {
            if (owner == null) {
                // 是非生命周期安全性的，直接分发激活事件，那么如果有缓存数据那就直接发给你
                dispatchActiveTransition(oldCount, newCount);
                if (sticky && latestVersion > 0) {
                    //订阅了粘性的东西且由缓存数据则直接分发即可
                    oldWrapper.dispatchingValue(latestVersion, latestValue);
                }
            } else {
                // 生命周期安全性的，先尝试连接
                ObserverWrapper attachedWrapper = oldWrapper;
                // Binding to a Lifecycle must happen on the main thread, so callers on other
                // threads post it. Once the wrapper is added, the Lifecycle replays the owner's
                // state into onStateChanged, which activates the wrapper and offers the value.
                Runnable action = () -> removeIfNotAttached(attachedWrapper, observer);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    // 已在主线程，直接运行
                    action.run();
                } else {
                    // 非主线程则切到主线程执行
                    getMainHandler().post(action);
                }
            }
        } else {
            // 存在则判断是否是否是前后台一致，或者是否能附着
            if (owner == null) {
                // 会出现覆盖行更新，是因为一个可能是附着容器一个是无关容器，则存在覆盖
                if (LifecycleBoundObserver.class.isAssignableFrom(oldWrapper.getClass())) {
                    throw new IllegalArgumentException("Cannot add the same observer"
                            + " with different lifecycles");
                }
            } else {
                // 判断是不是同一个附着容器
                if (!oldWrapper.isAttachedTo(owner)) {
                    // A forever wrapper's isAttachedTo always returns false. This check therefore
                    // also rejects turning a forever observer into a lifecycle-bound one.
                    throw new IllegalArgumentException("Cannot add the same observer"
                            + " with different lifecycles");
                }
            }
        }
    }

    public void observeForever(Observer<? super T> observer) {
        observe(null, observer);
    }

    /**
     * Always stores a new version and delivers it, even when the value equals the current one.
     */
    public void setValue(T value) {
        setValueInternal(value, false);
    }

    /**
     * Skips the write when a stored value is equal under Objects.equals. At version 2 holding "a",
     * passing "a" leaves the version at 2 and notifies nobody. At version 0, even null is stored
     * as version 1.
     */
    public void setValueIfChanged(T value) {
        setValueInternal(value, true);
    }

    /**
     * An observer that is not registered returns with no callback. Otherwise the wrapper is
     * removed and marked with a null active flag under the lock. Its lifecycle registration is
     * then dropped, and onInactive fires if it was the last active observer.
     */
    public void removeObserver(Observer<? super T> observer) {
        ObserverWrapper oldWrapper;
        writeLock.lock();
        int oldCount = activeCount;
        oldWrapper = detachObserver(observer);
        int newCount = activeCount;
        if (oldWrapper != null) {
            oldWrapper.detach();
        }
        writeLock.unlock();
        if (oldWrapper == null) {
            return;
        }
        dispatchActiveTransition(oldCount, newCount);
    }

    /**
     * Called when a lifecycle wrapper's started state flips. A null flag means the wrapper is
     * already removed, so the count stays and nothing is delivered. False to true adds one and
     * offers the current value; true to false subtracts one.
     */
    private void dispatchActiveChange(boolean change, LifecycleBoundObserver observer) {
        writeLock.lock();
        int oldCount = this.activeCount;
        // 说明是生命容器激活和不激活之间的过度
        Boolean oldActive = observer.active;
        int delta = 0;
        if (oldActive == null) {
            change = false;
        } else {
            if (oldActive) {
                if (!change) {
                    observer.active = Boolean.FALSE;
                    //表示减少
                    delta = -1;
                }
            } else {
                if (change) {
                    delta = 1;
                    observer.active = Boolean.TRUE;
                }
            }
        }
        //更新数量
        activeCount = (oldCount + delta);
        T latestValue = data;
        int latestVersion = version;
        int newCount = activeCount;
        writeLock.unlock();
        dispatchActiveTransition(oldCount, newCount);
        // 分发数据
        if (change) {
            // Catches up an observer that was inactive. A non-sticky wrapper registered at version
            // 3 that misses writes 4 and 5 while stopped gets 5 once, when it starts again.
            dispatchToObserver(latestVersion, latestValue, observer);
        }
    }

    private void dispatchToObservers(int version, T value, Set<Map.Entry<Observer<? super T>, ObserverWrapper>> entries) {
        Iterator<Map.Entry<Observer<? super T>, ObserverWrapper>> iterator = entries.iterator();
        // Stops at the first false, which means a newer write exists. The remaining wrappers are
        // left to that newer write's own pass.
        while (iterator.hasNext() && dispatchToObserver(version, value, iterator.next().getValue())) {
        }
    }

    /**
     * 返回true只是代表执行了分发，不代表存在了分发
     * 这个由对端决定是不是可以存在
     */
    private boolean dispatchToObserver(int version, T value, ObserverWrapper observer) {
        // Compares against the live version: a pass for version 5 is dropped once a write has made
        // it 6.
        if (this.version > version) {
            return false;
        }
        observer.dispatchingValue(version, value);
        return true;
    }

    /**
     * 分发事件
     */
    private void dispatchActiveTransition(int oldOpenCount, int newOpenCount) {
        // 从零到激活则为激活
        if (oldOpenCount == 0 && newOpenCount > 0) {
            onActive();
        } else if (oldOpenCount > 0 && newOpenCount == 0) {
            // 从激活到零则为不活跃
            onInactive();
        }
    }

    /**
     * 设置新值并分发给所有观察者，
     * enforceSetIfValueNotChange为true且值未变化时不更新
     */
    private void setValueInternal(T newValue, boolean enforceSetIfValueNotChange) {
        int nextVersion;
        int start;
        Set<Map.Entry<Observer<? super T>, ObserverWrapper>> entries = null;
        writeLock.lock();
        {
            // 本地有缓存值，且启用了严格法则，且新值和旧则相同则不允许更换
            boolean enforceDisabled = enforceSetIfValueNotChange
                    && version > 0
                    && Objects.equals(newValue, data);
            if (enforceDisabled) {
                // 存在需要状态改变，但是值不存在改变的
                nextVersion = version;
            } else {
                // 值改变了，需要修改
                version++;
                nextVersion = version;
                data = newValue;
                // 拿到所有观察者的快照
                start = observers.size();
                if (start > 0) {
                    // The map is copied under the lock so the lock can be dropped before delivery;
                    // changes to the map during delivery do not alter this pass.
                    entries = new ArrayMap<>(observers).entrySet();
                }
            }
        }
        writeLock.unlock();
        // A skipped write or an empty map leaves entries null, so the count here is 0 and delivery
        // is skipped.
        start = entries == null ? 0 : entries.size();
        if (start > 0) {
            // 在锁外分发给观察者
            dispatchToObservers(nextVersion, newValue, entries);
        }
    }

    /**
     * 移除观察者，若其处于激活状态则减少激活计数
     */
    private ObserverWrapper detachObserver(Observer<? super T> observer) {
        // The caller must hold writeLock. A null active flag marks the wrapper as removed, and
        // only a wrapper that was TRUE lowers activeCount.
        ObserverWrapper wrapper = observers.remove(observer);
        if (wrapper != null) {
            // 表示是激活状态，要从去除
            Boolean active = wrapper.active;
            wrapper.active = null;
            if (active != null && active) {
                // 去除激活
                activeCount--;
            }
        }
        return wrapper;
    }

    /**
     * Delivery state for one observer. active is TRUE while counted, FALSE while not counted, and
     * null once removed. The base class serves forever observers: it always counts as attached and
     * has nothing to detach.
     */
    class ObserverWrapper {

        final Observer<? super T> observer;

        private int lastVersion;   //记录最近分发的版本号

        Boolean active;  //null表示已移除

        ObserverWrapper(Observer<? super T> observer, int lastVersion, boolean active) {
            this.observer = observer;
            this.lastVersion = lastVersion;
            this.active = active;
        }

        /**
         * @param newVersion 本批数据的版本
         * @param newValue   本批数据的内容
         */
        private void dispatchValue(int newVersion, Object newValue) {
            //本批次数据的版本不低于记录的版本才触发回调
            if (newVersion >= lastVersion) {
                this.observer.onChanged((T) newValue);
            }
        }

        void dispatchingValue(int version, T value) {
            // 不活跃就不发送了，但是活跃的版本需要比现在的版本大
            // newVersion < lastVersion说明是接收过数据的
            synchronized (this) {
                // Check and update happen under this wrapper's monitor. With lastVersion 4, a pass
                // for 5 sets it to 5, and a second pass for 5 or 4 then returns.
                if (!isAttached() || this.lastVersion >= version) {
                    return;
                }
                this.lastVersion = version;
            }
            Executor targetExecutor = null;
            if (this.observer instanceof ExecutorObserver) {
                ExecutorObserver<T> observer_ = (ExecutorObserver) this.observer;
                targetExecutor = observer_.executor;
            }
            // When the callback runs, dispatchValue checks lastVersion again. If 5 is queued and 6
            // is accepted before it runs, 5 is dropped and only 6 reaches the observer.
            Runnable runnable = () -> this.dispatchValue(version, value);
            if (targetExecutor == null) {
                getMainHandler().post(runnable);
            } else {
                targetExecutor.execute(runnable);
            }
        }

        void detach() {

        }

        boolean isAttached() {
            return true;
        }

        boolean isAttachedTo(LifecycleOwner owner) {
            return false;
        }
    }

    /**
     * lastActive records whether the owner was last seen at least STARTED. isAttached reports it,
     * so values are queued only while the owner is started.
     */
    class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {

        boolean attached;

        boolean lastActive; //true表示激活态，false为没激活

        final LifecycleOwner owner;

        LifecycleBoundObserver(LifecycleOwner owner
                , Observer<? super T> observer, int lastVersion) {
            super(observer, lastVersion, false);
            this.owner = owner;
        }

        private void detachFromOwner() {
            if (attached) {
                owner.getLifecycle().removeObserver(this);
                attached = false;
            }
        }

        /**
         * 只关注变迁态
         */
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            //当前状态变迁
            Lifecycle.State current = owner.getLifecycle().getCurrentState();
            //上一个状态
            Lifecycle.State previous = null;
            // Destruction removes the observer entirely, and removal also detaches it from the
            // Lifecycle.
            if (current == Lifecycle.State.DESTROYED) {
                // 销毁时移除观察者
                removeObserver(observer);
                return;
            }
            //只关注变迁态的
            while (previous != current) {
                // 分发更新事件，注意此时事件里面是如果check为true的，那么LiveDataPlus肯定会自动分发
                activeStateChanged(shouldBeActive());
                previous = current;
                //记录当前态
                current = owner.getLifecycle().getCurrentState();
            }

        }

        @Override
        void detach() {
            // Lifecycle observers are removed on the main thread, so calls from other threads post
            // the removal.
            Runnable runnable = () -> detachFromOwner();
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                runnable.run();
            } else {
                getMainHandler().post(runnable);
            }
        }

        @Override
        boolean isAttachedTo(LifecycleOwner owner) {
            return owner == this.owner;
        }

        @Override
        boolean isAttached() {
            return lastActive;
        }

        /**
         * Repeated reports of the same state return early, so the count changes once per real
         * flip.
         */
        void activeStateChanged(boolean isActive) {
            if (isActive == lastActive) {
                //状态未变不处理
                return;
            }
            lastActive = isActive;
            //激活更新
            dispatchActiveChange(lastActive, this);
        }

        /**
         * 满足在stated或者resumed状态。我们认为观察者是活跃的
         */
        boolean shouldBeActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        /**
         * 绑定到owner的生命周期，owner已销毁则返回false
         */
        boolean attachToOwner() {
            // A destroyed owner is never bound, and returning false makes removeIfNotAttached drop
            // the registration.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return false;
            }
            //绑定生命状态
            owner.getLifecycle().addObserver(this);
            attached = true;
            return true;
        }
    }

    /**
     * A non-null executor runs the callback in place of the main thread. sticky makes a new
     * registration start from version 0.
     */
    public static abstract class ExecutorObserver<T> implements Observer<T> {

        public final Executor executor;

        public final boolean sticky;

        public ExecutorObserver() {
            this(null, false);
        }

        public ExecutorObserver(Executor executor) {
            this(executor, false);
        }

        public ExecutorObserver(boolean sticky) {
            this(null, sticky);
        }

        public ExecutorObserver(Executor executor, boolean sticky) {
            this.executor = executor;
            this.sticky = sticky;
        }
    }

    /**
     * Hooks for subclasses. They run outside the lock, on whichever thread made activeCount leave
     * 0 (onActive) or reach 0 (onInactive).
     */
    protected void onActive() {

    }

    protected void onInactive() {

    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            // Double check on mainHandler in case we are from multiple threads.
            synchronized (LiveDataPlus.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    private void removeIfNotAttached(ObserverWrapper wrapper, Observer observer) {
        writeLock.lock();
        // The identity check makes sure this same wrapper is still registered, so a stale post
        // does not bind an observer that was removed or re-registered meanwhile.
        boolean registered = observers.get(observer) == wrapper;
        writeLock.unlock();
        if (!registered) {
            return;
        }
        if (!((LifecycleBoundObserver) wrapper).attachToOwner()) {
            // 没设置成功则移除注册表，这个的主要是因为，这个是个后台默认执行的
            // 存在时间差，所以知道再主线程remove的时候才知道其实化是不存在的
            writeLock.lock();
            // activeCount needs no change here, because a lifecycle-bound wrapper is counted only
            // after it becomes active.
            observers.remove(observer);
            writeLock.unlock();
        }
    }

}
