/*
 * Inflates a fixed list of layouts ahead of time with AsyncLayoutInflater and keeps the results in
 * a static pool that maps each layout id to a stack of views, which obtainView pops from. The
 * ready flag is only stored and read here; setting it is left to callers. Calling release on an
 * instance empties the pool and sets it to null, after which obtainView returns null and
 * recycleView does nothing. release also runs every task queued through runWhenReady, and tasks
 * passed in after release run at once.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.calnevio.store.R;

/**
 * View预加载工具(管理加载的所有View)
 */
public class ViewPrefetcher {

    /**
     * 预加载View池
     */
    private volatile static HashMap<Integer, Stack<View>> viewPool = new HashMap<>();

    /**
     * 预加载View完成
     */
    private volatile static boolean ready;

    /**
     * 释放时执行的任务回调
     */
    private List<Runnable> pendingTasks = new ArrayList<>();

    /**
     * 预加载View释放
     */
    private volatile boolean released = false;

    /**
     * Sixteen requests in all: two daily-recommend, one hot-games, one daily item, one activity
     * item, six hot-games items and five continue-playing items; repeated ids put several views
     * into the same stack.
     */
    private static List<Integer> buildPrefetchList() {
        List<Integer> preList = new ArrayList<>();
        preList.add(R.layout.vh_home_daily_recommend);
        preList.add(R.layout.vh_home_daily_recommend);
        preList.add(R.layout.vh_home_hot_games);
        preList.add(R.layout.vh_daily_recommend_item);
        preList.add(R.layout.vh_daily_recommend_activity_item);

        for (int i = 0; i < 6; i++) {
            preList.add(R.layout.vh_home_hot_games_item);
        }

        for (int i = 0; i < 5; i++) {
            preList.add(R.layout.vh_home_continue_playing_item);
        }

        return preList;
    }

    /**
     * Returns null when the pool has been released, when the layout was never pooled, or when its
     * stack is empty, because Stack.pop throws EmptyStackException there and that exception is
     * caught.
     */
    public static View obtainView(int layoutId) {
        if (viewPool == null) {
            return null;
        }
        Stack<View> stack = viewPool.get(layoutId);
        if (stack == null) {
            return null;
        }

        View view = null;
        try {
            view = stack.pop();
        } catch (Exception e) {
        }
        return view;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Each finished inflation is pushed through recycleView; AsyncLayoutInflater delivers these
     * callbacks on the main thread, so they arrive after this loop has queued every request.
     */
    public static void prefetch(final Context context) {
        List<Integer> preList = buildPrefetchList();

        final AsyncLayoutInflater inflater = new AsyncLayoutInflater(context);
        for (final int layoutId : preList) {
            if (layoutId <= 0) {
                return;
            }

            inflater.inflate(layoutId, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    ViewPrefetcher.recycleView(layoutId, view);
                }
            });
        }
    }

    /**
     * Creates the stack on the first push for a layout id; views pushed after release are dropped
     * because the pool is null.
     */
    public static void recycleView(int layoutId, View view) {
        if (viewPool == null) {
            return;
        }
        Stack<View> stack = viewPool.get(layoutId);
        if (stack == null) {
            stack = new Stack<>();
        }
        stack.push(view);
        viewPool.put(layoutId, stack);
    }

    public static void setReady(boolean ready) {
        ViewPrefetcher.ready = ready;
    }

    /**
     * Before release, tasks are queued in order; afterwards they run synchronously on the calling
     * thread.
     */
    public void runWhenReady(Runnable task) {
        if (released) {
            task.run();
        } else {
            if (this.pendingTasks != null) {
                this.pendingTasks.add(task);
            }
        }
    }

    public boolean isReleased() {
        return this.released;
    }

    public void release() {
        this.released = true;

        // The pool is static: a second instance (the home screen opened again) finds it gone, and
        // still runs its own tasks below.
        if (viewPool != null) {
            for (Map.Entry<Integer, Stack<View>> entry : viewPool.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Stack<View> stack = entry.getValue();
                if (stack == null) {
                    continue;
                }
                stack.clear();
            }
            viewPool.clear();
            viewPool = null;
        }

        // Tasks run in the order they were added, then the list is cleared and set to null;
        // runWhenReady still works afterwards because released is already true.
        if (this.pendingTasks == null || this.pendingTasks.isEmpty()) {
            return;
        }

        for (Runnable task : this.pendingTasks) {
            task.run();
        }
        this.pendingTasks.clear();
        this.pendingTasks = null;
    }
}
