/*
 * Immutable snapshot of app-wide values taken from an AppInfoBuilder. Channel, device id, scheme,
 * times and extras are copied from the builder. The country falls back to the first configured
 * locale when the builder has none. Package name, version name, version code and process name are
 * read from the platform during construction. The constructor throws IllegalStateException when
 * the package's own PackageInfo cannot be found.
 */
package app.context;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    public final Application application;
    public final String packageName;
    public final String processName;
    public final String country;
    public final String scheme;

    /**
     * Copied from AppInfoBuilder.setTimes; each stays 0 when never set there.
     */
    public final long installTime;
    public final long updateTime;
    public final long lastOpenTime;
    /** SystemClock.elapsedRealtime() when this process's app info was made, at its start. */
    public final long launchElapsedTime = SystemClock.elapsedRealtime();

    /**
     * Separate from the final time fields; only initTimes writes these.
     */
    private long cachedInstallTime;
    private long cachedUpdateTime;
    private long cachedOpenTime;

    public final String deviceId;
    public final String channel;
    public final long versionCode;
    public final String versionName;

    private final Map<String, Object> extras;

    public AppInfo(AppInfoBuilder builder) {
        application = builder.application;
        channel = builder.channel;
        deviceId = builder.deviceId;
        scheme = builder.scheme;

        installTime = builder.installTime;
        updateTime = builder.updateTime;
        lastOpenTime = builder.lastOpenTime;

        String tempCountry;
        // A null or empty builder country falls back to the locale, for example a first locale of
        // en-US gives US; a locale without a region gives an empty string.
        if (TextUtils.isEmpty(builder.country)) {
            Configuration configuration = builder.application.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempCountry = configuration.getLocales().get(0).getCountry();
            } else {
                tempCountry = configuration.locale.getCountry();
            }
        } else {
            tempCountry = builder.country;
        }
        country = tempCountry;

        packageName = builder.application.getPackageName();

        PackageInfo packageInfo = queryPackageInfo(builder.application);

        versionName = packageInfo.versionName;
        versionCode = getVersionCode(packageInfo);

        // AppContext.getProcessName does not read AppContext params, so it can be called here
        // while init is still building this object.
        processName = AppContext.getProcessName();
        // Copied into a new map, so putExtra calls on the builder after build do not change this
        // AppInfo.
        extras = new HashMap<>(builder.extras);
    }

    private static PackageInfo queryPackageInfo(Application application) {
        String packageName = application.getPackageName();
        PackageManager packageManager = application.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the basic package info only; a missing package is printed and then
            // turned into an IllegalStateException with no message.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            throw new IllegalStateException();
        }
        return packageInfo;
    }

    private static long getVersionCode(PackageInfo packageInfo) {
        // From API 28 the long version code is used, which can carry more than the int field below
        // can.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        } else {
            return packageInfo.versionCode;
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * result, not here; an unknown key returns null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getExtra(String key) {
        Object object = extras.get(key);
        return (T) object;
    }

    /**
     * Each value is kept from the first call that passes a non-zero value: initTimes(100, 200,
     * 300) then initTimes(5, 6, 7) leaves 100, 200 and 300.
     */
    public void initTimes(long installTime, long updateTime, long lastOpenTime) {
        if (cachedInstallTime == 0) {
            cachedInstallTime = installTime;
        }
        if (cachedUpdateTime == 0) {
            cachedUpdateTime = updateTime;
        }
        if (cachedOpenTime == 0) {
            cachedOpenTime = lastOpenTime;
        }
    }
}
