/*
 * Home-screen widget provider for the continue-playing widget, turning launcher broadcasts into
 * refresh work and usage events. onUpdate detects a device reboot through checkReboot and
 * refreshes at once with the boot-scoped store; otherwise it enqueues UpdateWidgetWork, and a
 * custom update action reaches the same queue from onReceive. onEnabled pairs the first widget
 * instance with a pending pin time from pendingPinTimes. If that pin was recent it reports the
 * event, and if the app is also in the foreground it opens a success screen. onDisabled clears the
 * cached played-game lists when no instance remains.
 */
package net.calnevio.store.receiver;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.system.Os;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.download.WidgetDataStore;
import app.context.AppContext;
import app.route.RouteRequest;

import java.util.LinkedList;
import java.util.Set;

import net.calnevio.store.ahacomponent.RouteNavigator;
import net.calnevio.store.lanrolix.widget.LanroLixCache;
import net.calnevio.store.view.activity.WidgetPinSuccessActivity;
import net.calnevio.store.runtime.work.UpdateWidgetWork;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.sunbird.SunbirdReporter;
import net.calnevio.store.util.lifecycle.AppLifecycle;

/**
 * 继续游玩 widget
 */
public class PlayedGameAppWidgetProvider extends AppWidgetProvider {

    /** A played time as the widget's pages show it: "2h 5min", "5min", or "<1min". */
    public static String formatPlayedTime(long millis) {
        // Integer division truncates, so 125 minutes (7,500,000 ms) gives "2h 5min" and 59,999 ms
        // gives "<1min"; negative input also yields "<1min".
        long minutes = millis / 60_000L;
        if (minutes < 1) return "<1min";
        return minutes >= 60 ? (minutes / 60) + "h " + (minutes % 60) + "min" : minutes + "min";
    }

    /**
     * Queue of pin start times in elapsedRealtimeNanos units; static, so it is shared across
     * provider instances, and every access must hold its lock as onEnabled does.
     */
    private static final LinkedList<Long> pendingPinTimes = new LinkedList<>();

    /**
     * The argument is the time since boot; returns the widget store, left open for the caller,
     * only when a reboot is detected, and null otherwise.
     */
    private static MMKV checkReboot(long wallTimeMs) {
        if (wallTimeMs >= 300_000) return null; // 开机超过 5 分钟，不视为重启
        // 父进程 id 变化，或开机时长不大于上次记录的值，视为手机重启
        int ppid = Os.getppid();
        // Packs the parent pid into the low 32 bits and the uptime into the high 32 bits, e.g. pid
        // 1234 and 90,000 ms become (90000 << 32) | 1234; the previous value is read before it is
        // overwritten.
        long legacy = packLongs(ppid, wallTimeMs);
        MMKV widgetCache = WidgetDataStore.getWidgetCache();
        long prev = widgetCache.decodeLong("rebootInfo");
        widgetCache.encode("rebootInfo", legacy);
        int[] prevInfo = unpackLongs(prev);
        // A reboot is assumed when the parent pid differs or the uptime did not grow since the
        // last record.
        boolean reboot = prevInfo[0] != ppid || wallTimeMs <= prevInfo[1];
        // The store is closed here only in the non-reboot case; on reboot it is returned open and
        // ownership passes to the caller.
        if (!reboot) widgetCache.close();
        return reboot ? widgetCache : null;
    }

    public static class BootCompletedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
            // After boot the refresh runs with no boot-scoped store.
            UpdateWidgetWork.refreshWidgets(context, null);
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Milliseconds since the launch time recorded in the app params; used only for the log
        // line.
        long wallTimeMs = SystemClock.elapsedRealtime() - AppContext.getParams().launchElapsedTime;
        Log.d("LifecycleLog", "onDeleted()-> wall time " + wallTimeMs + " ms");
        EventClientProvider.getClient()
                .newEvent()
                .setAction("Delete")
                .setRealTime(true)
                .setSourceName("Widget")
                .getHeaderElement().setName("ContinuePlaying").getBuilder()
                .buildEvent();
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        long wallTimeMs = SystemClock.elapsedRealtime() - AppContext.getParams().launchElapsedTime;
        Log.d("LifecycleLog", "onDisabled()-> wall time " + wallTimeMs + " ms");

        MMKV mmkv = WidgetDataStore.getWidgetCache();
        // onDisabled runs when the last instance is removed, so both cached game lists are dropped
        // and the store is closed afterwards.
        mmkv.removeValueForKey("playedH5Games");
        mmkv.removeValueForKey("playedH5Games2");
        mmkv.close();
        EventClientProvider.getClient().newEvent()
                .setRealTime(true)
                .setSourceName("Widget")
                .getHeaderElement().setName("ContinuePlaying").getBuilder()
                .setAction("Disabled")
                .buildEvent();
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Marks in the cache that a widget was created, before the pin-time checks can return
        // early.
        LanroLixCache.getCache().putBoolean("create_widget", true);
        int id = System.identityHashCode(this);
        long wallTimeMs = SystemClock.elapsedRealtime() - AppContext.getParams().launchElapsedTime;
        Log.d("LifecycleLog", "onEnabled()-> " + id + " , wall time " + wallTimeMs + " ms");

