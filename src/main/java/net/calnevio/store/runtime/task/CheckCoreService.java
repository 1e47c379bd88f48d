/*
 * Runs a bound service whose binder lets clients read the current game state, register state
 * callbacks, and ask ServiceDataManager to update, refresh or sync game data. The first
 * getGameState call subscribes to GameStateManager's LiveData on the main thread. Each change is
 * stored in the volatile gameState field and wakes any caller blocked waiting for the first state.
 * Each non-null change is then passed to a serial executor, which dispatches it to registered
 * callbacks. The callback list is guarded by the binder's own monitor, while the separate lock
 * object is used only to wait for that first state.
 */
package net.calnevio.store.runtime.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.calnevio.store.thread.ThreadUtils;

import net.calnevio.store.runtime.CoreManager;
import net.calnevio.store.runtime.GameStateManager;
import net.calnevio.store.runtime.SingletonHolder;
import net.calnevio.store.runtime.StateCallback;
import net.calnevio.store.runtime.bean2.GameRuntimeInfo;
import net.calnevio.store.runtime.bean2.RunTimeGameState;
import net.calnevio.store.runtime.data.ServiceDataManager;

public class CheckCoreService extends Service {


    private static final String TAG = CheckCoreService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is chosen by this extra: an empty or missing key gives no binder, and any
        // unknown non-empty key throws.
        String key = intent.getStringExtra("CheckCore.Key");
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if ("CoreManager".equals(key)) {
            return CoreManagerBinder.INSTANCE.get();
        }

