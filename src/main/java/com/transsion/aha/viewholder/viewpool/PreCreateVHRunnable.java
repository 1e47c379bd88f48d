/*
 * Pre-builds view holders for a set of view types so that a pool holds at least the requested
 * count of each. A run has three steps, tracked as bit flags in steps: trim the wanted counts
 * against what the pool already holds, inflate the missing holders, then put them into the pool.
 * Counting and pool insertion are done on the main thread; off it, the worker posts that step and
 * waits on this object until it finishes, while inflation stays on the calling thread.
 * typeAndCounts is trimmed in place.
 */
package com.transsion.aha.viewholder.viewpool;

import android.os.Looper;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 预创建VH 运行器
 * <p>
 * 1. 纠正count
 * 2. 预创建多个VH
 * 3. 放入缓存池的时候， 与主线程同步
 *
 * @see #fixCount()
 */
public class PreCreateVHRunnable implements Runnable {

    private static final boolean DEBUG             = false;
    private static final String  TAG               = "CreateVHRunnable";

    /**
     * Single-bit flags 1, 2 and 4, so ALL_STEPS is 7 and each step can be cleared on its own.
     */
    private static final int     STEP_FIXED_COUNT  = 1;
    private static final int     STEP_CREATE_VH    = STEP_FIXED_COUNT << 1;
    private static final int     STEP_PUT_VH       = STEP_CREATE_VH << 1;
    private static final int     ALL_STEPS         = STEP_FIXED_COUNT | STEP_CREATE_VH | STEP_PUT_VH;

    private final FactoryAdapter adapter;
    private final ViewGroup      parent;
    private final SparseIntArray typeAndCounts;

    private ViewHolderPool preCreatePool;

    /**
     * Each step clears its bit when it completes, so running the same instance again skips
     * finished work and does nothing after a full run.
     */
    private int steps = ALL_STEPS;

    public PreCreateVHRunnable(FactoryAdapter adapter, ViewGroup parent, SparseIntArray typeAndCounts, ViewHolderPool preCreatePool) {
        this.adapter = adapter;
        this.parent = parent;
        this.typeAndCounts = typeAndCounts;
        this.preCreatePool = preCreatePool;
    }

    private void onRun() {
        // Decides whether the counting and putting steps can run directly or must be posted to the
        // main thread.
        final boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();

        if ((steps & STEP_FIXED_COUNT) != 0) {
            fixCount(isMainThread);
        }

        // Stays null when the creation step is skipped; putViewHolder then returns without posting
        // anything.
        SparseArray<viewholder.TypedViewHolder[]> viewHolders = null;
        if ((steps & STEP_CREATE_VH) != 0) {
            viewHolders = createViewHolder();
        }

        if ((steps & STEP_PUT_VH) != 0) {
            putViewHolder(isMainThread, viewHolders);
        }
    }

