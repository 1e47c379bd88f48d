package net.calnevio.store.runtime.util;

import android.content.pm.ApplicationInfo;

import app.context.AppContext;

import net.calnevio.store.ahacomponent.KvStore;

/**
 * Switches for debug builds and the test environment chosen in TestSwitchActivity
 * ("key.mock.env"), the browse-mode state left by the privacy consent, and whether the main
 * process reported itself running to the game processes. Every debug switch is off in a release
 * build.
 */
public final class DebugUtil {

    private static volatile boolean running;

    private DebugUtil() {
    }

    public static boolean isDebugBuild() {
        return (AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return isDebugBuild();
    }

    public static boolean isDebugMode() {
        return isDebugBuild();
    }

    public static boolean isDebugEnabled() {
        return isDebugBuild();
    }

    public static boolean isTestEnv() {
        return "test".equals(KvStore.getString("key.mock.env", "release"));
    }

    public static boolean isTestMode() {
        return isTestEnv();
    }

    public static boolean isInternal() {
        return isDebugBuild() && KvStore.getBoolean("key.debug.internal", false);
    }

    public static boolean useActivityScope() {
        return isDebugBuild() && KvStore.getBoolean("key.debug.activity.scope", false);
    }

    public static boolean isReminderDisabled() {
        return isDebugBuild() && KvStore.getBoolean("key.debug.reminder.disabled", false);
    }

    /** In a debug build, once consent was given, the consent screen may be skipped. */
    public static boolean isSkipGdpr() {
        return isDebugBuild() && KvStore.getBoolean("key.debug.gdpr.agreed", false);
    }

    public static void recordAgree() {
        KvStore.putBoolean("key.debug.gdpr.agreed", true);
    }

    public static void recordDisagree() {
        KvStore.putBoolean("key.debug.gdpr.agreed", false);
    }

    public static void enterBrowseMode() {
        KvStore.putBoolean("key.browse.mode", true);
    }

    public static void exitBrowseMode() {
        KvStore.putBoolean("key.browse.mode", false);
    }

    public static boolean isInBrowseMode() {
        return KvStore.getBoolean("key.browse.mode", false);
    }

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    public static boolean isRunning() {
        return running;
    }
}
