/*
 * Keeps launcher badge counters as JSON in the default key-value store and pushes their sum to the
 * home-screen launcher. Each public mark or clear call wraps a RedDotUpdater and passes it to
 * dispatchUpdate, which rejects non-main processes and hands applyUpdater to ThreadUtils.
 * applyUpdater loads the stored counters, lets the updater change them, and saves and pushes the
 * new total only when something changed. sendBadgeCount then sends that total to the launcher in a
 * further task.
 */
package net.calnevio.store.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.context.AppContext;
import app.json2.JsonParser;
import app.storage.KvStores;
import net.calnevio.store.ahacomponent.util.AhaHome;
import net.calnevio.store.bean.LauncherRedDotCount;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.lifecycle.AppLifecycle;
import net.calnevio.store.view.activity.MainActivity;

public class RedDotManager {
    private static final String TAG = "LauncherReminder";
    private static final String BADGE_TAG = "RedBadge";
    private static final String KEY_RED_DOT_INFO = "key_launcher_red_dot_info";

    /**
     * Sets selfUpgrade to 1 and sends one Mark event; when it is already 1 nothing is saved, sent
     * or pushed, so repeat calls do not report twice.
     */
    public static void markSelfUpgrade() {
        dispatchUpdate(false, new RedDotUpdater() {
            @Override
            public RedDotChange computeChange(LauncherRedDotCount data) {
                RedDotChange change = new RedDotChange(data);
                boolean showPointInAhaStore = data.selfUpgrade == 1;
                if (showPointInAhaStore) {
                    change.changed = false;
                } else {
                    change.changed = true;
                    data.selfUpgrade = 1;
                    EventClientProvider.getClient().newEvent()
                            .setEventFlags(131072L)
                            .setAction("Mark")
                            .getHeaderElement()
                            .setType("CornerMark")
                            .setDetail("SelfUpdate")
                            .buildEvent();
                }
                return change;
            }
        });
    }

    /**
     * Same as markSelfUpgrade but for the taskCenter counter, with TaskRemind as the event detail.
     */
    public static void markTaskCenter() {
        dispatchUpdate(false, new RedDotUpdater() {
            @Override
            public RedDotChange computeChange(LauncherRedDotCount data) {
                RedDotChange change = new RedDotChange(data);
                boolean showPointInAhaStore = data.taskCenter == 1;
                if (showPointInAhaStore) {
                    change.changed = false;
                } else {
                    change.changed = true;
                    data.taskCenter = 1;
                    EventClientProvider.getClient().newEvent()
                            .setEventFlags(131072L)
                            .setAction("Mark")
                            .getHeaderElement()
                            .setType("CornerMark")
                            .setDetail("TaskRemind")
                            .buildEvent();
                }
                return change;
            }
        });
    }

    private static void applyUpdater(RedDotUpdater updater) {
        JsonParser parser = new JsonParser();
        MMKV cacheStore = KvStores.defaultStore();
        // This stored JSON is the only state shared by every update.
        String str = cacheStore.decodeString(KEY_RED_DOT_INFO, null);
        // A missing, empty or unparsable value leaves this fresh default object in place.
        LauncherRedDotCount data = new LauncherRedDotCount();
        if (!TextUtils.isEmpty(str)) {
            try {
                data = parser.fromJson(str, LauncherRedDotCount.class);
            } catch (Exception e) {
                // empty
            }
        }
        RedDotChange change = updater.computeChange(data);
        if (Log.isLoggable(BADGE_TAG, Log.DEBUG)) {
            Log.d(BADGE_TAG, "redDotChanged() -> change:" + change.changed + " data:" + change.data);
        }
        // An unchanged result skips both the write and the launcher update.
        if (change.changed) {
            if (change.data == null) {
                cacheStore.removeValueForKey(KEY_RED_DOT_INFO);
            } else {
                cacheStore.encode(KEY_RED_DOT_INFO, parser.toJson(change.data));
            }
            updateBadgeCount(change.data);
        }
    }

    private static int updateBadgeCount(LauncherRedDotCount data) {
        // Example: comment 2, liked 1, gameDynamic 0, selfUpgrade 1 and taskCenter 0 give a badge
        // of 4.
        final int count = data.comment
                + data.liked + data.gameDynamic + data.selfUpgrade + data.taskCenter;
        sendBadgeCount(AppContext.getApplication(), count);
        return count;
    }

