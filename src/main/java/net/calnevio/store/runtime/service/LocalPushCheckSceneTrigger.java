/*
 * Decides whether a scene event such as screen lock, unlock or going to background should start a
 * local-push check. checkScene filters on a worker thread. Screen events are throttled to one
 * check per 30 seconds through the shared lastScreenEventTime, and any action is dropped when the
 * stored push config limits are reached. An action that passes is reported and handed to a
 * PushDispatchTask on the main looper. The SceneCallback fires directly when an action is skipped;
 * otherwise PushDispatchCallback fires it once the engine delivers content.
 */
package net.calnevio.store.runtime.service;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.config.LegacyParcelableConfig;
import net.calnevio.store.bean.NotificationBaseContent;
import net.calnevio.store.bean.PushGlobalConfigResponse;
import net.calnevio.store.runtime.localpush.LocalPushStats;
import net.calnevio.store.statistics.ProcessSourceTracker;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.DateUtil;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.util.lifecycle.BackFrontGroundTask;

public class LocalPushCheckSceneTrigger {

    /**
     * Holds the elapsedRealtime of the last screen event that passed the throttle. The lock,
     * screen-on and unlock sources share it, so a lock accepted at 100000 ms followed by an unlock
     * at 120000 ms is throttled.
     */
    private static long lastScreenEventTime;

    public interface SceneCallback {
        void onFinished();
    }

    /**
     * An empty action finishes at once on the caller's thread; any other action is checked off the
     * caller's thread.
     */
    public static void checkScene(String action, SceneCallback callback) {
        if (TextUtils.isEmpty(action)) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        ThreadUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                if (isThrottled(action)) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                } else {
                    LocalPushStats.reportCheck(action);
                    dispatchPush(action, callback);
                }
            }
        });
    }

    public static void triggerOnBackground() {
        AppLifecycle.addTask(new BackFrontGroundTask(-1) {
            @Override
            public void run() {
                Application context = AppContext.getApplication();
                if (!ProcessSourceTracker.isAppInForeground(context)) {
                    LocalPushTriggerReceiver.triggerLocalPush(context, "Background");
                }
            }
        });
    }

    /**
     * 检查是否应该节流
     */
    private static boolean isThrottled(String source) {
        // A throttled event does not move lastScreenEventTime, so the 30 s window counts from the
        // last accepted event, not from the last attempt.
        if ("LockScreen".equals(source) || "ScreenOn".equals(source)) {
            // 锁屏/解屏操作 30s 只允许检测一次
            long now = SystemClock.elapsedRealtime();
            if (now - lastScreenEventTime < 30000) {
                return true;
            }
            lastScreenEventTime = now;
        } else if ("UnlockScreen".equals(source)) {
            long now = SystemClock.elapsedRealtime();
            if (now - lastScreenEventTime < 30000) {
                return true;
            }
            lastScreenEventTime = now;
        }

        return isPushLimited();
    }

    /**
     * With no stored config nothing is limited. Otherwise a push is blocked when now minus the
     * TaskDao's max sequence is below pushIntervalTime, or when today's count from
     * countRecordsBetween over the DateUtil day range has reached pushMaxShowNum. For example,
     * pushMaxShowNum 3 with 3 records today blocks.
     */
    private static boolean isPushLimited() {
        PushGlobalConfigResponse config = LegacyParcelableConfig.getParcelable("pushGlobalConfig", PushGlobalConfigResponse.class);
        if (config == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        long[] triple = DateUtil.getDayRange(now);
        int pushCount = DaoProvider.getTaskDao().countRecordsBetween(triple[0], triple[1]);
        long lastPushTime = DaoProvider.getTaskDao().getMaxSequence();
        return now - lastPushTime < config.pushIntervalTime
                       || pushCount >= config.pushMaxShowNum;
    }

    private static void dispatchPush(String action, SceneCallback callback) {
        long startCalculatePushTime = System.currentTimeMillis();
        // The start time is taken before posting, so the duration reported later includes the time
        // the task waits in the main-thread queue.
        new Handler(Looper.getMainLooper()).post(new PushDispatchTask(action, startCalculatePushTime, callback));
    }

    static void recordPush(NotificationBaseContent content, String action, long startCalculatePushTime) {
        LocalPushStats.reportConditionMatch(content, action, startCalculatePushTime);
    }
}
