/*
 * Gives JavaScript that evaluates local push rules in a WebView access to device, app, network,
 * storage and database facts through its @JavascriptInterface methods. The script reads values
 * such as the country, the allowed hour window, installed packages, pinned shortcuts, offline
 * games and key-value entries. It can also write keys to, or remove keys from, the local push
 * store. It hands its final verdict to result(), which forwards it unchanged to the subclass
 * through onResult(). Many methods read process-wide state through AppContext, so each call
 * reflects the device at that moment.
 */
package net.calnevio.store.runtime.localpush;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContext;
import app.storage.KvStores;
import net.calnevio.store.ahacomponent.AhaComponents;
import net.calnevio.store.ahacomponent.CountryProvider;
import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.ahacomponent.DeviceInfo2;
import net.calnevio.store.ahacomponent.DeviceSpecs;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.ahacomponent.util.HostActivityHelper;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.statistics.AthenaReporter;
import net.calnevio.store.util.DeviceUtil2;
import network.NetworkMonitor;
import record.GameRecordList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply onResult, the only abstract method, to receive the rule script's outcome.
 */
public abstract class LocalPushJsBridge {

    /**
     * Strategy label that runStrategy() hands back to the script unchanged; it is never parsed
     * here.
     */
    private final String strategy;

    public LocalPushJsBridge(String strategy) {
        this.strategy = strategy;
    }

    /**
     * Shared source of offline game records for allOfflineGameIds and pickRandomGame; both treat a
     * null list as no data.
     */
    private static List<GameRecordList.GameRecord> getOfflineGames() {
        return OfflineGameUtils.getGameRecords();
    }


    /**
     * Collects locale, OS, app version, CPU/GPU, density, model, RAM and time zone descriptors
     * into one JSON object for getHeadInfo. X-Gaid and X-Net are added only when non-empty. A
     * JSONException is rethrown unchecked, so a failed put reaches the caller instead of a partial
     * header set.
     */
    private JSONObject buildHeaders() {
        JSONObject headers = new JSONObject();

        try {
            headers.put("X-Country", CountryProvider.getCountryCode());
            headers.put("X-Language", CountryProvider.getLanguage());
            headers.put("X-OsVersion", android.os.Build.VERSION.RELEASE);
            headers.put("X-OsCode", android.os.Build.VERSION.SDK_INT + "");
            headers.put("X-PackageName", AppContext.getPackageName());
            headers.put("X-VersionCode", "" + AppContext.getVersionCode());
            headers.put("X-VersionName", AppContext.getVersionName());
            headers.put("X-CPU", DeviceSpecs.getCpuModel());
            headers.put("X-GPU", DeviceSpecs.getGpuModel(AppContext.getApplication()));
            headers.put("X-Density", DeviceSpecs.getDensity(AppContext.getApplication()) + "");
            headers.put("X-Model", android.os.Build.MODEL);
            headers.put("X-Ram", CountryProvider.getRam());
            headers.put("X-Q", DeviceSpecs.getAndroidQ());
            headers.put("X-OS-GO", DeviceUtil2.isLowRamDevice(AppContext.getApplication()) ? "1" : "0");//0是普通设备，1是go设备
            String gaid = DeviceInfo2.getGaid();
            if (!TextUtils.isEmpty(gaid)) {
                headers.put("X-Gaid", gaid);
            }

            String ssid = NetworkMonitor.getWifiOrCellularName();
            if (!TextUtils.isEmpty(ssid)) {
                headers.put("X-Net", ssid);
            }

            headers.put("X-TimeZone", AhaComponents.getTimeZone());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return headers;
    }

    /**
     * Looks up the country's allowed hour window in the bundled asset push/allow_time.json, an
     * array of objects with cc, sh and eh fields. Returns {sh, eh} for the first entry whose cc
     * equals the code. Returns null when nothing matches, the asset cannot be read or it fails to
     * parse; allowTime() then falls back to 7–21.
     */
    private int[] parseAllowTime(String cc) {
        try (InputStream is = AppContext.getResources2().getAssets().open("push/allow_time.json")) {
            try (InputStreamReader ir = new InputStreamReader(is)) {
                StringBuilder chunk = new StringBuilder();
                char[] buffer = new char[1024];
                int len;
                // Reads the whole asset in 1024-char chunks; read returns -1 at end of stream.
                while ((len = ir.read(buffer, 0, buffer.length)) != -1) {
                    chunk.append(buffer, 0, len);
                }

                JSONArray jsonArray = new JSONArray(chunk.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject object = jsonArray.getJSONObject(i);
                    if (Objects.equals(cc, (String) object.get("cc"))) {
                        // sh and eh are hours of the day; an entry with sh 8 and eh 20 yields {8,
                        // 20}.
                        return new int[]{(int) object.get("sh"), (int) object.get("eh")};
                    }
                }
                return null;
            }
        } catch (JSONException | IOException e) {
            if (Log.isLoggable("parseDebug", Log.DEBUG)) {
                Log.d("parseDebug", "allowTime -> ", e);
            }
            return null;
        }
    }

    /**
     * Invoked from result() on the thread the WebView uses for bridge calls, which is not
     * necessarily the main thread.
     */
    public abstract void onResult(String result);

    @JavascriptInterface
    public String allOfflineGameIds() {
        final List<GameRecordList.GameRecord> offlineGames = getOfflineGames();
        if (offlineGames == null) {
            return null;
        }
        List<Integer> gameIds = new ArrayList<>();
        for (GameRecordList.GameRecord g : offlineGames) {
            if (g == null || g.gameId == null) {
                continue;
            }
            gameIds.add(g.gameId);
        }
        return new app.json2.JsonParser().toJson(gameIds);
    }

    @JavascriptInterface
    public boolean allowTime() {
        final int[] allowTime = parseAllowTime(funCountryCode());

        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "allowTime() -> " + Arrays.toString(allowTime));
        }
        int[] range = (allowTime != null) ? allowTime : new int[]{7, 21};

