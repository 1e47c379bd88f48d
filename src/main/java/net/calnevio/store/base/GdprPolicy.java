/*
 * Works out a GDPR status, caches it in a static field and exposes it to statistics as an
 * ActivityReporter. The status comes from the stored "gdpr_sp" flag or, when that is false, from
 * the country, the device mobile country code and a remote switch. isGdprRequired caches the first
 * non-null answer and limits main-thread queries to one per second.
 */
package net.calnevio.store.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.config.ConfigSources;
import net.calnevio.store.statistics.ActivityReporter;
import net.calnevio.store.view.activity.RequestGDPRActivity;

import app.context.AppContext;
import app.storage.KvStores;

public class GdprPolicy implements ActivityReporter {
    /**
     * null means unknown; isGdprRequired stops querying once this holds a value.
     */
    public static volatile Boolean gdprAccepted;


    private static long lastCheckTime = 0;

    public static boolean isGdprMcc(int mcc) {
        // Linear search over a fixed list; any unlisted code gives false, including 0 when the
        // configuration has none.
        int[] mccs = {232, 206, 284, 219, 280, 230, 238, 248, 244, 208, 262, 202, 216, 272, 222, 247, 246, 270, 294, 278, 204, 260, 268, 226, 231, 293, 214, 240, 234, 235, 460};
        boolean validMcc = false;
        for (int i = 0; i < mccs.length; i++) {
            if (mccs[i] == mcc) {
                validMcc = true;
                break;
            }
        }
        return validMcc;
    }


    /**
     * Returns null when nothing was stored and the status is not granted.
     */
    private static Boolean queryGdprStatus() {
        Application application = AppContext.getApplication();
        MMKV mmkv = KvStores.defaultStore();
        boolean hasGdprKey = mmkv.containsKey("gdpr_sp");
        boolean gdprAccess = mmkv.decodeBool("gdpr_sp", false);
        boolean result = gdprAccess;
        if (!gdprAccess) {
            String country = CountryProvider.getCountry(application);
            if (!TextUtils.isEmpty(country)
                    && !GdprPolicy.isGdprMccOf(AppContext.getApplication())
                    && !GdprPolicy.isGdprConfigEnabled()) {
                // True when the country is known, the device code is unlisted and the remote
                // switch is off; the switch defaults to true, so without remote data this stays
                // false.
                result = true;
            }
        }
        if (!result && !hasGdprKey) {
            // With no stored key and an empty country the result is null, so isGdprRequired
            // returns false and queries again later.
            return null;
        }
        return result;
    }


    public static boolean isGdprRequired() {
        Boolean gdpr = gdprAccepted;
        if (gdpr == null) {
            long curTime = SystemClock.elapsedRealtime();
            if (net.calnevio.store.thread.ThreadUtils.isMainThread()) {
                // A main-thread call 500 ms after the last query returns false without querying;
                // off the main thread every call queries.
                if (curTime - lastCheckTime > 1000) {
                    lastCheckTime = curTime;
                    gdpr = queryGdprStatus();
                    gdprAccepted = gdpr;
                }
            } else {
                lastCheckTime = curTime;
                gdpr = queryGdprStatus();
                gdprAccepted = gdpr;
            }
        }
        return gdpr == null ? false : gdpr;
    }


    public static boolean isGdprMccOf(Context context) {
        return isGdprMcc(context.getResources().getConfiguration().mcc);
    }


    private static boolean isGdprConfigEnabled() {
        return ConfigSources.firebaseSource()
                .setKey("aha_gdpr_status")
                .setRequireDataSources(1)
                .setDefaultValue(Boolean.TRUE)
                .build()
                .getBoolean();
    }


    @Override
    public boolean isReportable() {
        return isGdprRequired();
    }

    @Override
    public void reportPage(Activity activity, boolean force, boolean isLaunch, boolean needCallback) {
        RequestGDPRActivity.requestGdpr(activity, force, isLaunch, needCallback);
    }
}