    /**
     * self-check origin count and pool count
     */
    private void fixCount(boolean isMainThread) {
        if (isMainThread) {
            fixCount();
        } else {
            // The lock is taken before posting. The posted task needs this same monitor to call
            // notifyAll, and it can only get it once wait has released it, so the notify cannot be
            // missed.
            synchronized (this) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        fixCount();
                        // notifyAll must be called while holding the monitor, otherwise it throws
                        // IllegalMonitorStateException.
                        synchronized (PreCreateVHRunnable.this) {
                            PreCreateVHRunnable.this.notifyAll();
                        }
                    }
                });
                threadWaitLocked();
            }
        }
    }

    private void putViewHolder(boolean isMainThread, SparseArray<viewholder.TypedViewHolder[]> viewHolders) {
        int size2 = viewHolders != null ? viewHolders.size() : 0;
        // Nothing was created, so no main-thread hop or wait is made.
        if (size2 <= 0) {
            return;
        }
        if (isMainThread) {
            putViewHolder(viewHolders);
        } else {
            synchronized (this) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        putViewHolder(viewHolders);
                        synchronized (PreCreateVHRunnable.this) {
                            PreCreateVHRunnable.this.notifyAll();
                        }
                    }
                });
                threadWaitLocked();
            }
        }
    }

    /**
     * Must be called while holding this object's monitor. wait releases the monitor until the
     * posted main-thread task calls notifyAll. On interruption it logs and waits again.
     */
    private void threadWaitLocked() {
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
            threadWaitLocked();
        }
    }

    @Override
    public void run() {
        onRun();
    }

    private void fixCount() {
        // Works on a local copy of the flags and writes it back once at the end.
        int nowSteps = steps;
        final SparseIntArray typeAndCounts = this.typeAndCounts;
        final int size = typeAndCounts.size();
        final ArrayList<Integer> removeArray = new ArrayList<>();

        int tmp2 = 0;
        for (int i = 0; i < size; i++) {
            int type = typeAndCounts.keyAt(i);
            int count = typeAndCounts.valueAt(i);
            // fixedCount subtracts what the pool already holds, for example 3 wanted with 2 pooled
            // leaves 1.
            int count2 = fixedCount(preCreatePool, count, type);
            if (count2 == 0) {
                // Satisfied types are collected and deleted after the loop, since deleting while
                // walking by index would shift later entries.
                removeArray.add(type);
            } else if (count != count2) {
                typeAndCounts.put(type, count2);
            }
            tmp2 += count2;
        }

        if (removeArray.size() > 0) {
            for (Integer tmp : removeArray) {
                typeAndCounts.delete(tmp);
            }
        }
        // Example: wanted {A:3, B:2}, pool A:4, B:1. A is removed and B becomes 1, so tmp2 is 1
        // and only the counting bit is cleared. A total of 0 clears every step, so nothing is
        // inflated or put.
        if (tmp2 <= 0) {
            nowSteps = clearSteps(nowSteps, ALL_STEPS);
        } else {
            nowSteps = clearSteps(nowSteps, STEP_FIXED_COUNT);
        }
        steps = nowSteps;
    }

    /**
     * 把创建好的{@link viewholder.TypedViewHolder}放入{@link #preCreatePool}里面
     */
    private void putViewHolder(SparseArray<viewholder.TypedViewHolder[]> viewHolders) {
        final int size = viewHolders != null ? viewHolders.size() : 0;
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            viewholder.TypedViewHolder[] viewHolderList = viewHolders.valueAt(i);
            // Both branches put every holder in the array; an empty array puts nothing.
            if (viewHolderList.length == 1) {
                viewholder.TypedViewHolder vh = viewHolderList[0];
                // A RecycledViewPool may discard holders beyond its per-type maximum, so not every
                // created holder is kept.
                preCreatePool.putRecycledView(vh);
            } else if (viewHolderList.length > 0) {
                for (viewholder.TypedViewHolder firstVh : viewHolderList) {
                    preCreatePool.putRecycledView(firstVh);
                }
            }
        }

        // Cleared only after every array has been handed to the pool.
        steps = clearSteps(steps, STEP_PUT_VH);
    }

    private SparseArray<viewholder.TypedViewHolder[]> createViewHolder() {
        final ViewGroup parent = this.parent;
        final SparseIntArray typeAndCounts = this.typeAndCounts;
        final int size2 = typeAndCounts.size();
        final SparseArray<viewholder.TypedViewHolder[]> allViewHolder = new SparseArray<>(size2);
        final FactoryAdapter adapter = this.adapter;

        // Runs on the calling thread, which may be a worker, through FactoryAdapter. A type with
        // no layout throws and ends the run before anything is put.
        for (int tmp2 = 0; tmp2 < size2; tmp2++) {
            int tmp3 = typeAndCounts.valueAt(tmp2);
            // Skips counts of zero or less, which can remain when the counting step did not run.
            if (tmp3 <= 0) {
                continue;
            }

            int type = typeAndCounts.keyAt(tmp2);
            viewholder.TypedViewHolder[] viewHolderArray = new viewholder.TypedViewHolder[tmp3];

            if (tmp3 == 1) {
                viewHolderArray[0] = adapter.createViewHolder(parent, type);
            } else {
                for (int i = 0; i < tmp3; i++) {
                    viewHolderArray[i] = adapter.createViewHolder(parent, type);
                }
            }
            allViewHolder.put(type, viewHolderArray);
        }

        // Cleared after all types are inflated, so an exception leaves the creation bit set.
        steps = clearSteps(steps, STEP_CREATE_VH);
        return allViewHolder;
    }

    private int clearSteps(int byteSteps, int step) {
        // Example: clearing step 1 from 7 gives 6, leaving the create and put bits.
        byteSteps &= ~step;
        return byteSteps;
    }

    /**
     * Returns the requested count less the pool count, floored at 0. Count 3 with pool 2 gives 1;
     * count 3 with pool 4 gives 0.
     */
    private static int fixedCount(ViewHolderPool pool, int count, int type) {
        final int poolCount = pool.getRecycledViewCount(type);
        final int newCount = Math.max(0, count - poolCount);
        return newCount;
    }
}
