package net.calnevio.store.ahacomponent;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import app.context.AppContext;

/**
 * The country and language the app works for. The country is the one chosen on the test screen
 * (kept under key.current.country.code), else the SIM's, the network's or the locale's country.
 */
public final class CountryProvider {

    private static final String KEY_COUNTRY = "key.current.country.code";

    private static volatile String country;

    private CountryProvider() {
    }

    public static void setCountry(String countryCode) {
        country = countryCode;
    }

    /**
     * The chosen country, or null when none was chosen.
     */
    public static String getCurrentCountryCode() {
        String code = country;
        if (code == null) {
            code = KvStore.getString(KEY_COUNTRY, null);
            country = code;
        }
        return TextUtils.isEmpty(code) ? null : code;
    }

    public static String getSystemCountry() {
        return getSystemCountry(AppContext.getApplication());
    }

    private static String getSystemCountry(Context context) {
        String iso = null;
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    public static String getCountry(Context context) {
        String code = getCurrentCountryCode();
        return code != null ? code : getSystemCountry(context);
    }

    public static String getCountry() {
        return getCountry(AppContext.getApplication());
    }

    public static String getCountryCode() {
        return getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The device's total memory in bytes, as text.
     */
    public static String getRam() {
        ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }
}
