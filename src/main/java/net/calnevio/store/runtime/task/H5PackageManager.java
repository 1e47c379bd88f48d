/*
 * Finds, versions and reports H5 web game packages that are unpacked into per-resource cache
 * directories, and restarts their installation from stored download records. A game URL is parsed
 * and hashed by normalizeUrl into a resource id, and that id names the base, upgrade and backup
 * directories that CacheUtils resolves. resolveInstalledInfoByResId compares the newest ready
 * upgrade version with the base or backup copy and returns the one to use.
 * collectInstalledPackages applies that to every resource directory and then adds the preset games
 * bundled in assets, which getPresetGames builds once and caches. Install tasks all share the one
 * fair lock in LockHolder, and results are announced through app-scoped broadcasts.
 */
package net.calnevio.store.runtime.task;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import app.context.AppContext;
import app.download.DownloadInstaller;
import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;
import app.game.H5PackageInfo;
import app.json2.JsonParser;
import app.webcache.CacheUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.Md5Util;
import net.calnevio.store.util.UriUtils;

public class H5PackageManager {

    /**
     * Gates every Log.d call in this class; it takes its value from DownloadInstaller.DEBUG, so
     * one switch turns logging on or off for both.
     */
    public static final boolean DEBUG = DownloadInstaller.DEBUG;
    /**
     * Set only by getPresetGames, and never cleared in this class. An empty array is cached too,
     * so an install with no preset assets does not list them again; volatile makes the published
     * array visible to other threads.
     */
    private static volatile H5WebGame[] cachedPresetGames;

    /**
     * Pairs a ready directory with the version parsed from its parent's name. For the parent
     * "v42", readyFile is "v42/ready" and version is 42.
     */
    public static class FileVersion {

        public final File readyFile;
        public final long version;

        @Override
        public String toString() {
            return "FileVersion{" +
                    "readyFile=" + readyFile +
                    ", version=" + version +
                    '}';
        }

        private FileVersion(File f, long v) {
            this.readyFile = f;
            this.version = v;
        }
    }

    /**
     * Reads the per-resource value stored under the key prefix "h5Game_db_".
     * buildInstalledInfoFromDir uses it as the package's game id when the directory has no
     * gameInfo file.
     */
    private static String getStoredValue(String gameId) {
        return DaoProvider.getUserDao().getValue("h5Game_db_" + gameId);
    }

    /**
     * The action is the application package name followed by ".action.H5_PACKAGE_ADDED". Receivers
     * must build it the same way to match what broadcastPackageAdded sends.
     */
    public static String getPackageAddedAction(Application app) {
        return app.getPackageName() + ".action.H5_PACKAGE_ADDED";
    }

    public static String getPackageRemovedAction(Application app) {
        return app.getPackageName() + ".action.H5_PACKAGE_REMOVED";
    }

    /**
     * Holder idiom: the JVM initialises the nested class on first use of lock. The lock is fair,
     * so waiting threads get it in arrival order. InstallTask and H5PackageInstallTask both
     * receive this same instance.
     */
    private static final class LockHolder {
        //创建锁，static final能保证只创建一个对象
        private static final ReentrantLock lock = new ReentrantLock(true);
    }

    /**
     * Wraps a bundled Game as package info. Link, name and icon come from the Game, type is fixed
     * to 1, and the rest comes from the caller.
     */
    public static class H5WebGame extends H5PackageInfo {

        public final Game game;

        public H5WebGame(String id, String gameId, long version, H5InstalledInfo.Pkg[] pkgs, long installedTime, Game g) {
            super(g.link, id, gameId, g.name, g.iconPictureLink, version, pkgs, 1, installedTime);
            this.game = g;
        }

    }

