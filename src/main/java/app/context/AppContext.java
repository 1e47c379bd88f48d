/*
 * Holds one process-wide AppInfo, set once by init and read through static accessors that throw
 * NullPointerException until init has run, except getParams and getApplicationOrNull, which return
 * null instead. init must come before initComponents, which hands that same AppInfo to
 * StartupManager at most once per process. getProcessName asks the platform on API 28 and above
 * and uses reflection below that, caching the reflected name; isMainProcess compares that name
 * with the package name.
 */
package app.context;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppContext {
    private static String cachedProcessName;
    /**
     * Volatile so that callers reading outside the lock see the AppInfo published by init; it
     * stays null until init runs.
     */
    private static volatile AppInfo params;

    public static AppInfo getParams() {
        return params;
    }

    public static Application getApplicationOrNull() {
        AppInfo appInfo = getParams();
        return appInfo == null ? null : appInfo.application;
    }

    /**
     * The second read happens under the same lock that init holds while building, so a caller
     * racing a concurrent init waits for it and gets its value instead of throwing.
     */
    public static AppInfo requireParams() {
        AppInfo instance = params;
        if (instance == null) {
            synchronized (AppContext.class) {
                instance = params;
                if (instance == null) {
                    throw new NullPointerException("invoke init method first");
                }
            }
        }
        return instance;
    }

    public static Application getApplication() {
        return requireParams().application;
    }

    public static String getPackageName() {
        return requireParams().packageName;
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Only the reflected path is cached; a null result is not kept, so the next call repeats
        // the lookup.
        String processName = cachedProcessName;
        if (processName != null) {
            return processName;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            String name = (String) method.invoke(null);
            cachedProcessName = name;
            return name;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            e.printStackTrace();
            // Any reflection failure becomes an IllegalStateException, so callers below API 28,
            // including the AppInfo constructor, must expect it.
            throw new IllegalStateException(e);
        }
    }

    public static Resources getResources2() {
        return getApplication().getResources();
    }

    public static long getVersionCode() {
        return requireParams().versionCode;
    }

    public static String getVersionName() {
        return requireParams().versionName;
    }

    public static boolean isMainProcess() {
        return getPackageName().equals(getProcessName());
    }

    public static String getScheme() {
        return requireParams().scheme;
    }

    /**
     * Only the first call builds; later calls return without touching their builder, even if its
     * values differ.
     */
    public static void init(AppInfoBuilder appInfoBuilder) {
        if (params != null) {
            return;
        }
        synchronized (AppContext.class) {
            if (params == null) {
                params = appInfoBuilder.build();
            }
        }
    }

    /**
     * Set before initAll runs, so a second call returns early; if initAll throws, the flag stays
     * set and a later call does not run the components again.
     */
    private static volatile boolean started;

    public static void initComponents() {
        AppInfo info = params;
        if (info == null) {
            throw new IllegalStateException("invoke setInitializeParams method first");
        }
        if (started) {
            return;
        }
        synchronized (AppContext.class) {
            if (started) {
                return;
            }
            started = true;
            StartupManager.getInstance().initAll(info);
        }
    }
}
