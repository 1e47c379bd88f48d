package net.calnevio.store.receiver;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import java.util.Map;

import app.context.AppContext;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.KvStore;

/**
 * Usage access (the system's app usage statistics): whether the user granted it, the time spent in
 * an installed game, and the one-time guide that asks for it.
 */
public final class UsageStatsHelper {
    private static final String KEY_GUIDE_SHOWN = "usage_access_guide_shown";
    private static volatile Map<String, UsageStats> cache;

    private UsageStatsHelper() {
    }

    public static boolean isUsageAccessGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** The guide shows once, while usage access is not granted. */
    public static boolean shouldShowGuide() {
        return !isUsageAccessGranted(AppContext.getApplication()) && !KvStore.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void onGuideShown() {
        KvStore.putBoolean(KEY_GUIDE_SHOWN, true);
    }

    /** Access was granted or taken back: the usage read before no longer holds. */
    public static void onPermissionChanged() {
        cache = null;
    }

    /** Time in the foreground of an installed package over the last year (0 without access or use). */
    public static long getPlayTime(Context context, String packageName) {
        Map<String, UsageStats> stats = cache;
        if (stats == null) {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null || !isUsageAccessGranted(context)) {
                return 0;
            }
            long now = System.currentTimeMillis();
            stats = manager.queryAndAggregateUsageStats(now - 365L * 24 * 3600 * 1000, now);
            cache = stats;
        }
        UsageStats usage = packageName == null ? null : stats.get(packageName);
        return usage == null ? 0 : usage.getTotalTimeInForeground();
    }

    /** Hours and minutes, or minutes under an hour. */
    public static String formatPlayTime(long millis) {
        long minutes = millis / 60000;
        Context context = AppContext.getApplication();
        if (minutes >= 60) {
            return context.getString(R.string.play_time_hours, (int) (minutes / 60), (int) (minutes % 60));
        }
        return context.getString(R.string.play_time_minutes, (int) minutes);
    }
}
