/*
 * Holds one value with a version counter and pushes each new value to registered observers. Plain
 * observers are always active; observers tied to a LifecycleOwner are active only while the owner
 * is at least STARTED. A read/write lock guards the value, version, observer map and active count,
 * while callbacks and dispatch run after the lock is released, on a snapshot. Each wrapper
 * remembers the last version it delivered, so a value reaches an observer at most once, posted to
 * the main thread or to an ExecutorObserver's executor. Subclasses can override four hooks to
 * learn when the first observer or first active observer appears and when the last one goes.
 */
package com.transsion.game.ldp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LiveDataPlus<T> {
    private static final String TAG = "LiveDataPlus";
    /**
     * Created lazily by getMainHandler; volatile so the double-checked creation publishes a fully
     * built Handler.
     */
    private volatile static Handler sMainHandler;
    /**
     * Keyed by the caller's observer instance, so registering the same observer twice finds the
     * existing wrapper instead of adding another.
     */
    private final ArrayMap<Observer<? super T>, ObserverWrapper> observers = new ArrayMap<>();
    /**
     * mActiveCount counts wrappers whose countedActive is TRUE; mVersion starts at 0 or 1 and
     * grows by one on every accepted post.
     */
    private int mActiveCount, mVersion;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final String mTag;
    private final boolean mDebuggable;
    private T mData;

    public LiveDataPlus() {
        this(0, null, false, null);
    }

    public LiveDataPlus(T initValue) {
        this(1, initValue, false, null);
    }

    /**
     * Wrapper for lifecycle-bound observers; it starts with countedActive FALSE and joins the
     * active count only once its owner reaches STARTED.
     */
    class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;
        boolean active, registered;

        LifecycleBoundObserver(final LifecycleOwner owner, final Observer<? super T> observer, final int lastVersion) {
            super(observer, lastVersion, false);
            this.owner = owner;
        }

        @Override
        void detach() {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (registered) {
                        owner.getLifecycle().removeObserver(LifecycleBoundObserver.this);
                        registered = false;
                    }
                }
            };
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                task.run();
            } else {
                getMainHandler().post(task);
            }
        }

        @Override
        boolean shouldBeActive() {
            return active;
        }

        @Override
        boolean isOwnedBy(final LifecycleOwner owner) {
            return this.owner == owner;
        }

        /**
         * Ignores repeated reports of the same state so the shared counter moves once per real
         * transition.
         */
        void activeStateChanged(boolean isActive) {
            if (isActive == active) return;
            active = isActive;
            LiveDataPlus.this.changeActiveCounter(isActive, this);
        }

        /**
         * Refuses an already destroyed owner; adding to a live lifecycle replays its events up to
         * the current state, which can call onStateChanged and activate this wrapper at once.
         */
        boolean attachToLifecycle() {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return false;
            }
            owner.getLifecycle().addObserver(this);
            registered = true;
            return true;
        }

        boolean isAtLeastStarted() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        /**
         * A DESTROYED owner unregisters the observer entirely; otherwise the loop re-reads the
         * state and applies it again whenever it changed during the callbacks, until it stays the
         * same.
         */
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State prev = null, current = owner.getLifecycle().getCurrentState();
            if (current == Lifecycle.State.DESTROYED) {
                LiveDataPlus.this.removeObserver(observer);
                return;
            }
            while (prev != current) {
                activeStateChanged(isAtLeastStarted());
                prev = current;
                current = owner.getLifecycle().getCurrentState();
            }
        }
    }

    /**
     * Moves the count only on a real FALSE/TRUE flip of countedActive, then, outside the lock,
     * fires the active hooks and, on activation, delivers the value captured under the lock.
     * Example: count 0, an owner reaches STARTED, FALSE becomes TRUE, count becomes 1, onActive
     * runs and the current value is dispatched.
     */
    private void changeActiveCounter(boolean isActive, LifecycleBoundObserver active) {
        writeLock.lock();
        int prev = mActiveCount, v = 0;
        Boolean countActive = active.countedActive;
        // Null means removeObserverLocked already dropped this wrapper, so it is neither counted
        // nor sent a value.
        if (countActive == null) {
            isActive = false;// already removed
        } else {
            if (countActive.booleanValue()) {
                if (!isActive) {
                    active.countedActive = Boolean.FALSE;
                    v = -1;
                }
            } else {
                if (isActive) {
                    v = 1;
                    active.countedActive = Boolean.TRUE;
                }
            }
        }
        mActiveCount += v;
        int newActive = mActiveCount;
        T value = mData;
        int version = mVersion;
        writeLock.unlock();
        tryNotifyActiveState(prev, newActive);
        if (isActive) dispatchValue(version, value, active);
    }

    /**
     * Walks a snapshot taken under the lock and stops as soon as a newer version exists, since the
     * post that created it dispatches to every observer itself.
     */
    private void dispatchValue(int version, T value, Set<Map.Entry<Observer<? super T>, ObserverWrapper>> snap) {
        for (Map.Entry<Observer<? super T>, ObserverWrapper> entry : snap) {
            ObserverWrapper wrapper = entry.getValue();
            if (!dispatchValue(version, value, wrapper)) return;
        }
    }

    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (LiveDataPlus.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /**
     * v picks the starting version: 0 means no value yet, 1 makes init the current value as
     * version 1, anything else throws. A null or empty tag becomes "LiveDataPlus".
     */
    public LiveDataPlus(int v, T init, boolean debuggable, String tag) {
        ReentrantReadWriteLock rw = new ReentrantReadWriteLock();
        writeLock = rw.writeLock();
        readLock = rw.readLock();
        if (v == 1) {
            mVersion = 1;
            mData = init;
        } else if (v != 0) {
            throw new IllegalArgumentException("init version only can set 0 or 1");
        }
        mDebuggable = debuggable;
        mTag = (TextUtils.isEmpty(tag) ? "LiveDataPlus" : tag);
    }

    /**
     * Reads mVersion without the lock as a quick staleness check; the wrapper itself still drops
     * versions it has already seen.
     */
    private boolean dispatchValue(int immutable, T value, ObserverWrapper wrapper) {
        if (mVersion > immutable) return false;
        wrapper.notifyObserver(immutable, value);
        return true;
    }

    public T getValue() {
        T v;
        readLock.lock();
        v = mData;
        readLock.unlock();
        return v;
    }

    public int getVersion() {
        int v;
        readLock.lock();
        v = mVersion;
        readLock.unlock();
        return v;
    }

    /**
     * Caller must hold the write lock. Setting countedActive to null lets pending lifecycle
     * callbacks and attach tasks see the removal; the count drops only for a wrapper that was
     * counted.
     */
    private ObserverWrapper removeObserverLocked(Observer<? super T> observer) {
        ObserverWrapper wrapper = observers.remove(observer);
        if (wrapper == null) return null;
        Boolean countActive = wrapper.countedActive;
        if (countActive == null) return wrapper;
        wrapper.countedActive = null;
        if (countActive) --mActiveCount;
        return wrapper;
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    public boolean hasObservers() {
        return observers.size() > 0;
    }

    public void observe(Observer<? super T> observer) {
        observe(null, observer);
    }

    public void postValue(T v) {
        postValue(v, false);
    }

    public void postValueIfNoEqual(T v) {
        postValue(v, true);
    }

    /**
     * With ifChanged, a value equal to the current one by Objects.equals is dropped once any value
     * exists: at version 2 holding "a", posting "a" keeps version 2 and notifies no one, while at
     * version 0 even null is stored as version 1.
     */
    private void postValue(T v, boolean ifChanged) {
        Set<Map.Entry<Observer<? super T>, ObserverWrapper>> snap = null;
        int version;
        writeLock.lock();
        if (mVersion > 0 && ifChanged && Objects.equals(v, mData)) {
            version = mVersion;
        } else {
            version = ++mVersion;
            mData = v;
            // The copy lets dispatch run without the lock while observers are added or removed
            // concurrently.
            if (observers.size() > 0) snap = new ArrayMap<>(observers).entrySet();
        }
        writeLock.unlock();
        if ((snap != null ? snap.size() : 0) > 0) dispatchValue(version, v, snap);
    }

    /**
     * Returns false if the observer was not registered; hooks run after the lock is released,
     * comparing the sizes and counts taken before and after.
     */
    public boolean removeObserver(Observer<? super T> observer) {
        ObserverWrapper wrapper;
        writeLock.lock();
        int size = observers.size(), before = mActiveCount;
        wrapper = removeObserverLocked(observer);
        int after = mActiveCount;
        if (wrapper != null) wrapper.detach();
        int result = observers.size();
        writeLock.unlock();
        if (wrapper == null) return false;
        tryNotifyObserverCountChange(size, result);
        tryNotifyActiveState(before, after);
        return true;
    }

    /**
     * @return true if any observers removed
     */
    public boolean removeObservers(LifecycleOwner owner) {
        int before, after;
        int removed = 0;
        writeLock.lock();
        int size = observers.size();
        before = mActiveCount;
        if (size > 0) {
            // walk backwards so removals do not shift entries not yet visited
            for (int index = size - 1; index >= 0; index--) {
                ObserverWrapper wrapper = observers.valueAt(index);
                if (wrapper.isOwnedBy(owner)) {
                    removeObserverLocked(observers.keyAt(index));
                    wrapper.detach();
                    ++removed;
                }
            }
        }
        after = mActiveCount;
        int result = observers.size();
        writeLock.unlock();
        tryNotifyObserverCountChange(size, result);
        tryNotifyActiveState(before, after);
        return removed > 0;
    }

    /**
     * welcome fires when the observer count goes from zero to positive, seeYou when it returns to
     * zero.
     */
    private void tryNotifyObserverCountChange(int before, int after) {
        if (before == after) return;
        if (before > 0) {
            if (after == 0) seeYou();
        } else {
            if (after > 0) welcome();
        }
    }

    /**
     * Same edge rule for active observers: onActive on zero to positive, onInactive on positive to
     * zero.
     */
    private void tryNotifyActiveState(int before, int after) {
        if (before == 0 && after > 0) {
            onActive();
        } else if (before > 0 && after == 0) {
            onInactive();
        }
    }

    /**
     * A new observer without an owner is counted active at once; with an owner it is attached on
     * the main thread and becomes active only through lifecycle events. Registering the same
     * observer again does nothing when the owner matches, and throws when the owner differs or
     * plain and lifecycle registrations are mixed.
     */
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        // Only an ExecutorObserver can set this flag; it makes the new wrapper start from version
        // 0, so the value already present counts as unseen.
        boolean notSticky = observer instanceof ExecutorObserver && ((ExecutorObserver<?>) observer).notSticky;
        int before, after, result, version, prev, index;
        ObserverWrapper exist;
        writeLock.lock();
        T v = mData;
        version = mVersion;
        index = observers.indexOfKey(observer);
        if (index < 0) {
            prev = observers.size();
            // Otherwise lastVersion is the current version, so the value held now is not replayed
            // to the new observer.
            exist = owner == null ?
                    new ObserverWrapper(observer, notSticky ? 0 : version, true) :
                    new LifecycleBoundObserver(owner, observer, notSticky ? 0 : version);
            observers.put(observer, exist);
            before = after = mActiveCount;
            if (owner != null) {
                result = observers.size();
            } else {
                after = ++mActiveCount;
                result = observers.size();
            }
        } else {
            before = after = mActiveCount;
            exist = observers.valueAt(index);
            result = prev = observers.size();
        }
        writeLock.unlock();
        if (index < 0) {
            if (owner == null) {
                tryNotifyObserverCountChange(prev, result);
                tryNotifyActiveState(before, after);
                // Sends the existing value straight away only when one has been posted; at version
                // 0 there is nothing to send.
                if (notSticky && version > 0) {
                    exist.notifyObserver(version, v);
                }
            } else {
                final LifecycleBoundObserver boundWrapper = (LifecycleBoundObserver) exist;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // The observer may have been removed between registration and this task
                        // running, in which case it must not be attached to the lifecycle.
                        readLock.lock();
                        boolean removed = boundWrapper.countedActive == null;
                        readLock.unlock();
                        if (removed) return;
                        // A destroyed owner cannot host the observer, so its registration is
                        // undone.
                        if (!boundWrapper.attachToLifecycle()) {
                            removeObserver(observer);
                        }
                    }
                };
                tryNotifyObserverCountChange(prev, result);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    task.run();
                } else {
                    getMainHandler().post(task);
                }
            }
        } else {
            if (owner == null) {
                if (LifecycleBoundObserver.class.isAssignableFrom(exist.getClass())) {
                    throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                }
            } else {
                if (!exist.isOwnedBy(owner)) {
                    throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
                }
            }
        }
    }

    /**
     * Base wrapper for observers without a lifecycle: always active and never owned by a
     * LifecycleOwner.
     */
    class ObserverWrapper {
        final Observer<? super T> observer;
        private volatile int lastVersion;
        /**
         * TRUE or FALSE while registered, depending on whether it is included in mActiveCount;
         * null once removed.
         */
        Boolean countedActive;

        ObserverWrapper(final Observer<? super T> observer, int lastVersion, boolean countedActive) {
            this.observer = observer;
            this.lastVersion = lastVersion;
            this.countedActive = countedActive;
        }

        /**
         * Claims the version under the wrapper's monitor so concurrent dispatchers deliver each
         * version at most once and never go backwards.
         */
        void notifyObserver(final int version, final T data) {
            synchronized (this) {
                if (!shouldBeActive() || lastVersion >= version) return;
                lastVersion = version;
            }
            Executor executor = observer instanceof ExecutorObserver ? ((ExecutorObserver) observer).executor : null;
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // A queued task is skipped if a newer version was claimed before it ran:
                    // version 3 queued, then 4 claimed, so the task for 3 finds lastVersion 4 and
                    // returns.
                    if (version < lastVersion) return;
                    observer.onChanged(data);
                }
            };
            if (executor == null) {
                getMainHandler().post(task);
            } else {
                executor.execute(task);
            }
        }

        void detach() {
        }

        boolean shouldBeActive() {
            return true;
        }

        boolean isOwnedBy(LifecycleOwner owner) {
            return false;
        }
    }

    /**
     * Observer that may deliver values on its own executor instead of the main thread.
     */
    public static abstract class ExecutorObserver<T> implements Observer<T> {
        public final Executor executor;
        public final boolean notSticky;

        public ExecutorObserver() {
            this(null, false);
        }

        public ExecutorObserver(Executor executor) {
            this(executor, false);
        }

        public ExecutorObserver(boolean notSticky) {
            this(null, notSticky);
        }

        /**
         * @param notSticky true to also receive the value already set before observing
         */
        public ExecutorObserver(Executor executor, boolean notSticky) {
            this.executor = executor;
            this.notSticky = notSticky;
        }
    }

    /**
     * These hooks run without the lock held, on whichever thread changed the observer set or the
     * active count.
     */
    protected void welcome() {
    }

    protected void seeYou() {
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private static final boolean DEBUG = false;
}