        long pinTime;
        synchronized (pendingPinTimes) {
            Long polled;
            // Takes the oldest pending time, if any; an empty queue yields 0, which ends the
            // method below without reporting.
            pinTime = pendingPinTimes.size() > 0 && (polled = pendingPinTimes.pollFirst()) != null
                    ? polled : 0;
        }
        if (pinTime <= 0) return;
        long currentElapsedNs = SystemClock.elapsedRealtimeNanos();

        // Both sides are nanoseconds since boot; e.g. a pin recorded at 10 s uptime is ignored
        // from 190 s onward.
        if (pinTime + 180_000_000_000L <= currentElapsedNs) return; // 等待超时，3 分钟

        SunbirdReporter.report(EventClientProvider.getClient().newEvent()
                .setAction("Enabled")
                .setRealTime(true)
                .setTags(new String[]{"apSbVuid"})
                .setSourceName("Widget")
                .getHeaderElement().setName("ContinuePlaying").getBuilder()
                .buildEvent(), "add_to_desktop");
        // The event is reported even in the background; only the success screen needs the app in
        // front.
        if (!AppLifecycle.isForeground()) return;
        // 本应用的微件添加成功后弹出提示
        Activity activity = AppLifecycle.findAliveActivity(RouteNavigator.getInstance().activityRef);
        // Prefers a live activity from the navigator's reference so the screen starts from an
        // activity context, falling back to the receiver's context.
        context = activity != null ? activity : context;
        new RouteRequest.Builder((Object) context).navigateToClass(WidgetPinSuccessActivity.class);
    }

    private static int[] unpackLongs(long l) {
        // Inverse of packLongs: index 0 is the low 32 bits (pid), index 1 the high 32 bits (uptime
        // ms).
        return new int[]{(int) (l & 0xFFFFFFFFL), (int) (l >>> 32)};
    }

    private static long packLongs(long x, long y) {
        // A round trip needs x in 0..2^32-1 and y below 2^31, which holds for a pid and for the
        // uptimes under 5 minutes that checkReboot lets through.
        return (x) | (y << 32);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        long awakeTime = SystemClock.elapsedRealtime();
        int id = System.identityHashCode(this);
        long wallTimeMs = awakeTime - AppContext.getParams().launchElapsedTime;
        Log.d("LifecycleLog", "onUpdate()-> " + id + " , wall time " + wallTimeMs + " ms");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        boolean whetherRefreshed = false;
        // awakeTime is the raw uptime, not the launch-relative value logged above, so checkReboot
        // sees time since boot.
        MMKV bootScopeStorage = checkReboot(awakeTime);
        if (bootScopeStorage != null) { // 手机重启
            Log.d("PlayedGameWidget", "onUpdate()-> is reboot");
            whetherRefreshed = UpdateWidgetWork.refreshWidgets(context, bootScopeStorage);
        }

        // 未刷新时，开启任务刷新桌面 widget
        if (!whetherRefreshed)
            UpdateWidgetWork.enqueueWork(awakeTime);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        if (newOptions != null) {
            Set<String> keys = newOptions.keySet();
            // Logs each option and returns, so the bare log line below is written only when there
            // are no options.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Log.d("LifecycleLog", "onAppWidgetOptionsChanged()-> " + key + " = " + newOptions.get(key));
                }
                return;
            }
        }
        Log.d("LifecycleLog", "onAppWidgetOptionsChanged()-> ");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] appWidgetIds) {
        super.onRestored(context, oldWidgetIds, appWidgetIds);
        long wallTimeMs = SystemClock.elapsedRealtime() - AppContext.getParams().launchElapsedTime;
        Log.d("LifecycleLog", "onRestored()-> wall time " + wallTimeMs + " ms");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The custom action schedules work only when at least one instance of this provider
        // exists, and it skips super.onReceive, so the framework does not dispatch it to onUpdate.
        if ((context.getPackageName() + ".action.APPWIDGET_UPDATE").equals(action)) {
            AppWidgetManager appWidgetManager =
                    (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
            int[] appWidgetIds =
                    appWidgetManager.getAppWidgetIds(
                            new ComponentName(context, PlayedGameAppWidgetProvider.class)
                    );
            if (appWidgetIds != null && appWidgetIds.length > 0) {
                UpdateWidgetWork.enqueueWork(SystemClock.elapsedRealtime());
            }
        } else {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> keys = extras.keySet();
                if (keys.size() > 0) {
                    for (String key : keys) {
                        Log.d("PlayedGameWidget", "onReceive: " + key + " = " + extras.get(key));
                    }
                } else {
                    Log.d("PlayedGameWidget", "onReceive: size is 0");
                }
            } else {
                Log.d("PlayedGameWidget", "onReceive: extras is null");
            }
            // Other broadcasts, including the standard widget actions, go to AppWidgetProvider,
            // which dispatches them to the callbacks above.
            super.onReceive(context, intent);
        }
    }
}