    /**
     * Builds the preset list by joining two things: zip names under assets internal_web_game/zip/
     * and entries of internal_web_game/config.json. A zip becomes a game only when its digits
     * match a config entry's id. A failed asset listing or config read is rethrown unchecked, and
     * no result is cached in that case.
     */
    public static H5WebGame[] getPresetGames() {
        if (cachedPresetGames != null) {
            return cachedPresetGames;
        }
        AssetManager am = AppContext.getApplication().getAssets();
        String[] fileNames;
        int len;
        try {
            // AssetManager.list may return null or an empty array; both take the empty path below.
            fileNames = am.list("internal_web_game/zip/");
            len = fileNames == null ? 0 : fileNames.length;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (len <= 0) {
            cachedPresetGames = new H5WebGame[0];
            return cachedPresetGames;
        }
        final Game[] gameInfo;
        JsonParser jsonParser = new JsonParser();
        try (InputStream is = am.open("internal_web_game/config.json");
             Reader reader = new InputStreamReader(is)) {

            // Gson-style parsing straight into an array; a config that parses to null or [] also
            // yields no presets.
            gameInfo =  jsonParser.fromJson(reader, Game[].class);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        len = gameInfo == null ? 0 : gameInfo.length;
        if (len <= 0) {
            cachedPresetGames = new H5WebGame[0];
            return cachedPresetGames;
        }

        final ArrayMap<String, Game> gameMap = new ArrayMap<>(len);
        for (Game game : gameInfo) {
            // The numeric id is turned into a string key so it can match the digit group captured
            // from a zip name, e.g. config id 123 matches "123.zip".
            gameMap.put(game.id + "", game);
        }

        List<H5WebGame> out = new ArrayList<>(fileNames.length);

        Pattern pattern = Pattern.compile("(\\d+)\\.zip");
        for (String fileName : fileNames) {
            String filename = "file:///android_asset/internal_web_game/zip/" + fileName;
            H5WebGame game = buildPresetGame(gameMap, pattern, fileName, filename);
            if (game != null) {
                out.add(game);
            }
        }
        len = out.size();

        H5WebGame[] ws = out.toArray(new H5WebGame[len]);
        cachedPresetGames = ws;
        return ws;
    }
    //获取就绪版本列表

    /**
     * 获取h5已经准备好的版本信息，按版本升序排序
     *
     * @param context    context
     * @param resourceId id
     * @return null 无就绪版本，否则按版本号升序排序
     */
    public static FileVersion[] listReadyVersions(Context context, String resourceId) {
        // The upgrade directory holds one "v<number>" folder per staged version. Each counts as
        // ready only once its ready/ConfigFileCreate marker file exists.
        final String readyDir = CacheUtils.getUpgradeDir(context, resourceId);
        File readyFile = new File(readyDir);
        final boolean readyFileExists = readyFile.exists();
        if (DEBUG)
            Log.d("H5PackageManager", "getVersionReadyFilesAsc() -> File<" + readyFile.getAbsolutePath() + "> is exists = " + (readyFileExists));
        if (!readyFileExists || !readyFile.isDirectory()) {
            return null;
        }
        // Allows at most 19 digits. A 19-digit name above Long.MAX_VALUE still passes this filter,
        // but parseVersionFromName then returns -1 for it, so it sorts first.
        Pattern versionPattern = Pattern.compile("^v[0-9]{1,19}$");
        File[] vFiles = readyFile.
                listFiles(dir -> isReadyVersionDir(versionPattern, dir));
        final int vFileLength = vFiles == null ? 0 : vFiles.length;
        if (DEBUG)
            Log.d("H5PackageManager", "getVersionReadyFilesAsc() -> file size = " + vFileLength);
        if (!(vFileLength > 0)) {
            return null;
        }
        FileVersion[] fileVersions = new FileVersion[vFileLength];
        for (int i = 0; i < vFileLength; i++) {
            File f = vFiles[i];
            fileVersions[i] = new FileVersion(new File(f, "ready"), parseVersionFromFile(f));
        }
        // Ascending order puts the highest version at the last index, which getLatestReadyVersion
        // relies on.
        Arrays.sort(fileVersions, (f1, f2) -> compareVersions(f1, f2));
        return fileVersions;
    }

    /**
     * Returns null for empty input or an unparseable string. Otherwise the index URL is normalised
     * by CacheUtils before parsing, and the parsed Uri is normalised again, so equivalent links
     * hash to the same resource id.
     */
    public static Uri parseUri(String u) {
        if (TextUtils.isEmpty(u))
            return null;
        String normalizeIndexUrl = CacheUtils.normalizeIndexUrl(u);
        Uri uri = UriUtils.parse(normalizeIndexUrl);
        if (uri == null)
            return null;
        return UriUtils.normalize(uri);
    }

    /**
     * Linear scan matching gameId against each preset's gameId; a null id is never treated as
     * preset.
     */
    private static boolean isPresetGame(H5WebGame[] presetGames, String gameId){
        if(gameId == null){
            return false;
        }
        final int len = presetGames == null ? 0 : presetGames.length;
        if(len > 0) {
            for (H5WebGame game : presetGames) {
                if (gameId.equals(game.gameId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查 Uri 是否为带 host 的 http/https 地址
     *
     * @param uri uri
     * @return true -> http/https uri,false -> 其他
     */
    public static boolean isHttpUri(Uri uri) {
        if (uri == null)
            return false;
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String host = uri.getHost();
        return !TextUtils.isEmpty(host);
    }

    /**
     * Declares throws Exception so it can be the body of the Callable submitted in
     * buildInstalledInfoFromDir.
     */
    private static String getStoredValueAsync(String gameId) throws Exception {
        return getStoredValue(gameId);
    }

    /**
     * A version folder qualifies only when three things hold: its name matches the pattern, ready/
     * is a directory, and ready/ConfigFileCreate is a regular file. The do/while(false) is a
     * breakable block, so any failed check leaves suc false.
     */
    private static boolean isReadyVersionDir(Pattern pattern, File file) {
        if (!file.isDirectory()) {
            return false;
        }
        Matcher m = pattern.matcher(file.getName());
        if (!m.matches()) {
            return false;
        }
        boolean suc = false;
        do {
            File f = new File(file, "ready");
            if (!f.exists() || !f.isDirectory()) {
                break;
            }

            f = new File(f, "ConfigFileCreate");
            if (!f.exists() || f.isDirectory()) {
                break;
            }

            suc = true;
        } while (false);
        return suc;
    }

    /**
     * Long.compare is used because subtracting two longs and casting the difference to int could
     * overflow and reverse the order.
     */
    private static int compareVersions(FileVersion f1, FileVersion f2) {
        return Long.compare(f1.version, f2.version);
    }


    /**
     * Times the full resume pass for debug logging only.
     */
    private static void resumeInstallingPackages() {
        final long starTime = SystemClock.elapsedRealtime();
        doResumeInstalling();
        if (DEBUG)
            Log.d("H5PackageManager", "resumeInstallingPkgs() -> cost time = " + (SystemClock.elapsedRealtime() - starTime));
    }

    /**
     * Runs the install on the calling thread; startInstallAsync is the entry point that moves it
     * onto an executor.
     */
    private static void startInstall(String link, String id, String EmbedConfig) {
        InstallTask task = new InstallTask(link, id, EmbedConfig, LockHolder.lock);
        task.install();
    }

    /**
     * The filter's accepted flag turns off every entry after the first match, so listFiles returns
     * at most one file. The loop then runs find again to pull out group 1. For "77_H5gameConfig"
     * it returns "77"; with no match it returns null.
     */
    private static String findFirstMatchingGroup(File dir, Pattern pattern) {
        File[] files = dir.listFiles(new FileFilter() {

            private boolean accepted;

            @Override
            public boolean accept(File pathname) {
                if (accepted) {
                    return false;
                }
                if (pathname.isDirectory()) {
                    return false;
                }
                Matcher matcher = pattern.matcher(pathname.getName());
                // groupCount() > 0 guards group(1) below against patterns that have no capturing
                // group.
                accepted =
                        matcher.groupCount() > 0 &&
                                matcher.find();
                return accepted;
            }
        });

        int fileLength = files == null ? 0 : files.length;
        if (!(fileLength > 0)) {
            return null;
        }
        for (File file : files) {
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    /**
     * Uses find, not matches, so the pattern's own anchors decide whether the whole input must
     * match.
     */
    private static String extractGroup(String input, Pattern pattern) {
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 判断游戏是否已安装
     *
     * @param linkUrl h5 游戏url
     * @return true 已安装
     */
    public static boolean isH5GameInstalled(String linkUrl) {
        // Non-http links cannot map to a resource directory, so they report not installed.
        Uri uri = parseUri(linkUrl);
        if (!isHttpUri(uri))
            return false;

        String gameId = normalizeUrl(uri.toString());

        Application application = AppContext.getApplication();
        //原始安装目录
        File targetDir = new File(CacheUtils.getAppCacheDir(application, gameId), "ConfigFileCreate");
        // Checks in order: the base directory's ConfigFileCreate marker, then any ready upgrade
        // version, then the marker in the backup directory. The first hit returns true, so later
        // locations are read only when the earlier ones are missing.
        if (targetDir.exists()) {
            return true;
        }
        FileVersion latestReadyVersion = getLatestReadyVersion(application, gameId);

        if (latestReadyVersion != null) {
            return true;
        }
        File backupDir = new File(CacheUtils.getBackupDir(application, gameId), "ConfigFileCreate");
        return backupDir.exists();
    }

    /**
     * Returns null when the directory is null or has no regular gameInfo file, and also when the
     * JSON is malformed. Other I/O failures are thrown to the caller.
     */
    public static H5InstalledInfo readGameInfo2(File infoParentDir, JsonParser jsonParser) throws IOException {

        if (infoParentDir == null) {
            return null;
        }
        File gameInfoFile = new File(infoParentDir, "gameInfo");
        if (!gameInfoFile.exists() || gameInfoFile.isDirectory()) {
            return null;
        }
        try (Reader reader = new FileReader(gameInfoFile)) {
            return jsonParser.fromJson(reader, H5InstalledInfo.class);
        } catch (JsonSyntaxException | JsonIOException e) {
            if (DEBUG)
                Log.d("H5PackageManager", "readGameInfo() -> ", e);
            return null;
        }
    }

    /**
     * 获取已安装的游戏信息
     *
     * @param resourceId    game id
     * @param packageDir    游戏路径
     * @return null未安装或者安装失败
     */
    private static H5InstalledInfo buildInstalledInfoFromDir(String resourceId, File packageDir) {
        // Used when a package directory has no gameInfo file. The package id comes from a
        // "<digits>_H5gameConfig" file name. A directory with neither that file nor
        // ConfigFileCreate is treated as not installed.
        if (packageDir == null || !packageDir.exists() || !packageDir.isDirectory())
            return null;
        //匹配游戏id
        Pattern h5ConfigFilePattern = Pattern.compile("^(\\d+)_H5gameConfig$");
        final String packageId = findFirstMatchingGroup(
                packageDir,
                h5ConfigFilePattern);

        if (TextUtils.isEmpty(packageId)) {

            File configFile = new File(packageDir, "ConfigFileCreate");

            if (!configFile.exists()) {
                return null;
            }
        }
        String gameId = null;

        // On the main thread the stored value is read on an executor and waited for at most 500
        // ms. A timeout, interruption or failure leaves gameId null, so the info is built without
        // a Pkg entry and the UI thread is not blocked.
        if (ThreadUtils.isMainThread()) {
            // 最多等待 500ms 读取存储的值
            Future<String> future = ThreadUtils.getExecutor().submit(() -> getStoredValueAsync(resourceId));
            try {
                gameId = future.get(500, TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {

            }
        } else {
            gameId = getStoredValue(resourceId);
        }
        // Stays null when no id is stored, so the resulting info has no packages instead of one
        // with an empty id.
        H5InstalledInfo.Pkg[] games = null;
        if (!TextUtils.isEmpty(gameId)) {
            games = new H5InstalledInfo.Pkg[]{
                    new H5InstalledInfo.Pkg(null, gameId)
            };
        }

        return new H5InstalledInfo(null,
                resourceId, packageId,
                null, null, 0,
                games
        );

    }

    /**
     * Carries the source id, the link and the resource id. The removed broadcast below carries no
     * resource id.
     */
    private static void broadcastPackageAdded(Application app, String sourceId, String url, String resId) {
        String action = getPackageAddedAction(app);
        Intent intent = new Intent(action);
        intent.putExtra("extra.id", sourceId);
        intent.putExtra("extra.link", url);
        intent.putExtra("extra.resource.id", resId);
        app.sendBroadcast(intent);
    }

    private static void broadcastPackageRemoved(Application app, String sourceId, String url) {
        String action = getPackageRemovedAction(app);
        Intent intent = new Intent(action);
        intent.putExtra("extra.id", sourceId);
        intent.putExtra("extra.link", url);
        app.sendBroadcast(intent);
    }

    /**
     * Restarts one download record, skipping it in several cases: no link, an installed copy whose
     * versionCode is at least the record's version, a failure marker for this version, or no
     * stored files. A record with no versionCode counts as version 0, so any installed copy skips
     * it.
     */
    private static void tryReinstall2(Context context, DownloadRecordTable record, JsonParser jsonParser, DownloadDao downloadDao) {
        if (record == null)
            return;
        MyDownloadExtra extra = record.extra;
        if (extra == null)
            return;
        String gameUrl = extra.link;
        if (TextUtils.isEmpty(gameUrl))
            return;

        String h5GameId = getGameIdFromUrl(gameUrl);
        Long versionCode = extra.versionCode;
        // Unboxing is guarded because versionCode is a nullable Long.
        long version = versionCode == null ? 0 : versionCode;

        H5InstalledResult result = resolveInstalledInfoByResId(h5GameId, jsonParser);
        // Example: installed versionCode 5 against record version 5 returns here. Against record
        // version 6 it goes on to the failure check.
        if (result != null && result.info.versionCode >= version) {
            //已安装
            if (DEBUG)
                Log.d("H5PackageManager", "tryReinstall() -> 已安装");
            return;
        }

        // A version that already failed is not retried on every resume pass.
        final boolean installFailed = H5PackageInstallTask.hasInstallFailedMarker(context, h5GameId, version);
        if (installFailed) {
            if (DEBUG) {
                Log.d("H5PackageManager", "tryReinstall() -> gameId = " + record.keyId + " , link = " + gameUrl + " 已安装失败");
            }
            return;
        }

        DownloadFileTable[] downloadFiles = downloadDao.queryFiles(record.downloadId);

        if (downloadFiles == null || downloadFiles.length == 0) {
            return;
        }
        // Rebuilds the in-memory DownloadInfo from the record row plus its file rows; install
        // needs item 0 from it.
        DbDownloadRecord dbDownloadRecord = new DbDownloadRecord(record, downloadFiles);
        DownloadInfo downloadInfo = DownloadTableMapper.toDownloadInfo(dbDownloadRecord);
        if (downloadInfo == null)
            return;

        if (DEBUG)
            Log.d("H5PackageManager", "tryReinstall() -> start install game id = " + record.keyId + " , link = " + gameUrl);

        // resume=true: an earlier download is installed again; both paths run H5PackageInstallTask.
        installDownload(downloadInfo, extra, true);
    }

    /**
     * Package-private so install tasks in this package can announce a removal without reaching the
     * broadcast helper directly.
     */
    static void notifyPackageRemoved(String sourceId, String game_link) {
        Application application = AppContext.getApplication();
        broadcastPackageRemoved(application, sourceId, game_link);
    }

    static void notifyUnzipSuccess(String id, String url, String resourceId) {
        if(DEBUG){
            Log.d("H5PackageManager", "unzipSuccess: id is "  + id);
        }
        Application app = AppContext.getApplication();
        broadcastPackageAdded(app, id, url, resourceId);
    }

    /**
     * Called after installed packages are handed to the factory. Each preset the factory does not
     * report through matches is released to it as well, so bundled games still appear when they
     * have not been unpacked.
     */
    private static void addMissingPresetGames(H5PackageInfo.PackageInfoFactory packageInfoFactory) {
        //确保预装游戏添加到列表
        H5WebGame[] webGames = getPresetGames();
        int wLen = webGames == null ? 0 : webGames.length;
        if (wLen > 0) {
            for (H5WebGame webGame : webGames) {
                if (packageInfoFactory.matches(webGame)) {
                    continue;
                }
                packageInfoFactory.release(webGame);
            }
        }
    }

    /**
     * Builds a preset only when three things hold: the zip name holds a digit group, that id is in
     * the config, and the game has at least one bundle. Only the first bundle is used. Its md5
     * becomes the Pkg hash when present, and its updatedAt becomes the version.
     */
    private static H5WebGame buildPresetGame(ArrayMap<String, Game> gameMap, Pattern pattern, String fileName, String filename) {
        Matcher matcher = pattern.matcher(fileName);
        if (!matcher.find()) {
            return null;
        }
        String artifactId = matcher.group(1);
        Game game = gameMap.get(artifactId);
        if (game == null) {
            return null;
        }
        List<ApkBundle> bundles = game.bundles;
        if (bundles == null || bundles.isEmpty())
            return null;
        ApkBundle bundle = game.bundles.get(0);
        H5InstalledInfo.Pkg[] gs = null;
        if (!TextUtils.isEmpty(bundle.md5)) {
            gs = new H5InstalledInfo.Pkg[]{
                    new H5InstalledInfo.Pkg(filename, bundle.md5)
            };
        }

        // The id is the hashed link, the same resource id that installed copies use, while
        // artifactId from the zip name becomes gameId.
        final H5WebGame webGame = new H5WebGame(getGameIdFromUrl(game.link), artifactId, bundle.updatedAt, gs, 0, game);
        return webGame;
    }

    /**
     * Pairs the chosen package info with the directory it was read from, whether that is a ready
     * upgrade folder, the base directory or the backup directory.
     */
    public static class H5InstalledResult {

        public final H5InstalledInfo info;
        public final File sourceDir;

        public H5InstalledResult(H5InstalledInfo i, File f) {
            info = i;
            sourceDir = f;
        }

    }

    /**
     * Abstracts a downloadable package. Only type 1 is handled by isInstalledH5Source and
     * getInstalledInfoBySource, and only file index 0 is ever read.
     */
    public interface H5PackageSource {

        String getUrl();

        Long getVersionCode();

        String getFileHash(int index);

        Integer getType();

        int getFileCount();

    }

    public static void preloadBitmap(String url) {

        preloadBitmapWithListener(url, null);
    }

    /**
     * Warms Glide's cache with the decoded bitmap using the application context, so the load is
     * not tied to an activity lifecycle. Empty URLs are ignored.
     */
    public static void preloadBitmapWithListener(String url, RequestListener<Bitmap> listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Glide.with(AppContext.getApplication())
                .asBitmap()
                .load(url)
                .addListener(listener)
                .preload();
    }

    /**
     * Non-http or unparseable links are hashed as an empty string rather than returning null.
     */
    public static String getGameIdFromUrl(String linkUrl) {
        Uri uri = parseUri(linkUrl);
        if (isHttpUri(uri)) {
            String uriStr = uri.toString();
            return normalizeUrl(uriStr);
        }
        return normalizeUrl("");
    }

    /**
     * Hashes the normalised URL with Md5Util. The result names the per-game cache directories that
     * collectInstalledPackages expects to be 32 hex characters.
     */
    public static String normalizeUrl(String u) {
        return Md5Util.md5OfString(u);
    }

    /**
     * A type-1 source counts as installed only when all of these hold: it has a URL, it has at
     * least one file, file 0 has a non-empty hash, and isH5GameInstalled finds a marker or ready
     * version for that URL.
     */
    private static boolean isInstalledWithHash(H5PackageSource source) {
        String h5Url = source.getUrl();
        //1.check url
        if (TextUtils.isEmpty(h5Url)) {
            return false;
        }
        //2.check file hash
        int fileCount = source.getFileCount();
        if (!(fileCount > 0)) {
            return false;
        }

        String fileHash = source.getFileHash(0);
        if (DEBUG)
            Log.d("H5PackageManager", "checkH5GameIsInstalled()-> fileHash = " + fileHash);

        if (TextUtils.isEmpty(fileHash))
            return false;
        return isH5GameInstalled(h5Url);
    }

    public static boolean isInstalledH5Source(H5PackageSource source) {

        // Checking for null first avoids unboxing a null Integer in the comparison below.
        Integer type = source.getType();
        if (type == null)
            return false;

        if (type == 1) {
            return isInstalledWithHash(source);
        }
        return false;
    }

    /**
     * Walks every stored download record on the calling thread and shares one JsonParser and DAO
     * across them. An empty or null list returns at once.
     */
    private static void doResumeInstalling() {
        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        List<DownloadRecordTable> records = downloadDao.queryRecordList();
        int size = records == null ? 0 : records.size();
        if (DEBUG)
            Log.d("H5PackageManager", "doResumeInstallingPkgs() -> size = " + size);
        if (!(size > 0))
            return;
        Application application = AppContext.getApplication();
        JsonParser jsonParser = new JsonParser();
        for (DownloadRecordTable record : records) {
            tryReinstall2(application, record, jsonParser, downloadDao);
        }
    }

    /**
     * Failures come back as a returned Throwable instead of being thrown. A missing link gives
     * IllegalArgumentException, and a download without item 0 gives IllegalStateException.
     * Otherwise the task's own install result is returned.
     */
    public static Throwable installDownload(DownloadInfo downloadInfo, MyDownloadExtra extra, boolean resume) {
        final String url = extra.link;
        if (TextUtils.isEmpty(url)) {
            return new IllegalArgumentException("link is null. unable install");
        }
        DownloadItemInfo item = downloadInfo.getItem(0);
        if (item == null) {
            return new IllegalStateException("not found item.");
        }
        final Throwable result;
        if (resume) {
            result = new H5PackageInstallTask(downloadInfo, url, item, extra, LockHolder.lock).install();
        } else {
            result = new H5PackageInstallTask(downloadInfo, url, item, extra, LockHolder.lock).install();
        }

        return result;
    }

    private static long parseVersionFromFile(File f) {
        String name = f.getName();
        return parseVersionFromName(name);
    }

    /**
     * Drops the first character and parses the rest. "v42" gives 42, while null, one-character
     * names and non-numeric or overflowing text all give -1.
     */
    private static long parseVersionFromName(String f) {
        long version = -1;
        do {
            if (f == null)
                break;
            int length = f.length();
            if (!(length >= 2)) {
                break;
            }
            //1.version name
            String s = f.substring(1);
            try {
                version = Long.parseLong(s);
            } catch (Exception e) {
            }
        } while (false);
        return version;
    }

    /**
     * Prefers the saved gameInfo JSON. When that file is absent or malformed it falls back to
     * building info from the directory contents. An I/O error or a null directory gives null.
     */
    private static H5InstalledInfo loadInstalledInfo(String resourceId, File dir, JsonParser jsonParser) {
        if (dir == null) {
            return null;
        }
        H5InstalledInfo gameInfo;
        try {
            gameInfo = readGameInfo2(dir, jsonParser);
        } catch (IOException e) {
            return null;
        }
        if (gameInfo == null) {
            //没有 gameInfo 时从目录内容构建
            gameInfo = buildInstalledInfoFromDir(resourceId, dir);
        }
        return gameInfo;
    }

    /**
     * Resolves through the same parse, check and hash steps as isH5GameInstalled, so both agree on
     * the resource id.
     */
    public static H5InstalledResult getInstalledInfoByUrl(String h5Url) {
        Uri uri = parseUri(h5Url);
        if (!isHttpUri(uri))
            return null;
        String resourceId = normalizeUrl(uri.toString());
        return getInstalledInfoByResId2(resourceId);
    }

    public static H5InstalledResult getInstalledInfoBySource(H5PackageSource source) {
        Integer type = source.getType();
        if (type == null)
            return null;
        if (type == 1) {
            String h5Url = source.getUrl();
            return getInstalledInfoByUrl(h5Url);
        }
        return null;
    }


    /**
     * Creates a new parser per call; batch callers such as collectInstalledPackages reuse one by
     * calling resolveInstalledInfoByResId directly.
     */
    public static H5InstalledResult getInstalledInfoByResId2(String resourceId) {
        if (TextUtils.isEmpty(resourceId))
            return null;
        JsonParser jsonParser = new JsonParser();
        return resolveInstalledInfoByResId(resourceId, jsonParser);
    }

    //获取不同的已安装版本

    /**
     * 获取不同的已安装版本
     *
     * @param resourceId url for game id
     * @param jsonParser json parser
     * @return null id not found
     */
    private static H5InstalledResult resolveInstalledInfoByResId(String resourceId, JsonParser jsonParser) {
        // The base directory is preferred. The backup directory is only a fallback when the base
        // is missing and the upgrade directory exists. Upgrade info comes only from the newest
        // ready version, not from older ones.
        if (TextUtils.isEmpty(resourceId))
            return null;
        Application application = AppContext.getApplication();
        String upgradeDir = CacheUtils.getUpgradeDir(application, resourceId);
        String absoluteDir = CacheUtils.getAppCacheDir(application, resourceId);

        final File upgradeDirFile = new File(upgradeDir);
        final File absoluteDirFile = new File(absoluteDir);
        boolean upgradeDirExists = (upgradeDirFile.exists() && upgradeDirFile.isDirectory());
        File readyFile = null;

        if (upgradeDirExists) {
            FileVersion latestReadyVersion = getLatestReadyVersion(AppContext.getApplication(), resourceId);
            if (DEBUG)
                Log.d("H5PackageManager", "getInstalledInfoByResId() -> max ready version = " + latestReadyVersion);
            if (latestReadyVersion != null) {
                readyFile = latestReadyVersion.readyFile;
            }
        }
        File absoluteDirFl = null;
        if (absoluteDirFile.exists() && absoluteDirFile.isDirectory()) {
            absoluteDirFl = absoluteDirFile;
        }

        if (absoluteDirFl == null && upgradeDirExists) {
            String upgradeBackupDir = CacheUtils.getBackupDir(application, resourceId);
            File upFl = new File(upgradeBackupDir);
            if (upFl.exists() && upFl.isDirectory()) {
                absoluteDirFl = upFl;
            }
        }

        H5InstalledInfo upgradeGameInfo = loadInstalledInfo(resourceId, readyFile, jsonParser);
        H5InstalledInfo gameResGameInfo = loadInstalledInfo(resourceId, absoluteDirFl, jsonParser);
        if (DEBUG)
            Log.d("H5PackageManager", "getInstalledInfoByResId() -> resourceId = " + resourceId + " , upgradeGameInfo = " + upgradeGameInfo + " , gameResGameInfo = " + gameResGameInfo);
        // When only one side has info, that side wins regardless of version.
        if (upgradeGameInfo == null) {
            if (gameResGameInfo == null)
                return null;
            return new H5InstalledResult(gameResGameInfo, absoluteDirFl);
        }
        if (gameResGameInfo == null) {
            return new H5InstalledResult(upgradeGameInfo, readyFile);
        }
        long gameResVersion = gameResGameInfo.versionCode;
        long upgradeVersion = upgradeGameInfo.versionCode;
        // Example: upgrade versionCode 5 against base 3 picks the upgrade; upgrade 3 against base
        // 5 picks the base.
        if (upgradeVersion > gameResVersion) {
            return new H5InstalledResult(upgradeGameInfo, readyFile);
        }
        if (upgradeVersion < gameResVersion) {
            return new H5InstalledResult(gameResGameInfo, absoluteDirFl);
        }
        //版本号相同且不为0 使用 gameRes 目录
        if (gameResVersion != 0) {
            return new H5InstalledResult(gameResGameInfo, absoluteDirFl);
        }
        //版本号为0 比较md5
        boolean sameMd5 = gameResGameInfo.sameMd5(upgradeGameInfo);
        //md5相同优先使用gameRes 目录
        if (sameMd5) {
            return new H5InstalledResult(gameResGameInfo, absoluteDirFl);
        }
        return new H5InstalledResult(upgradeGameInfo, readyFile);
    }

    /**
     * Runs the resume pass on a background executor so record queries and file checks stay off the
     * caller's thread.
     */
    public static void resumeInstallingAsync() {
        ThreadUtils.executeBackground(() -> resumeInstallingPackages());
    }

    /**
     * Returns null when the cache base is missing or is a file. Otherwise it returns names in the
     * base directory that match the regex as a whole. File.list can also return null on an I/O
     * error.
     */
    private static String[] listResourceIdFiles(Context context, String regex) {
        String baseDir = CacheUtils.getCacheBaseDir(context);
        File baseDirFl = new File(baseDir);
        boolean flExist = baseDirFl.exists();
        if (DEBUG)
            Log.d("H5PackageManager", "scanResourceIdFiles() -> file<" + baseDir + "> is exists = " + flExist);
        if (!baseDirFl.exists())
            return null;
        if (baseDirFl.isFile()) {
            if (DEBUG)
                Log.d("H5PackageManager", "scanResourceIdFiles() -> file<" + baseDir + "> is file type");
            return null;
        }

        return baseDirFl.list(new FilenameFilter() {

            private final Pattern pattern = Pattern.compile(regex);

            @Override
            public boolean accept(File dir, String name) {
                Matcher matcher = pattern.matcher(name);
                boolean accept = matcher.matches();
                if (DEBUG)
                    Log.d("H5PackageManager", "accept() -> File<" + name + "> is accept = " + (accept));
                return accept;
            }

        });
    }

    /**
     * Runs on ThreadUtils.execute, not executeBackground, and InstallTask uses the shared fair
     * lock.
     */
    public static void startInstallAsync(String id, String link, String embedConfig) {
        ThreadUtils.execute(() -> startInstall(link, id, embedConfig));
    }

    public static void collectInstalledPackages(Context context, H5PackageInfo.PackageInfoFactory factory) {
        //1.read resource id directory
        final String[] resIds = listResourceIdFiles(context, "^[\\da-fA-F]{32}(_upgrade)?$");
        final int resIdFileLength = resIds == null ? 0 : resIds.length;
        if (DEBUG)
            Log.d("H5PackageManager", "getInstallPackages() -> resIdFileLength = " + resIdFileLength);
        if (resIdFileLength > 0) {
            ArrayMap<String, H5PackageManager.H5InstalledResult> resMaps = new ArrayMap<>(resIdFileLength);
            // Group 1 drops the "_upgrade" suffix, so both folders give the same resource id, and
            // the map check below resolves it only once.
            Pattern pattern = Pattern.compile("^([\\da-fA-F]{32})(_upgrade)?$");
            JsonParser jsonParser = new JsonParser();
            for (String resourceIdFile : resIds) {
                String resourceId = extractGroup(resourceIdFile, pattern);
                if (DEBUG)
                    Log.d("H5PackageManager", "getInstallPackages() -> dir<" + resourceIdFile + "> parse resource id = " + resourceId);
                if (TextUtils.isEmpty(resourceId)) {
                    continue;
                }
                if (resMaps.containsKey(resourceId)) {
                    //存在
                    continue;
                }
                H5PackageManager.H5InstalledResult installedResult = resolveInstalledInfoByResId(resourceId, jsonParser);
                if (installedResult == null) {
                    continue;
                }
                resMaps.put(resourceId, installedResult);
            }
            final int len = resMaps.size();
            if (len > 0) {
                H5PackageManager.H5WebGame[] webGames = H5PackageManager.getPresetGames();
                for (int i = 0; i < len; i++) {
                    H5PackageManager.H5InstalledResult installedInfo = resMaps.valueAt(i);
                    // Each result is created and released immediately. The preset flag is 1 when
                    // the info's gameId matches a bundled game's gameId.
                    long sourceTimestamp = getSourceTimestamp(installedInfo.sourceDir);
                    int presetGame = isPresetGame(webGames, installedInfo.info.gameId) ? 1 : 0;
                    if (DEBUG)
                        Log.d("H5PackageManager", "getInstallPackages() -> " + installedInfo.info.gameId + " is preset = " + (presetGame) + " , " + installedInfo.info + " , source dir = " + installedInfo.sourceDir);
                    H5PackageInfo item = factory.create(installedInfo.info, sourceTimestamp, presetGame);
                    factory.release(item);
                }
            }

        }
        // Runs even when no resource directories exist, so presets are always offered to the
        // factory.
        addMissingPresetGames(factory);
    }

    /**
     * Prefers the ConfigFileCreate marker's modification time. When it is missing it falls back to
     * the directory's own time, and File.lastModified returns 0 for a path that does not exist.
     */
    private static long getSourceTimestamp(File sourceDir) {
        //文件创建时间
        File createFlag = new File(sourceDir, "ConfigFileCreate");
        if (!createFlag.exists() || createFlag.isDirectory()) {
            return sourceDir.lastModified();
        }
        return createFlag.lastModified();
    }

    //获取最大可用版本

    /**
     * 获取最大可用版本
     *
     * @param context      context
     * @param resourceName resource id
     * @return null 无可用版本
     */
    private static FileVersion getLatestReadyVersion(Context context, String resourceName) {
        // listReadyVersions returns null or an ascending array, so the last element holds the
        // highest parsed version.
        FileVersion[] packages = listReadyVersions(context, resourceName);
        if (packages == null || packages.length == 0) {
            return null;
        }
        FileVersion maxVersionPackage = packages[packages.length - 1];
        return maxVersionPackage;
    }
}
