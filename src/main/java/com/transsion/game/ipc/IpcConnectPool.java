/*
 * Keeps one shared bound-service connection for many threads: callers hand in callbacks, which
 * wait in a pending list while binding and go to the executor once a binder is available. One
 * read/write lock guards the binder, the current ServiceConnection, the connect state (0, binding,
 * connected), the pending list, the count of dispatched calls and the disconnect mode. Every
 * bindService, unbindService, executor hand-off and user hook runs after that lock is released.
 * Connection callbacks compare their ServiceConnection with the current one, so events from a
 * replaced connection only unbind it. When a finished call leaves nothing pending, the pool
 * unbinds unless keep-alive is set and no disconnect was requested.
 */
package com.transsion.game.ipc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 基于AIDL实现的一个多线程版本的IPC调用封装类，主要用于对绑定连接服务的生命周期管理
 * 尽量达到自动化，避免各个模块间的资源竞争，对关键性资源申请与释放进行框架化的管理。
 * 面向高并发调用与多线程场景：
 * <ol>
 *     <li> 支持多线程的连接绑定申请 {@link #connect()}，解决并发下的大量冗余调用 bindService 问题。</li>
 *     <li> 支持执行回调到异步执行线程 {@link AsyncTransactionCall}，用于做
 *     一些非阻塞与异步的 doTransact 调用。</li>
 *     <li> 可配置的断开模式，{@link #disconnect(int)}，可以令Binder连接关系维持到请求执行完毕
 *     后再unbind。</li>
 * </ol>
 */
public abstract class IpcConnectPool<Binder> {

    /**
     * Non-null only while connected: set in onConnected and cleared by resetConnection, so a task
     * that reads null has run between connections.
     */
    private Binder connectedBinder;
    /**
     * The connection of the current bind attempt; callbacks from any other ServiceConnection
     * object are treated as stale.
     */
    private ServiceConnection serviceConnection;

    /**
     * Calls waiting for a binder. It is created lazily and handed off whole (set to null) when
     * dispatched or failed, so null and empty both mean none.
     */
    private List<CallWrapper<Binder>> pendingCalls;

    /**
     * 0 means unbound, the value resetConnection restores.
     */
    private int connectState;

    private static final int STATE_BINDING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * 已派发到线程池但尚未完成的请求数.
     */
    private int queuedCount;

    /**
     * 模式 -> 连接关系维持到: 当前请求全部执行完毕之后.
     */
    public static final int DISCONNECT_WITHIN_CURRENT = 1;

    /**
     * 模式 -> 硬断开: 未执行的请求以 {@link CancellationException} 失败, 请求全部结束后断开连接.
     */
    public static final int DISCONNECT_WITHIN_QUEUE = 2;

    /**
     * 未请求断开时的默认模式.
     */
    private static final int DISCONNECT_FORCE = 0;

    /**
     * Reset to the default on every connect, so a new request cancels an earlier disconnect
     * request.
     */
    private int disconnectMode = DISCONNECT_FORCE;

    /**
     * Applies only in the default mode; once either disconnect mode is stored, the binding is
     * dropped when calls run out, even with keep-alive.
     */
    private final boolean keepAlive;

    private final boolean autoConnect;

    private final String logTag;

    /**
     * Runs both transactions and failure callbacks, so its thread count limits how many
     * transactions run at once.
     */
    private final Executor executor;

    public final Application application;

    /**
     * writeLock guards every state change; readLock is taken only by AsyncTransactionCall to
     * snapshot the binder and mode.
     */
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;

    /**
     * An empty log tag falls back to a fixed default, and a null executor to a new cached thread
     * pool owned by this pool.
     */
    protected IpcConnectPool(Builder builder) {
        this.application = builder.application;
        this.keepAlive = builder.keepAlive;
        this.autoConnect = builder.autoConnect;
        String logTag = builder.logTag;
        this.logTag = TextUtils.isEmpty(logTag) ? "IpcConnectPool" : logTag;
        Executor executor = builder.executor;
        this.executor = executor == null ? Executors.newCachedThreadPool() : executor;
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        writeLock = reentrantReadWriteLock.writeLock();
        readLock = reentrantReadWriteLock.readLock();
    }

    /**
     * The state is read before bindIfNeeded changes it, so a call arriving while unbound or
     * binding is parked, and only a call arriving when connected is counted and dispatched at
     * once. The count is raised inside the lock, before dispatch, so onCallDone never sees zero
     * while this call is still running.
     */
    private void connectInternal(CallWrapper<Binder> wrapper){
        writeLock.lock();
        disconnectMode = DISCONNECT_FORCE;

        ServiceConnection connection = null;
        int currentState = connectState;
        // Returns a new connection only when the pool was unbound; bindTo then runs after
        // unlocking.
        connection = bindIfNeeded();
        if (wrapper != null) {
            if (currentState != STATE_CONNECTED) {
                addPending(wrapper);
            } else {
                queuedCount++;
            }
        }
        writeLock.unlock();

        if(wrapper != null && currentState == STATE_CONNECTED){
            dispatchCall(wrapper);
        }

        if(connection != null){
            bindTo(connection);
        }
    }

    /**
     * A null callback only starts or keeps the binding and queues nothing.
     */
    public final void connectWith(Callback<Binder> callback) {
        connectInternal(callback == null ? null : new CallWrapper<>(callback));
    }

    public final void connect(){
        connectWith(null);
    }

    /**
     * Only the two public modes are accepted. When connected with no pending or dispatched calls
     * it unbinds at once; otherwise the mode is stored for onConnected, onBindingLost and
     * onCallDone to act on. While unbound nothing changes.
     */
    public final void disconnect(int disconnectMode) {
        if(!(disconnectMode == DISCONNECT_WITHIN_CURRENT
                || disconnectMode == DISCONNECT_WITHIN_QUEUE)){
            throw new IllegalArgumentException("disconnectMode = "+disconnectMode);
        }

        ServiceConnection unbind = null;
        writeLock.lock();
        if(connectState == STATE_CONNECTED){
            if(!hasPending()){
                unbind = serviceConnection;
                resetConnection();
            }else {
                this.disconnectMode = disconnectMode;
            }
        }else if(connectState == STATE_BINDING){
            this.disconnectMode = disconnectMode;
        }

        writeLock.unlock();
        unbindQuietly(unbind);
    }

    /**
     * Called after onServiceDisconnected for the current connection only; the flag is true when a
     * rebind was started.
     */
    protected void onDisconnected(boolean waitingForKeepAlive) {
        //do nothing
    }

    /**
     * Runs on the thread delivering onServiceConnected, after the lock is released and before
     * pending calls are dispatched.
     */
    protected void onBound(Binder binder) {
        //do nothing
    }

    /**
     * Returns null unless the state read under the lock is connected.
     */
    public final Binder getBinder() {
        writeLock.lock();
        int state = connectState;
        writeLock.unlock();
        return state == STATE_CONNECTED ? connectedBinder : null;
    }

    /**
     * Called from onCallDone when a finished call leaves nothing pending or dispatched, whether or
     * not the binding is kept.
     */
    protected void onAllReleased() {
        //do nothing
    }

    /**
     * Built anew for every bind attempt and passed to bindService.
     */
    protected abstract Intent createIntent();

    /**
     * Converts the raw IBinder from onServiceConnected; called before the lock is taken.
     */
    protected abstract Binder asInterface(IBinder service);

    private boolean isCurrent(ServiceConnection connection) {
        return connection == serviceConnection;
    }

    /**
     * Counts parked and dispatched calls together, e.g. two pending plus one running gives true.
     */
    private boolean hasPending() {
        return sizeOf(pendingCalls) + queuedCount > 0;
    }

    private static Throwable createCancellation(){
        return new CancellationException("connect was closed by hard");
    }

    private void addPending(CallWrapper<Binder> wrapper) {
        if (pendingCalls == null) {
            pendingCalls = new LinkedList<>();
        }
        pendingCalls.add(wrapper);
    }

    /**
     * Returns null for a stale connection, true when a rebind started and false when the pool went
     * idle. Pending calls survive a rebind and run once it connects; otherwise they fail with
     * CancellationException. Dispatched calls are not touched here: a task that later reads a null
     * binder hands itself back through onCallDone.
     */
    private Boolean onBindingLost(ServiceConnection connection) {
        writeLock.lock();
        boolean current = isCurrent(connection);
        ServiceConnection bind = null;
        List<CallWrapper<Binder>> failureCallbacks = null;
        Boolean disconnectMode = null;
        if (current) {
            // Saved because resetConnection clears the mode. It is restored for the decision and
            // kept only when a rebind starts.
            int mode = this.disconnectMode;
            resetConnection();
            this.disconnectMode = mode;
            boolean shouldStayBound = shouldStayBound();
            if (shouldStayBound) {
                // resetConnection has just set the state to 0, so this always creates a fresh
                // connection object.
                bind = bindIfNeeded();
            } else {
                connectState = 0;
                this.disconnectMode = DISCONNECT_FORCE;
            }
            if (connectState == 0) {
                // Reached only when no rebind started; a rebinding pool keeps its pending calls.
                failureCallbacks = takePendingCalls();
            }
            disconnectMode = bind != null;
        }
        writeLock.unlock();

        // The lost connection object is unbound, once: a stale one was unbound when it was replaced.
        // A rebind always uses a new object.
        if (current) {
            unbindQuietly(connection);
        }
        if (bind != null) {
            bindTo(bind);
        }

        notifyFailure(failureCallbacks, createCancellation());

        return disconnectMode;

    }

    /**
     * Leaves pending calls and the dispatched count to the caller.
     */
    private void resetConnection(){
        connectedBinder = null;
        connectState = 0;
        serviceConnection = null;
        disconnectMode = 0;
    }

    /**
     * A failure of the current attempt resets the pool and fails every pending call with the given
     * exception; a stale connection is only unbound.
     */
    private void onConnectFailed(Throwable exception, ServiceConnection connection) {
        writeLock.lock();
        boolean current = isCurrent(connection);
        List<CallWrapper<Binder>> failureCallbacks = null;
        if (current) {
            resetConnection();
            failureCallbacks = takePendingCalls();
        }
        writeLock.unlock();

        unbindQuietly(connection);
        notifyFailure(failureCallbacks, exception);
    }

    public static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    private List<CallWrapper<Binder>> takePendingCalls() {
        List<CallWrapper<Binder>> calls = pendingCalls;
        pendingCalls = null;
        return calls;
    }

    /**
     * Must be called with writeLock held. Returns null while binding or connected, so concurrent
     * connect calls share one bindService; otherwise moves to binding and installs a new
     * connection as current.
     */
    private ServiceConnection bindIfNeeded() {
        ServiceConnection serviceConnection = null;
        if (connectState == STATE_BINDING
                || connectState == STATE_CONNECTED) {
            return serviceConnection;
        }

        connectState = STATE_BINDING;

        serviceConnection = createConnection(SystemClock.elapsedRealtime());
        this.serviceConnection = serviceConnection;
        return serviceConnection;
    }

    /**
     * Called without the lock. A false return from bindService becomes NoSuchComponentException
     * and a thrown exception is passed on as is; both go to onConnectFailed, which takes the lock
     * itself.
     */
    private void bindTo(ServiceConnection connection) {
        Intent intent = createIntent();
        Exception exception = null;
        try {
            boolean b = application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!b) {
                exception = new NoSuchComponentException(intent.toString());
            }
        } catch (Exception e) {
            exception = e;
        }

        if (exception != null) {
            onConnectFailed(exception, connection);
        }
    }

    /**
     * Default mode keeps the connection for keep-alive or any pending or dispatched call;
     * DISCONNECT_WITHIN_CURRENT only for pending or dispatched calls; DISCONNECT_WITHIN_QUEUE only
     * while calls are dispatched, since parked ones are cancelled.
     */
    private boolean shouldStayBound() {
        int disconnectMode = this.disconnectMode;
        if (disconnectMode == DISCONNECT_FORCE) {
            return keepAlive || hasPending();
        }
        if(disconnectMode == DISCONNECT_WITHIN_CURRENT){
            return hasPending();
        }

        return queuedCount > 0;
    }

    /**
     * If no connection is wanted any more, pending calls fail with CancellationException and the
     * new connection is unbound. Otherwise pending calls move into the dispatched count under the
     * lock, e.g. three pending raise it by three, and reach the executor after onBound. A stale
     * connection carries no calls and is just unbound.
     */
    private void onConnected(IBinder service, ServiceConnection connection) {
        Binder asInterface = asInterface(service);
        writeLock.lock();
        List<CallWrapper<Binder>> calls = null;
        Throwable throwable = null;
        ServiceConnection waitedUnbind = connection;
        boolean current = isCurrent(connection);
        if (current) {
            if (!shouldStayBound()) {
                calls = takePendingCalls();
                resetConnection();
                throwable = createCancellation();
            } else {
                connectedBinder = asInterface;
                serviceConnection = connection;

                connectState = STATE_CONNECTED;
                calls = takePendingCalls();
                // Counted before dispatch so hasPending stays true until each of them reports
                // back.
                queuedCount += sizeOf(calls);
                waitedUnbind = null;
            }

        } else {
            //连接在重新连接的情况
            throwable = new RuntimeException();
        }
        writeLock.unlock();

        if(throwable == null){
            onBound(asInterface);
            dispatchAll(calls);
        }else {
            notifyFailure(calls, throwable);
        }

        unbindQuietly(waitedUnbind);
    }

    private void dispatchAll(List<CallWrapper<Binder>> calls) {
        int size = sizeOf(calls);
        if (size > 0) {
            for (CallWrapper<Binder> call : calls) {
                dispatchCall(call);
            }
        }
    }

    /**
     * The caller must already have counted the call in queuedCount.
     */
    private void dispatchCall(CallWrapper<Binder> call) {
        executor.execute(new AsyncTransactionCall(call));
    }

    /**
     * Receives null when a task finished (success, failure or cancellation) and the wrapper when
     * it found no binder. A returned wrapper is redispatched if connected, or parked again with a
     * bind started if not. Idleness is checked for finished tasks and for any task in
     * DISCONNECT_WITHIN_QUEUE mode.
     */
    private void onCallDone(CallWrapper<Binder> currentWrapper) {
        writeLock.lock();
        queuedCount--;
        ServiceConnection unbindService = null;
        ServiceConnection bindService = null;
        CallWrapper<Binder> redispatch = null;
        boolean idle = false;
        if(disconnectMode == DISCONNECT_WITHIN_QUEUE || currentWrapper == null){
            idle = !hasPending();
        }else if(connectState == STATE_CONNECTED){
            // Raised again because the decrement above assumed the call was done.
            queuedCount++;
            redispatch = currentWrapper;
        }else {
            bindService = bindIfNeeded();
            addPending(currentWrapper);
        }
        if(idle){
            // With keep-alive and no disconnect request the binding stays, yet onAllReleased still
            // runs below.
            if(disconnectMode != DISCONNECT_FORCE || !keepAlive){
                unbindService = serviceConnection;
                resetConnection();
            }
        }
        writeLock.unlock();

        unbindQuietly(unbindService);
        if(redispatch != null){
            dispatchCall(redispatch);
        }
        if(bindService != null){
            bindTo(bindService);
        }

        if(idle){
            onAllReleased();
        }
    }

    /**
     * Null means nothing to unbind; any exception from unbindService is ignored.
     */
    private void unbindQuietly(ServiceConnection connection){
        if(connection == null){
            return;
        }
        try {
            application.unbindService(connection);
        }catch (Exception e){
            //ignore
        }
    }

    /**
     * Each onFailure is posted to the executor separately and is not counted in queuedCount.
     */
    private void notifyFailure(List<CallWrapper<Binder>> callbacks, Throwable throwable) {
        int size = sizeOf(callbacks);
        if (size <= 0) {
            return;
        }

        for (CallWrapper<Binder> wrapper : callbacks) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    wrapper.callback.onFailure(throwable);
                }
            });
        }
    }

    /**
     * Each bind attempt gets its own connection object, which is what isCurrent compares.
     */
    private ServiceConnection createConnection(long startTime) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service == null) {
                    onConnectFailed(new NullBindingException(name.toString()), this);
                } else {
                    onConnected(service, this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the current connection reaches the onDisconnected hook.
                Boolean onDisconnected = onBindingLost(this);
                if (onDisconnected != null) {
                    onDisconnected(onDisconnected);
                }
            }

            @Override
            public void onBindingDied(ComponentName name) {
                // Handled like a disconnect, but without the hook.
                onBindingLost(this);
            }

            @Override
            public void onNullBinding(ComponentName name) {
                onConnectFailed(new NullBindingException(name.toString()), this);
            }
        };

        return connection;
    }

    /**
     * Snapshots binder and mode under the read lock, then runs the callback outside any lock, so a
     * disconnect can proceed during a transaction. In DISCONNECT_WITHIN_QUEUE mode the call fails
     * with CancellationException; with no binder it returns itself to the pool; otherwise
     * onSuccess runs and any exception it throws goes to onFailure. The outcome is then reported
     * to onCallDone.
     */
    private class AsyncTransactionCall implements Runnable {

        private final CallWrapper<Binder> wrapper;

        public AsyncTransactionCall(CallWrapper<Binder> wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void run() {
            readLock.lock();
            Binder binder = connectedBinder;
            int disconnectMode = IpcConnectPool.this.disconnectMode;
            CallWrapper<Binder> requeue = null;
            Throwable exception = null;
            if (disconnectMode == DISCONNECT_WITHIN_QUEUE) {
                binder = null;
                exception = createCancellation();
            }
            readLock.unlock();

            if (binder != null) {
                try {
                    goToTransaction(binder);
                } catch (Exception e) {
                    doFailure(e);
                }
            } else if (exception != null) {
                doFailure(exception);
            } else {
                // 尚未连接上, 交回连接池重新排队
                requeue = wrapper;
            }

            //通知连接池, 本次IPC完成
            IpcConnectPool.this.onCallDone(requeue);
        }

        private void doFailure(Throwable throwable) {
            wrapper.callback.onFailure(throwable);
            long endTime = SystemClock.elapsedRealtime();
        }

        private void goToTransaction(Binder binder) throws Exception {
            Callback<Binder> callback = wrapper.callback;
            try {
                long startTime = SystemClock.elapsedRealtime();
                callback.onSuccess(binder);
                long endTime = SystemClock.elapsedRealtime();
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * Pairs a callback with the time it was submitted.
     */
    private static class CallWrapper<Binder> {
        private final Callback<Binder> callback;

        private final long startTime;

        public CallWrapper(Callback<Binder> callback) {
            this.callback = callback;
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Unset options mean no keep-alive, no log tag and no executor; the pool constructor supplies
     * the tag and executor.
     */
    public static abstract class Builder {
        private final Application application;
        private boolean keepAlive;
        private boolean autoConnect;
        private String logTag;
        private Executor executor;

        public Builder(Application application) {
            this.application = application;
        }

        public abstract IpcConnectPool<?> build();

        public Builder setAutoConnect(boolean autoConnect){
            this.autoConnect = autoConnect;
            return this;
        }

        /**
         * 设置异步并发线程池.
         *
         * @param executor 未设置, 默认使用 {@link Executors#newCachedThreadPool()}.
         * @return {@link Builder}
         */
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }
    }
}