        Calendar calendar = Calendar.getInstance();
        // 24 小时制
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= range[0] && hour <= range[1];
    }

    @JavascriptInterface
    public String funCountryCode() {
        return CountryProvider.getCountryCode();
    }

    @JavascriptInterface
    public List<String> funCreatedShortcutGameIds() {
        Context context = AppContext.getApplication().getApplicationContext();
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
            List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo i : list) {
                result.add(getGameIdFromShortcutId(i.getId()));
            }
        } else { // < Android 7.1
            Cursor cursor = null;
            try {
                // The provider authority is the home launcher's package plus .settings. Without a
                // known home package it falls back to the stock launcher authority for the running
                // API level.
                String authority = HostActivityHelper.getHomePackageName();
                if (TextUtils.isEmpty(authority)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        authority = "com.android.launcher.settings";
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        authority = "com.android.launcher2.settings";
                    } else {
                        authority = "com.android.launcher3.settings";
                    }
                } else {
                    authority = authority + ".settings";
                }

                Uri url = Uri.parse("content://" + authority + "/favorites?notify=true");
                String[] kProjection = {"title"};
                // Only the title column is read. Any failure, including a missing or inaccessible
                // provider, is printed and leaves the ids gathered so far.
                cursor = context.getContentResolver().query(url, kProjection, null, null, null);
                Pattern pattern = Pattern.compile("aha_[0-9]+");
                while (cursor != null && cursor.moveToNext()) {
                    String title = cursor.getString(0);
                    Matcher matcher = pattern.matcher(title);
                    // find() takes the first match anywhere in the title, so a title "Play aha_123
                    // now" yields aha_123.
                    if (matcher.find()) {
                        result.add(getGameIdFromShortcutId(matcher.group()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor even when the query or a row throws.
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        return result;
    }

    @JavascriptInterface
    public boolean funInstalledApp(final String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        final List<PackageInfo> installedPackages = AppContext.getApplication().getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : installedPackages) {
            if (pkgName.equals(p.packageName)) {
                return true;
            }
        }
        return false;
    }

    @JavascriptInterface
    public List<String> funInstalledPkgNames() {
        final List<PackageInfo> installedPackages;
        try {
            installedPackages = AppContext.getApplication().getPackageManager().getInstalledPackages(0);
        } catch (Exception ignored) {
            return Collections.emptyList();
        }

        final List<String> pkgNames = new ArrayList<>(installedPackages.size());
        for (PackageInfo p : installedPackages) {
            pkgNames.add(p.packageName);
        }
        return pkgNames;
    }

    @JavascriptInterface
    public boolean funKeyguardOn() {
        final KeyguardManager keyguardManager = (KeyguardManager) AppContext.getApplication().getApplicationContext()
                .getSystemService(Context.KEYGUARD_SERVICE);

        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    @JavascriptInterface
    public String funLanguage() {
        return CountryProvider.getLanguage();
    }

    @JavascriptInterface
    public String funNetName() {
        return NetworkMonitor.getGeneralName();
    }

    @JavascriptInterface
    public int funNetState() {
        return NetworkMonitor.getNetType();
    }

    @JavascriptInterface
    public long funOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public boolean funScreenOn() {
        final PowerManager powerManager = (PowerManager) AppContext.getApplication().getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);

        return powerManager.isInteractive();
    }

    @JavascriptInterface
    public long funSelfInstalledTime() {
        final Application app = AppContext.getApplication();
        final List<PackageInfo> installedPackages = app.getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : installedPackages) {
            if (TextUtils.equals(p.packageName, app.getPackageName())) {
                return p.firstInstallTime;
            }
        }
        return -1;
    }

    @JavascriptInterface
    public String funSelfPkgName() {
        return AppContext.getPackageName();
    }

    @JavascriptInterface
    public long funSelfVersionCode() {
        return AppContext.getVersionCode();
    }

    @JavascriptInterface
    public String funSelfVersionName() {
        return AppContext.getVersionName();
    }

    @JavascriptInterface
    public static long funPkgVersionCode(final String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        final List<PackageInfo> installedPackages = AppContext.getApplication().getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : installedPackages) {
            if (pkgName.equals(p.packageName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return p.getLongVersionCode();
                } else {
                    return p.versionCode;
                }
            }
        }
        return -1;
    }

    @JavascriptInterface
    public boolean gDPRPermitted() {
        return AthenaReporter.isGdprGranted();
    }

    @JavascriptInterface
    public String getGameIdFromShortcutId(String shortcutId) {
        if (TextUtils.isEmpty(shortcutId)) {
            return null;
        }

        return shortcutId.replace(String.format("%s_", AppContext.getScheme()), "");
    }

    @JavascriptInterface
    public String getHeadInfo() {
        return buildHeaders().toString();
    }

    @JavascriptInterface
    public int getLocalPushVersion() {
        return LocalPushHandler.createHandler().getType();
    }

    @JavascriptInterface
    public String getValueFromKV(String key) {
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            final String s = LocalPushStorage.getStore().decodeString(key);
            Log.d("parseDebug", "getValueFromKV: " + key + " = " + s);
            return s;
        }
        return LocalPushStorage.getStore().decodeString(key);
    }

    @JavascriptInterface
    public String homeCacheTime() {
        return KvStores.defaultStore().decodeString("key.cache.last.home.data.time");
    }

    @JavascriptInterface
    public long lastOpenVersionCode() {
        return KvStores.defaultStore().decodeLong("lastOpenAhaVersionCode", -1L);
    }

    @JavascriptInterface
    public void preloadIcon(String url) {
        ImagePreloader.preload(url);
    }

    @JavascriptInterface
    public void print(String msg) {
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "print -> msg:" + msg);
        }
    }

    @JavascriptInterface
    public boolean pushedPkgFilter(String pkgName, String jobId, String ruleId) {
        return DaoProvider.getTaskDao().isRecordPresent(ruleId, pkgName, jobId);
    }

    /**
     * Picks one offline game record uniformly at random; with 5 records, nextInt(5) yields an
     * index from 0 to 4. It returns the cached Game only if that record has an id, the cache holds
     * it and its H5 package is installed. Only one attempt is made, so the result is null whenever
     * the chosen record fails a check, even if others would pass.
     */
    public static Game pickRandomGame() {
        final List<GameRecordList.GameRecord> gameIds = getOfflineGames();
        if (gameIds == null) {
            return null;
        }

        final int size = gameIds.size();

        if (size == 0) {
            return null;
        }

        final Random random = new Random();
        final int ri = random.nextInt(size);

        final GameRecordList.GameRecord g = gameIds.get(ri);
        if (g == null || g.gameId == null) {
            return null;
        }

        // 从本地数据库获取 game
        final GameTable gameTable = DaoProvider.getCacheDao().getGame(g.gameId, 1);
        if (gameTable == null) {
            return null;
        }
        final Game game = Game.gameTableToGame(gameTable, null);

        // 如果 h5 游戏没有下载，跳过
        if (game == null || !H5PackageManager.isH5GameInstalled(game.link)) {
            return null;
        }

        return game;
    }


    /**
     * Serializes the picked game with JsonParser, or returns null when no game qualifies.
     */
    private static String pickRandomGameJson() {
        final Game randomGame = pickRandomGame();
        if (randomGame != null) {
            return new app.json2.JsonParser().toJson(randomGame);
        }
        return null;
    }

    @JavascriptInterface
    public String randomOneOfflineGame() {
        final String randomGameJson = pickRandomGameJson();
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "randomOneOfflineGame() -> " + randomGameJson);
        }
        return randomGameJson;
    }

    @JavascriptInterface
    public void removeFromKV(String key) {
        LocalPushStorage.getStore().remove(key);
    }

    @JavascriptInterface
    public void result(String result) {
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "result -> " + result);
        }

        onResult(result);
    }

    @JavascriptInterface
    public String runStrategy() {
        return strategy;
    }

    @JavascriptInterface
    public void saveKV(String jsonString) {
        if (Log.isLoggable("parseDebug", Log.DEBUG)) {
            Log.d("parseDebug", "saveKV: " + jsonString);
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = jsonObject.get(key);
                LocalPushStorage.getStore().encode(key, String.valueOf(value));
            }
        } catch (JSONException e) {
            // ignore it
        }
    }

    @JavascriptInterface
    public String sqliteQuery(String sql) {
        // a rule only reads the database: a statement other than a query runs nothing
        if (DatabaseUtils.getSqlStatementType(sql) != DatabaseUtils.STATEMENT_SELECT) {
            return null;
        }
        final Cursor cursor = DaoProvider.getSessionDao().query(new androidx.sqlite.db.SimpleSQLiteQuery(sql));
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;
        final int count = cursor.getCount();
        // The row count is read before iterating, so the output shape is chosen once; a count of 1
        // yields {"id":5}, while a count of 2 yields an array of two objects.
        if (count > 1) {
            jsonArray = new JSONArray();
        }
        while (cursor.moveToNext()) {
            JSONObject rowObject = new JSONObject();
            for (String field : cursor.getColumnNames()) {
                int cursorIndex = cursor.getColumnIndex(field);
                switch (cursor.getType(cursorIndex)) {
                    // continue moves on to the next column, so a NULL field is left out of the row
                    // object rather than written as JSON null.
                    case Cursor.FIELD_TYPE_NULL -> {
                        continue;
                    }
                    case Cursor.FIELD_TYPE_STRING -> {
                        try {
                            rowObject.put(field, cursor.getString(cursorIndex));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    case Cursor.FIELD_TYPE_FLOAT -> {
                        try {
                            rowObject.put(field, cursor.getDouble(cursorIndex));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    case Cursor.FIELD_TYPE_INTEGER -> {
                        try {
                            rowObject.put(field, cursor.getLong(cursorIndex));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    case Cursor.FIELD_TYPE_BLOB -> {
                        try {
                            rowObject.put(field, Base64.encodeToString(cursor.getBlob(cursorIndex), Base64.NO_WRAP));
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            if (count > 1) {
                jsonArray.put(rowObject);
            } else {
                jsonObject = rowObject;
            }
        }
        cursor.close();
        if (jsonArray != null) {
            return jsonArray.toString();
        } else if (jsonObject != null) {
            return jsonObject.toString();
        } else {
            return null;
        }
    }
}