    private static void updateLauncherBadge(Context context, int count) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", MainActivity.class.getName());
            bundle.putInt("badgenumber", count);
            String home = AhaHome.getHomePackageName();
            // The content provider is chosen by a substring of the home package name; with any
            // other or unknown launcher no call is made, and errors from the call are ignored.
            if (home != null && home.contains("XOSLauncher")) {
                // XOS
                context.getContentResolver().call(
                        Uri.parse("content://com.transsion.XOSLauncher.unreadprovider"), "change_badge", null, bundle);
            } else if (home != null && home.contains("hilauncher")) {
                // HiOS
                context.getContentResolver().call(
                        Uri.parse("content://com.transsion.hilauncher.unreadprovider"), "change_badge", null, bundle);
            } else if (home != null && home.contains("com.transsion.itel.launcher")) {
                //ItelOS
                context.getContentResolver().call(
                        Uri.parse("content://com.transsion.itel.launcher.unreadprovider"), "change_badge", null, bundle);
            }
        } catch (Exception e) {
            // empty
        }
    }

    /**
     * computeChange receives the loaded counters and may change them in place; it runs inside
     * applyUpdater.
     */
    public interface RedDotUpdater {
        RedDotChange computeChange(LauncherRedDotCount data);
    }

    private static boolean isInSubProcess() {
        // The main process is the one named after the package; any other process counts as a
        // sub-process.
        return !AppContext.getPackageName().equals(AppContext.getProcessName());
    }

    private static void dispatchUpdate(boolean honorForegroundState, RedDotUpdater updater) {
        // This check runs before the null check, so even a null updater throws outside the main
        // process.
        if (isInSubProcess()) {
            throw new IllegalStateException("notification cur only on main process. cur process = " + AppContext.getProcessName());
        }
        if (Log.isLoggable(BADGE_TAG, Log.DEBUG)) {
            String msg = "redDotChanged()-> " + updater + " , checkOnForeground = " + honorForegroundState;
            Log.d(TAG, msg);
            Log.d(BADGE_TAG, msg);
        }
        if (updater == null) {
            return;
        }
        // Every caller in this class passes false, so updates apply whether or not the app is in
        // the foreground.
        if (honorForegroundState && AppLifecycle.isForeground()) {
            return;
        }
        ThreadUtils.execute(() -> applyUpdater(updater));
    }

    private static void sendBadgeCount(Context context, int count) {
        // The launcher call runs as its own task, apart from the one that saved the counters.
        ThreadUtils.execute(() -> updateLauncherBadge(context, count));
    }

    /**
     * Resets selfUpgrade to 0 when it is set; unlike marking, clearing sends no event.
     */
    public static void clearSelfUpgrade() {
        dispatchUpdate(false, new RedDotUpdater() {
            @Override
            public RedDotChange computeChange(LauncherRedDotCount data) {
                RedDotChange change = new RedDotChange(data);
                boolean showPointInAhaStore = data.selfUpgrade == 0;
                if (showPointInAhaStore) {
                    change.changed = false;
                } else {
                    change.changed = true;
                    data.selfUpgrade = 0;
                }
                return change;
            }
        });
    }

    /**
     * Mirror of clearSelfUpgrade for taskCenter.
     */
    public static void clearTaskCenter() {
        dispatchUpdate(false, new RedDotUpdater() {
            @Override
            public RedDotChange computeChange(LauncherRedDotCount data) {
                RedDotChange change = new RedDotChange(data);
                boolean showPointInAhaStore = data.taskCenter == 0;
                if (showPointInAhaStore) {
                    change.changed = false;
                } else {
                    change.changed = true;
                    data.taskCenter = 0;
                }
                return change;
            }
        });
    }

    /**
     * Result of an updater: data is the same object handed in, and changed starts false, so an
     * updater must set it for the change to be saved.
     */
    public static class RedDotChange {
        public boolean changed;
        public LauncherRedDotCount data;

        public RedDotChange(LauncherRedDotCount data) {
            this.data = data;
        }
    }
}
