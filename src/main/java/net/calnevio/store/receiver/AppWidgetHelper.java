/*
 * Decides whether to prompt the user to pin a home-screen widget, and remembers when that last
 * happened. tryShowPinPrompt reads the stored creation times from MMKV through readCreateTimes and
 * compares the last one with today using toDateInt. It then checks the locale country against
 * SUPPORTED_COUNTRIES and that neither widget provider has instances, and only then writes the new
 * time with saveCreateTime and fires the callback. getUnsupportedReason is a separate check that
 * names the first platform or state condition blocking a pin request. Times are kept under one key
 * as a byte array of 8-byte longs.
 */
package net.calnevio.store.receiver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.tencent.mmkv.MMKV;

import app.context.AppContext;
import app.storage.KvStores;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.calnevio.store.util.lifecycle.AppLifecycle;

public class AppWidgetHelper {

    /**
     * Two-letter upper-case region codes; isSupportedCountry matches them case-sensitively with
     * List.contains, so "cn" or null gives false.
     */
    public static final List<String> SUPPORTED_COUNTRIES = Arrays.asList("CN", "TW", "HK");

    /**
     * 为 null 代表支持桌面小部件引导添加
     */
    public static String getUnsupportedReason(AppWidgetManager widgetManager, ComponentName widgetProvider) {
        // Checks run in a fixed order and only the first failing one is reported; pin requests
        // need API 26, and this check also guards the isRequestPinAppWidgetSupported call below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return "system version below 8.0";
        if (!widgetManager.isRequestPinAppWidgetSupported())
            return "launch not support";
        // isWidgetAbsent is false when either the continue-playing or the AZ widget is on the
        // launcher.
        if (!isWidgetAbsent())
            return "exist continue playing widget";
        if (!AppLifecycle.isForeground()) return "process not on foreground";
        return null;
    }

    /**
     * get widget create timestamps array
     */
    public static long[] readCreateTimes(MMKV mmkv) {
        // ByteBuffer reads big-endian by default, so the stored bytes must be written the same
        // way, as saveCreateTime does.
        byte[] timesRaw = mmkv.decodeBytes("reminderWidgetCreateTime");
        int timeRawSize = timesRaw != null ? timesRaw.length : 0;
        if (timeRawSize <= 0) return null;
        // A length that isn't a multiple of 8 can't split into whole longs; e.g. 12 bytes returns
        // null while 16 bytes yields two timestamps.
        if (timeRawSize % 8 != 0) return null; // wrong data
        int size = timeRawSize / 8;
        ByteBuffer buffer = ByteBuffer.wrap(timesRaw);
        long[] outTimes = new long[size];
        for (int i = 0; i < size; i++) {
            outTimes[i] = buffer.getLong();
        }
        return outTimes;
    }

    /**
     * 将本次创建时间写到存储中，只保留这一个时间
     */
    public static void saveCreateTime(MMKV mmkv, long[] timesOriginal, long timeMillis) {
        // Writes exactly one 8-byte value, replacing any earlier list, so readCreateTimes
        // afterwards returns an array of length one.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(timeMillis);
        mmkv.encode("reminderWidgetCreateTime", buffer.array());
    }

    interface WidgetPinCallback {
        void onSuccess();
    }

    public static String getCountryCode() {
        Context context = AppContext.getApplicationOrNull();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only the first locale of the list decides the country.
            result = configuration.getLocales().get(0).getCountry();
        } else  {
            result = configuration.locale.getCountry();
        }
        Log.v("AppWidgetHelper", "country: " + result);
        return result;
    }

    public static int toDateInt(Calendar calendar) {
        // Encodes a calendar day as one int: year*10000 + MONTH*100 + DAY_OF_MONTH, where MONTH is
        // Calendar's zero-based field. Within one month the difference of two values is the day
        // gap, e.g. day 9 minus day 6 gives 3.
        return calendar.get(Calendar.YEAR) * 10000
                + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isInSupportedCountry() {
        return isSupportedCountry(getCountryCode());
    }

    /**
     * @param countryIsoCode 地区编码，必须是两位的大写码
     */
    public static boolean isSupportedCountry(String countryIsoCode) {
        return SUPPORTED_COUNTRIES.contains(countryIsoCode);
    }

    /** 桌面没有继续游玩组件，也没有 AZ 组件 */
    public static boolean isWidgetAbsent() {
        // Returns false, not true, where pinning isn't available, so callers read "absent" as
        // "absent and pinnable".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false;
        Application application = AppContext.getApplication();
        AppWidgetManager appWidgetManager =
                (AppWidgetManager) application.getSystemService(Context.APPWIDGET_SERVICE);
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) return false;
        int[] playedGameWidget =
                appWidgetManager.getAppWidgetIds(
                        new ComponentName(application, PlayedGameAppWidgetProvider.class));
        int[] azWidget =
                appWidgetManager.getAppWidgetIds(
                        new ComponentName(application, AZWidgetProvider.class));
        // Both a null and an empty id array count as no instances of that provider.
        return (playedGameWidget == null || playedGameWidget.length == 0)
                && (azWidget == null || azWidget.length == 0);
    }

    /**
     * Checks whether the pin prompt may be shown (at most once every few days);
     * if so, records the time and notifies the callback.
     * @return true if the prompt may be shown
     */
    public static boolean tryShowPinPrompt(WidgetPinCallback callback) {
        // Only the last stored time matters; since saveCreateTime keeps one value, that is the
        // most recent prompt.
        MMKV storageApp = KvStores.open("app_module", true);
        long[] createTimes = readCreateTimes(storageApp);
        int timeCount = createTimes != null ? createTimes.length : 0;
        boolean prompt;
        long currentTimestamp;
        if (timeCount > 0) {
            long lastCreatedDay = createTimes[timeCount - 1];
            Calendar today = Calendar.getInstance();
            currentTimestamp = today.getTimeInMillis();
            int currentDay = toDateInt(today);
            today.setTimeInMillis(lastCreatedDay);
            // The prompt is allowed when the date ints differ by more than 2; e.g. a last prompt
            // on day 6 allows it again from day 9 of the same month.
            prompt = currentDay - toDateInt(today) > 2;
        } else {
            // With no stored time the prompt is allowed at once, subject to the checks below.
            currentTimestamp = System.currentTimeMillis();
            prompt = true;
        }
        // A locale country not listed in SUPPORTED_COUNTRIES always yields false, whatever the stored
        // time.
        if (!AppWidgetHelper.isInSupportedCountry()) return false;
        if (prompt && AppWidgetHelper.isWidgetAbsent()) {
            // The time is saved only when the prompt goes ahead, so a refused attempt does not
            // restart the interval.
            AppWidgetHelper.saveCreateTime(storageApp, createTimes, currentTimestamp);
            if (callback != null) callback.onSuccess();
            return true;
        }
        return false;
    }
}