        throw new IllegalArgumentException("this key can't support:" + key);
    }

    private static class CoreManagerBinder extends CoreManager.CoreServiceStub {

        /**
         * Holds the latest emitted state, which stays null until the first emission; it is read
         * without locking by getGameState and registerCallback.
         */
        private volatile RunTimeGameState gameState;

        private final ArrayList<ListenerEntry> listeners = new ArrayList<>();
        /**
         * Guards only the wait for the first non-null state, separate from the binder monitor that
         * protects listeners.
         */
        private final Object lock = new Object();

        /**
         * Makes subscribeGameState run once, triggered by the first getGameState call rather than
         * by binding.
         */
        private final AtomicBoolean started = new AtomicBoolean();

        private static final SingletonHolder<CoreManagerBinder> INSTANCE = new SingletonHolder<CoreManagerBinder>() {
            @Override
            protected CoreManagerBinder create() {
                return new CoreManagerBinder();
            }
        };


        /**
         * Equality and hash use only the callback and ignore mode, so unregisterCallback can match
         * with a placeholder mode. A callback registered twice is removed one entry per unregister
         * call, because ArrayList.remove drops the first equal element.
         */
        private static class ListenerEntry {

            private final StateCallback callback;
            /**
             * With mode 1 the entry is dropped after it has been sent a state whose status is 25
             * or more; other modes keep it.
             */
            private final int mode;

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                ListenerEntry entry = (ListenerEntry) o;
                return Objects.equals(callback, entry.callback);
            }

            @Override
            public int hashCode() {
                return callback != null ? callback.hashCode() : 0;
            }

            private ListenerEntry(StateCallback callback, int mode) {
                this.callback = callback;
                this.mode = mode;
            }
        }

        /**
         * Observe the game state.
         */
        private void subscribeGameState() {

            // The LiveData is fetched on the calling binder thread, but observeForever must run on
            // the main thread, hence the hop.
            final  LiveData<RunTimeGameState> liveData = GameStateManager.getInstance().getGameState();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    observeState(liveData);
                }
            });
        }

        /**
         * Synchronized on the binder, the same monitor used by register and unregister, so the
         * list only changes here through iterator.remove. Example: for a state with status 30, a
         * mode-1 entry is called and then removed, while a mode-0 entry stays. A RemoteException
         * from a dead client removes its entry; any other exception keeps it.
         */
        private synchronized void dispatchState(RunTimeGameState state) {
            if (listeners.size() <= 0) {
                return;
            }

            final Iterator<ListenerEntry> iterator = listeners.iterator();
            while (iterator.hasNext()) {

                final ListenerEntry entry = iterator.next();
                try {
                    entry.callback.onStateChanged(state);

                    if (state.status >= 25) {

                        if (entry.mode == 1) {
                            iterator.remove();
                        }
                    }
                } catch (Exception e1) {
                    // binder rpc error.
                    if (e1 instanceof RemoteException) {
                        iterator.remove();
                    }
                }
            }
        }

        private void observeState(LiveData<RunTimeGameState> liveData) {
            liveData.observeForever(new Observer<RunTimeGameState>() {

                // Runs on the main thread, while the drain runs on the serial executor; pending
                // keeps only the newest state. If states A, B and C arrive before the task runs,
                // only C is dispatched.
                private volatile boolean scheduled;
                private AtomicReference<RunTimeGameState> pending = new AtomicReference<>();

                @Override
                public void onChanged(RunTimeGameState state) {
                    final RunTimeGameState old = gameState;
                    gameState = state;

                    // Only the first non-null state wakes threads blocked in awaitGameState.
                    if (old == null && state != null) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }

                    // A null state still overwrites gameState but is never dispatched.
                    if (state != null) {
                        pending.set(state);
                    }

                    // Only the latest pending state is dispatched, to reduce the number of scheduled tasks.
                    if (!scheduled && state != null) {
                        scheduled = true;
                        ThreadUtils.executeSerial(new Runnable() {
                            @Override
                            public void run() {
                                RunTimeGameState pendingState;
                                while ((pendingState = pending.getAndSet(null)) != null) {
                                    dispatchState(pendingState);
                                }
                                // A state set after the first loop empties pending, but before
                                // this reset, would have seen scheduled still true and not
                                // scheduled a task. The second loop delivers it.
                                scheduled = false;
                                while ((pendingState = pending.getAndSet(null)) != null) {
                                    dispatchState(pendingState);
                                }
                            }
                        });
                    }
                }
            });
        }

        /**
         * Checking gameState under the lock means the observer's notifyAll, which also needs the
         * lock, cannot fire between the check and the wait. An interrupt restarts the wait instead
         * of returning.
         */
        private RunTimeGameState awaitGameState() {
            final RunTimeGameState state;
            synchronized (lock) {
                state = gameState;
                if (state == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e1) {
                        return awaitGameState();
                    }

                    return gameState;
                }
            }
            return state;
        }

        @Override
        public void updateGame(String packageName) {
            // Runs on the calling binder thread, unlike refreshGame.
            ServiceDataManager.INSTANCE.get().updateGame(packageName);
        }

        @Override
        public RunTimeGameState getGameState() {
            // The plain read skips the compare-and-set once subscribed; the compare-and-set lets
            // only one concurrent caller subscribe.
            if (!started.get() && started.compareAndSet(false, true)) {
                subscribeGameState();
            }

            // The fast path reads the volatile field; before the first emission the binder thread
            // blocks in awaitGameState.
            RunTimeGameState state = gameState;
            if (state == null) {
                state = awaitGameState();
            }
            return state;
        }

        @Override
        public void syncRuntimeInfos() {
            final ServiceDataManager manager = ServiceDataManager.INSTANCE.get();
            final LiveData<List<GameRuntimeInfo>> liveData = manager.getRuntimeInfos();
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // One-shot observer: it removes itself at the first emission, so exactly one
                    // list is passed to syncRuntimeInfos per call.
                    liveData.observeForever(new Observer<List<GameRuntimeInfo>>() {
                        @Override
                        public void onChanged(List<GameRuntimeInfo> runtimeInfos) {
                            liveData.removeObserver(this);
                            manager.syncRuntimeInfos(runtimeInfos);
                        }
                    });
                }
            });
        }

        @Override
        public void unregisterCallback(StateCallback callback) {
            synchronized (this) {
                // The mode is a placeholder, since entries match on callback only.
                listeners.remove(new ListenerEntry(callback, 0));
            }
        }

        @Override
        public void registerCallback(int mode, StateCallback callback) {
            synchronized (this) {
                listeners.add(new ListenerEntry(callback, mode));
                RunTimeGameState state = gameState;
                if (state != null) {
                    // Dispatches on the caller's thread to every listener, not just the new one. A
                    // new mode-1 entry is removed at once if the current status is 25 or more.
                    dispatchState(state);
                }
            }
        }

        @Override
        public void refreshGame(final String packageName) {
            // Runs on an IO thread so the binder call returns without waiting for the refresh.
            ThreadUtils.executeIo(new Runnable() {
                @Override
                public void run() {
                    ServiceDataManager.INSTANCE.get().refreshGame(packageName);
                }
            });
        }
    }
}
