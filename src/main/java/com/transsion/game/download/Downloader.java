/*
 * Schedules download calls under a cap on how many run at once. callQueue holds every queued call
 * by download id, whether running or waiting, and runningCalls holds the subset handed to the
 * executor; one read/write lock guards both. Enqueue and priority updates put a call into
 * callQueue, then selectMaxPriorityCalls starts the first calls the current network permits and
 * evicts running calls that were not picked, which go to requeue() after unlocking. Callbacks are
 * decided under the lock and fired after it, and the wrapped callback adds a network observer on
 * first enqueue and drops it on idle.
 */
package com.transsion.game.download;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.transsion.game.download.DownloadCall.AsyncCall;
import com.transsion.game.ldp.LiveDataPlus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Downloader {
    private static final boolean DEBUG = DownloadEngine.DEBUG;
    /**
     * Every member is also in callQueue, and each selection leaves at most maxConcurrent calls
     * here. Guarded by writeLock for changes and readLock for queries.
     */
    private final HashSet<AsyncCall> runningCalls;
    /**
     * Holds all calls keyed by downloadId, running ones included, so a size larger than
     * runningCalls means some call is waiting.
     */
    private final PriorityLruCache<String, AsyncCall> callQueue;
    private final Executor executor;
    private final NetworkStateMonitor networkMonitor;
    private final DownloadCallback callback;
    /**
     * Clamped to at least 1 in the constructor, so a max of 0 or below still lets one call run.
     */
    private final int maxConcurrent;
    /**
     * Non-null only while registered with networkMonitor, and read and written only under
     * writeLock.
     */
    private Observer<Integer> netStateObserver;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;

    public Downloader(Executor executor, NetworkStateMonitor monitor, int max, DownloadCallback cb) {
        this.executor = executor;
        // Wrapped so that enqueue and idle events also add or remove the network observer before
        // reaching cb.
        this.callback = wrapCallback(cb);
        this.networkMonitor = monitor;
        this.maxConcurrent = Math.max(1, max);
        callQueue = new PriorityLruCache<>();
        runningCalls = new HashSet<>();
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * Runs a call, optionally firing onWork first on the same executor thread. The flag is set
     * only for the first call started while nothing was running.
     */
    private static class ProxyExecute implements Runnable {
        private final boolean work;
        private final AsyncCall asyncCall;
        private final DownloadCallback callback;

        public ProxyExecute(AsyncCall call, DownloadCallback localCallback, boolean invokeWork) {
            asyncCall = call;
            callback = localCallback;
            work = invokeWork;
        }

        @Override
        public void run() {
            if (work) {
                callback.onWork(asyncCall.getDownloadInfo());
            }
            asyncCall.run();
        }
    }

    private DownloadCallback wrapCallback(DownloadCallback cb) {
        return new ProxyStateChangeCallback(this, cb);
    }

    /**
     * Snapshot taken under writeLock, so that onRest and onIdle can be fired after the lock is
     * released.
     */
    private static class ScheduleDecision {
        private final boolean idle;
        private final boolean startDownload;
        private final AsyncCall call;

        private ScheduleDecision(boolean idle, boolean startDownload, AsyncCall call) {
            this.idle = idle;
            this.startDownload = startDownload;
            this.call = call;
        }
    }

    /**
     * A null decision means there is nothing to report. onRest fires when calls are queued but
     * none could start, for example with no network, and it reports the call at the top of the
     * queue.
     */
    private void dispatchScheduleDecision(ScheduleDecision decision) {
        if (decision == null) {
            return;
        }
        if (decision.startDownload) {
            callback.onRest(decision.call.getDownloadInfo());
        }
        // 触发空闲回调
        if (decision.idle) {
            callback.onIdle();
        }
    }

    /**
     * Caller must hold writeLock. Example: the last running call finishes with two calls waiting
     * and no network, so nothing starts; runningSize is 0 and allSize is 2, so startDownload is
     * true with peekTop(). With an empty queue only idle is set.
     */
    private ScheduleDecision buildScheduleDecision() {
        tryStartCalls(false);
        int runningSize = runningCalls.size();
        int allSize = callQueue.size();
        boolean idle = allSize == 0;
        boolean startDownload = runningSize == 0 && allSize > 0;
        AsyncCall startCall = startDownload ? callQueue.peekTop() : null;
        return new ScheduleDecision(idle, startDownload, startCall);
    }

    /**
     * 网络状态变化时重新调度
     * <p>
     * 切换到状态 2 时，将执行集合中不允许在该网络下载的call移出并重新入队
     *
     * @param netFromState 网络状态
     */
    private void onNetStateChanged(int netFromState) {
        // Only state 2, the one checked with isWifiAllowed, evicts running calls; every other
        // state just calls scheduleNext.
        if (netFromState == 2) {
            List<AsyncCall> limitedWifiCall = null;
            writeLock.lock();

            int runningSize = runningCalls.size();
            if (runningSize > 0) {
                limitedWifiCall = new ArrayList<>(1);
                Iterator<AsyncCall> iterator = runningCalls.iterator();
                while (iterator.hasNext()) {
                    AsyncCall item = iterator.next();
                    DownloadInfo info = item.getDownloadInfo();
                    if (!info.isWifiAllowed()) {
                        // The call leaves the running set only; it is handed to requeue() below,
                        // after writeLock is released.
                        iterator.remove();//只是移除，不实际暂停下载
                        limitedWifiCall.add(item);
                    }
                }
            }

            // Uses the size taken before eviction, so onWork fires only if nothing was running
            // when the change arrived.
            tryStartCalls(runningSize == 0);

            writeLock.unlock();
            int limitWifeSize = limitedWifiCall != null ? limitedWifiCall.size() : 0;
            if (limitWifeSize > 0) {
                for (AsyncCall item : limitedWifiCall) {
                    item.requeue();
                }
            }
            return;
        }
        scheduleNext();
    }

    /**
     * Called from the idle callback, so the observer exists only while calls are queued.
     */
    private void removeNetChangeObserver() {
        writeLock.lock();
        if (netStateObserver != null) {
            networkMonitor.removeObserver(netStateObserver);
            netStateObserver = null;
            if (DEBUG) {
                Log.d("DM_Er", "removeNetChange()-> ");
            }
        }
        writeLock.unlock();
    }

    /**
     * 注册网络状态监听
     */
    private void observeNetChange() {
        writeLock.lock();
        if (netStateObserver == null) {
            // Notifications run through executor, so the onChanged body, including the sleep,
            // happens off the notifying thread.
            netStateObserver = new LiveDataPlus.ExecutorObserver<Integer>(executor, false) {

                // Starts at 0, so the first non-zero state after registration counts as a first
                // connection.
                private Integer lastNetState = 0;

                @Override
                public void onChanged(Integer netState) {
                    if (DEBUG) {
                        Log.d("DM_Er", "onChanged()-> netState = " + netState);
                    }
                    Integer temp = lastNetState;
                    lastNetState = netState;
                    // Ignores null, 0 and repeats, but still records them. Example: 2, then 0,
                    // then 2 skips the 0 and, because lastNetState is now 0, sleeps again before
                    // rescheduling for the second 2.
                    if (netState == null || netState == 0 || netState.equals(temp)) {
                        return;
                    }

                    if (temp == null || temp == 0) {
                        SystemClock.sleep(80);//首次接入网络，延时保证状态稳定
                    }
                    onNetStateChanged(netState);
                }
            };
            networkMonitor.observe(netStateObserver);
            if (DEBUG) {
                Log.d("DM_Er", "observerNetChange()-> ");
            }
        }
        writeLock.unlock();
    }

    /**
     * 推入等待队列，并调整执行集合
     *
     * @return 从执行集合中移出、需要重新入队的call
     */
    private List<AsyncCall> offerToQueueLocked(String key, AsyncCall call, int priority, boolean improveToHead, boolean idleLocked, long order) {
        // Caller holds writeLock. put returns adjust flags; 0 means nothing changed, so no
        // selection is done and null is returned. A move to the head stores -order as the enqueue
        // sequence, and a priority change stores order.
        int calls = callQueue.put(key, call, priority, improveToHead);
        if (calls != 0) {
            DownloadInfo online = call.getDownloadInfo();
            if (PriorityLruCache.isAdjustToHead(calls)) {
                online.setEnqueuedSequence(-order);
            } else if (PriorityLruCache.isPriorityAdjust(calls)) {
                online.setEnqueuedSequence(order);
            }

            if (DEBUG) {
                Log.d("DM_Er", "offerToQueueLocked()-> keyId = " + online.keyId + " , priority = " + priority
                        + " , improveToHead = " + improveToHead + " , from name = " + online.fromName
                        + " , enqueueSequence = " + online.getEnqueuedSequence()
                        + " , adjustStatus = " + PriorityLruCache.describeAdjustFlags(calls));
            }
        } else {
            if (DEBUG) {
                Log.d("DM_Er", "offerToQueueLocked()-> adjustStatus = " + PriorityLruCache.describeAdjustFlags(calls));
            }
            return null;
        }
        // Selection runs here without the capacity check in tryStartCalls, so a priority change
        // can evict a running call even when all slots are full.
        return selectMaxPriorityCalls(idleLocked);
    }

    /**
     * Maps a network state to the call's permission: 2 to isWifiAllowed, 1 to isUnmeteredAllowed,
     * 0 to never, and any other value to isMobileAllowed.
     */
    private static boolean shouldRunForNetState(int netState, DownloadInfo info) {
        if (netState == 2) {
            return info.isWifiAllowed();
        } else if (netState == 1) {
            return info.isUnmeteredAllowed();
        } else if (netState == 0) {
            return false;
        } else {
            return info.isMobileAllowed();
        }
    }

    /**
     * 选出最大优先级且可执行的call放入执行集合
     *
     * @return 返回空，则没有网络连接；否则为从执行集合中移出的call
     */
    private List<AsyncCall> selectMaxPriorityCalls(boolean idleLocked) {
        // Caller holds writeLock. Returns null with no network and changes nothing; otherwise it
        // returns the possibly empty list of running calls it evicted.
        int netState = networkMonitor.getNetworkType();
        if (DEBUG) {
            Log.d("DM_Er", "selectMaxPriorityCallsToRunningLocked()-> netState = " + netState);
        }
        if (netState == 0) {
            return null;// 没有网络连接
        }
        Set<AsyncCall> set = new HashSet<>(maxConcurrent, 1);
        // Walks the queue in the cache's order and stops after maxConcurrent permitted calls.
        // Example: with maxConcurrent 2 and a queue of A (not permitted), B, C, D, the set becomes
        // {B, C} and D is never visited.
        callQueue.forEachUntil(new PriorityLruCache.EntryPredicate<String, AsyncCall>() {
            private int count = 0;

            @Override
            public boolean test(String s, AsyncCall asyncCall) {
                if (shouldRunForNetState(netState, asyncCall.getDownloadInfo())) {
                    set.add(asyncCall);
                    if (DEBUG) {
                        Log.d("DM_Er", "isFound()-> max priority item " + asyncCall.getDownloadInfo().keyId);
                    }
                    count++;
                }
                return count >= maxConcurrent;
            }
        });

        List<AsyncCall> adjust = new LinkedList<>();
        Iterator<AsyncCall> iterator = runningCalls.iterator();
        while (iterator.hasNext()) {
            AsyncCall next = iterator.next();
            // A call that is running and still picked stays and is dropped from the set, so it is
            // not executed twice. Continuing the example, with running {B, D}, B stays, D is
            // evicted and C starts.
            if (set.contains(next)) {//1. 已经包含在执行集合，则不必要的状态切换
                if (DEBUG) {
                    Log.d("DM_Er", "selectMaxPriorityCallsToRunningLocked()-> " + next.getDownloadInfo().keyId + " has in running queue");
                }
                set.remove(next);
                continue;
            }

            if (DEBUG) {
                Log.d("DM_Er", "selectMaxPriorityCallsToRunningLocked()-> remove " + next.getDownloadInfo().keyId + " from running queue");
            }
            iterator.remove();
            adjust.add(next);
        }

        if (set.size() > 0) {
            for (AsyncCall item : set) {
                if (DEBUG) {
                    Log.d("DM_Er", "selectMaxPriorityCallsToRunningLocked()-> set " + item.getDownloadInfo().keyId + " running");
                }
                runningCalls.add(item);
                // Only the first newly started call is wrapped to fire onWork, and the flag is
                // then cleared, so a start from idle yields one onWork.
                if (idleLocked) {
                    executor.execute(new ProxyExecute(item, callback, true));
                    idleLocked = false;
                } else {
                    executor.execute(item);
                }
            }
        }
        return adjust;
    }

    /**
     * Null or empty input does nothing. Callers invoke this after releasing writeLock, or on the
     * executor.
     */
    private void requeueCalls(List<AsyncCall> reQueue) {
        int offerSize = reQueue == null ? 0 : reQueue.size();
        if (offerSize > 0) {
            if (DEBUG) {
                Log.d("DM_Er", "afterOfferToQueue()-> adjustCallSize = " + offerSize);
            }

            for (AsyncCall item : reQueue) {
                item.requeue();
                if (DEBUG) {
                    Log.d("DM_Er", "afterOfferToQueue()-> requeue " + item.getDownloadInfo().keyId);
                }
            }
        }
    }

    /**
     * 尝试开始下载任务
     */
    private void tryStartCalls(boolean idleLocked) {
        int runningSize = runningCalls.size();
        // Returns when every slot is taken, or when the queue holds no more calls than are
        // running, meaning none is waiting. Example: maxConcurrent 3 with 1 running and queue size
        // 1 returns here.
        if (runningSize >= maxConcurrent) {
            return;
        }

        if (callQueue.size() <= runningSize) {
            return;
        }

        final List<AsyncCall> adjust = selectMaxPriorityCalls(idleLocked);
        if (adjust != null && adjust.size() > 0) {
            // Callers hold writeLock, so evicted calls are requeued later on the executor rather
            // than inline.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    requeueCalls(adjust);
                }
            });
        }
    }

    /**
     * 根据key查找call
     *
     * @param key 下载key
     * @return 查找到的 {@link AsyncCall} 集合
     * <ul>
     *     <li>[0] -> 在运行集合中找到对应call，否则为 null</li>
     *     <li>[1] -> 在pending集合中找到对应call，否则为 null</li>
     * </ul>
     */
    public AsyncCall[] findCallsByKey(String key) {
        // An empty key returns two nulls without locking. Otherwise at most one slot is non-null,
        // because a found call is either running or waiting.
        if (TextUtils.isEmpty(key)) {
            return new AsyncCall[]{null, null};
        }
        AsyncCall[] select = new AsyncCall[2];
        AsyncCall temp;
        readLock.lock();
        temp = callQueue.get(key);
        if (temp != null) {
            select[0] = runningCalls.contains(temp) ? temp : null;
            select[1] = select[0] == null ? temp : null;
        }
        readLock.unlock();
        return select;
    }

    public boolean[] getRunningStatus(AsyncCall call) {
        boolean[] running = new boolean[2];
        // The queue is keyed by downloadId. [0] is running and [1] is waiting, and the two are
        // never both true.
        String key = call.getDownloadInfo().downloadId;
        readLock.lock();
        running[0] = runningCalls.contains(call);
        running[1] = !running[0] && callQueue.contains(key);
        readLock.unlock();
        return running;
    }

    AsyncCall updatePriorityAndOffer(String key, DownloadRequest request, long enqueueCount) {
        writeLock.lock();
        AsyncCall call = callQueue.get(key);
        List<AsyncCall> callList = null;
        // Acts only when the key is already queued; otherwise nothing changes and null is
        // returned. A null request.priority keeps the call's current priority, and enqueueCount
        // becomes the order used for the sequence.
        if (call != null) {
            Integer level = request.priority;
            int priority = level != null ? level : call.getDownloadInfo().getPriority();
            callList = offerToQueueLocked(key, call, priority, request.improveToHeadOnPriority,
                    runningCalls.size() == 0, enqueueCount);
        }
        writeLock.unlock();
        requeueCalls(callList);
        return call;
    }

    /**
     * 移除call，如果该call在执行集合中，则触发执行下一个
     */
    AsyncCall cancel3(String source, boolean source2, String key, int action) {
        AsyncCall call;
        ScheduleDecision decision = null;
        writeLock.lock();
        // 1 移除
        call = callQueue.remove(key);
        // Reschedules only if the removed call was running or the queue is now empty. Cancelling
        // one waiting call among others starts nothing; cancelling the last waiting call while
        // nothing runs yields an idle decision and onIdle.
        if (call != null && (runningCalls.remove(call) || callQueue.size() == 0)) {
            if (DEBUG) {
                Log.d("DM_Er", "cancel()-> " + call.getDownloadInfo().keyId);
            }
            decision = buildScheduleDecision();
        }
        writeLock.unlock();
        dispatchScheduleDecision(decision);
        if (call != null) {
            // cancelCall runs after the lock is released and after the schedule callbacks have
            // fired.
            call.getCall().cancelCall(source, source2, action, call);
        }
        return call;
    }

    public List<AsyncCall> cancelAll(String source, int action) {
        writeLock.lock();
        int allMap = callQueue.size();
        List<AsyncCall> allWaiting = null;
        // An empty queue skips the drain, the clearing of runningCalls and onIdle, and returns
        // null.
        if (allMap > 0) {
            allWaiting = new LinkedList<>();
            callQueue.drainTo(allWaiting);
            runningCalls.clear();
        }
        writeLock.unlock();

        // 触发空闲回调
        if (allMap > 0) {
            callback.onIdle();
        }

        final List<AsyncCall> resultCall = allWaiting;
        if (allWaiting != null && allWaiting.size() > 0) {
            // Each drained call is cancelled on the executor with source2 set to true; the drained
            // list is returned immediately.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (AsyncCall call : resultCall) {
                        if (call == null) {
                            continue;
                        }
                        call.getCall().cancelCall(source, true, action, call);
                    }
                }
            });
        }

        return allWaiting;
    }

    public boolean hasCall(String key) {
        // True for running and waiting calls alike, since both are kept in callQueue.
        return findCall(key) != null;
    }

    /**
     * 入队，队列首次有call时回调 onEnqueue，之后在executor中回调入队结果
     *
     * @param call
     */
    void enqueue(AsyncCall call, boolean improveToHead, RequestListener2 listener2) {
        DownloadInfo info = call.getDownloadInfo();
        writeLock.lock();
        // Checked before the put, so onEnqueue fires only for the call that turns an empty queue
        // non-empty, and that call starts the network observer.
        boolean firstQueue = callQueue.size() == 0;
        String key = info.downloadId;
        AsyncCall existCall = callQueue.get(key);
        List<AsyncCall> callList;
        // If the download id is already queued, the existing call is offered again with the new
        // call's priority, head flag and sequence, and the new call is not stored.
        callList = offerToQueueLocked(key, existCall == null ? call : existCall, info.getPriority(), improveToHead, runningCalls.size() == 0, info.getEnqueuedSequence());
        writeLock.unlock();
        if (firstQueue) {
            callback.onEnqueue(info);
        }
        requeueCalls(callList);

        // Runs after onEnqueue and requeue, so the listener hears the result last.
        dispatchEnqueueCallback(existCall, call, listener2);
    }

    /**
     * The result is delivered on the executor. A fresh call gets onSuccess; a duplicate gets
     * onError with the exception from buildExistException, using the existing call's info and
     * listener.
     */
    private void dispatchEnqueueCallback(final AsyncCall existCall, final AsyncCall asyncCall, final RequestListener2 enqueueCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = asyncCall.getDownloadInfo();
                DownloadRequest request = asyncCall.getRequest();
                if (existCall == null) {
                    enqueueCallback.onSuccess(asyncCall.getCall(), info.downloadId, request, info);
                    return;
                }
                final DownloadEventListener localListener = existCall.getCall().manager.getEventListener();
                RuntimeException throwable = DownloadPreHandler.buildExistException(request, existCall.getDownloadInfo(), localListener);
                enqueueCallback.onError(asyncCall.getCall(), info.downloadId, request, throwable);
            }
        });
    }

    /**
     * 当前下载任务执行完成之后，调用当前方法，
     *
     * @param call 当前执行完成的下载任务
     */
    void finished2(AsyncCall call, boolean removeFromAllCalls) {
        DownloadInfo info = call.getDownloadInfo();
        writeLock.lock();
        boolean removeFromRunningCalls = runningCalls.remove(call);
        // With removeFromAllCalls false, this counts as removed and the call stays in callQueue;
        // only runningCalls loses it.
        boolean removedFromAllCalls = !removeFromAllCalls || callQueue.remove(call.getDownloadInfo().downloadId) != null;
        if (DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("finished()-> ")
                    .append(info.keyId)
                    .append(" , removeFromRunningCalls = ")
                    .append(removeFromRunningCalls);
            if (removeFromAllCalls) {
                builder.append(" , removedFromAllCalls = ")
                        .append(removedFromAllCalls);
            }
            Log.d("DM_Er", builder.toString());
        }
        ScheduleDecision decision = null;
        // A call that was not running, for example one already evicted, triggers no scheduling.
        if (removeFromRunningCalls && removedFromAllCalls) {
            decision = buildScheduleDecision();
        }
        writeLock.unlock();
        dispatchScheduleDecision(decision);
    }

    AsyncCall findCall(String key) {
        readLock.lock();
        AsyncCall call = callQueue.get(key);
        readLock.unlock();
        return call;
    }

    public boolean isRunning(AsyncCall call) {
        readLock.lock();
        boolean run = runningCalls.contains(call);
        readLock.unlock();
        return run;
    }

    public boolean isWaiting(AsyncCall call) {
        readLock.lock();
        boolean wait = !runningCalls.contains(call) && callQueue.contains(call.getDownloadInfo().downloadId);
        readLock.unlock();
        return wait;
    }

    public void scheduleNext() {
        writeLock.lock();
        // Passing true when nothing runs makes the first call started fire onWork.
        tryStartCalls(runningCalls.size() == 0);
        writeLock.unlock();
    }

    public interface DownloadCallback {

        void onEnqueue(DownloadInfo info);

        void onWork(DownloadInfo info);

        void onIdle();

        void onRest(DownloadInfo info);
    }

    /**
     * Forwards each event to the delegate, posting it to the downloader's executor when called on
     * the main thread and calling it inline otherwise. onEnqueue first adds the network observer
     * and onIdle first removes it, even when the delegate is null.
     */
    private static class ProxyStateChangeCallback implements DownloadCallback {

        private final Downloader downloader;
        private final DownloadCallback delegate;

        /**
         * Compares the current thread with the thread of the main Looper.
         */
        private static boolean isMainThread() {
            return Thread.currentThread() == Looper.getMainLooper().getThread();
        }

        @Override
        public void onEnqueue(DownloadInfo downloadInfo) {
            if (DEBUG) {
                Log.d("DM_Er", "enqueues()-> ");
            }
            // 有下载等待中或者正在下载中，监听网络变化
            downloader.observeNetChange();
            if (delegate != null) {
                if (isMainThread()) {
                    downloader.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onEnqueue(downloadInfo);
                        }
                    });
                } else {
                    delegate.onEnqueue(downloadInfo);
                }
            }
        }

        @Override
        public void onWork(DownloadInfo downloadInfo) {
            if (DEBUG) {
                Log.d("DM_Er", "work()-> ");
            }
            if (delegate != null) {
                if (isMainThread()) {
                    downloader.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onWork(downloadInfo);
                        }
                    });
                } else {
                    delegate.onWork(downloadInfo);
                }
            }
        }

        @Override
        public void onIdle() {
            if (DEBUG) {
                Log.d("DM_Er", "idle()-> ");
            }
            // 空闲移除网络监听器
            downloader.removeNetChangeObserver();
            if (delegate != null) {
                if (isMainThread()) {
                    downloader.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onIdle();
                        }
                    });
                } else {
                    delegate.onIdle();
                }
            }
        }

        @Override
        public void onRest(DownloadInfo downloadInfo) {
            if (DEBUG) {
                Log.d("DM_Er", "rest()-> ");
            }
            if (delegate != null) {
                if (isMainThread()) {
                    downloader.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            delegate.onRest(downloadInfo);
                        }
                    });
                } else {
                    delegate.onRest(downloadInfo);
                }
            }
        }

        private ProxyStateChangeCallback(Downloader outer, DownloadCallback delegate) {
            this.downloader = outer;
            this.delegate = delegate;
        }
    }
}
