/*
 * Installs one downloaded H5 game zip into a versioned ready directory. install reports start and
 * result events around installInternal, and on success deletes the downloaded zip and its record
 * unless the path is an asset. Under the caller's lock, installInternal skips versions already
 * unpacked and fails versions marked as failed. Otherwise realInstall2 unzips into a tmp dir,
 * checks the index file, writes gameInfo and the ConfigFileCreate marker, and renames tmp to
 * ready. After unlocking, success notifies H5PackageManager and records the download.
 */
package net.calnevio.store.runtime.task;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.mydownload.MyDownloadExtra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.context.AppContext;
import app.download.db.DownloadDaoHolder;
import app.download.DownloadStatsReporter;
import app.json2.JsonParser;
import app.webcache.CacheUtils;

import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.runtime.repo.DownloadRedDotManager;
import net.calnevio.store.util.FileUtil;

class H5PackageInstallTask {
    /**
     * Gates only debug logging; it does not change install behaviour.
     */
    private static final boolean DEBUG = H5PackageManager.DEBUG;
    private final DownloadInfo downloadInfo;
    private final String resourceId;
    private final DownloadItemInfo itemInfo;
    /**
     * Supplied by the caller and held across the whole check-and-install in installInternal, so
     * tasks sharing one lock install one at a time.
     */
    private final ReentrantLock lock;
    private final MyDownloadExtra extra;

    H5PackageInstallTask(DownloadInfo downloadInfo,
                         String resourceId,
                         DownloadItemInfo itemInfo,
                         MyDownloadExtra extra,
                         ReentrantLock lock) {
        this.downloadInfo = downloadInfo;
        this.resourceId = resourceId;
        this.itemInfo = itemInfo;
        this.extra = extra;
        this.lock = lock;
    }

    /**
     * Builds the expected index.html path under dir from the link's host and its non-empty path
     * segments, then throws IllegalStateException if that file is missing or is a directory. Host
     * h with segments a and b checks dir/h/a/b/index.html; segments a and index.html check
     * dir/h/a/index.html.
     */
    private static void checkNecessaryFiles2(String link, String dir) throws IllegalStateException {
        Uri uri = H5PackageManager.parseUri(link);

        if (uri == null) {
            String message = "link is " + link + " illegal";
            if (DEBUG) {
                Log.d("H5PackageManager", "checkNecessaryFiles() -> " + message);
            }

            throw new IllegalStateException(message);
        }

        // dir/host/path.../index.html
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();

        StringBuilder sb = new StringBuilder(dir);
        String endWith = null;
        if (!TextUtils.isEmpty(host)) {
            sb.append(File.separator).append(host);
            endWith = host;
        }

        int length = (paths == null ? 0 : paths.size());
        if (length > 0) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    sb.append(File.separator).append(path);
                    endWith = path;
                }
            }
        }

        // With no host and no non-empty segments there is no path to check, so the link is
        // rejected.
        if (endWith == null) {
            String message = "endWith is null. link is " + link + " illegal";
            if (DEBUG) {
                Log.d("H5PackageManager", "checkNecessaryFiles() -> " + message);
            }

            throw new IllegalStateException(message);
        }

        if (!"index.html".equals(endWith)) {
            // dir/host/path -> dir/host/path/index.html
            sb.append(File.separator).append("index.html");
        }

        String indexFilePath = sb.toString();
        File indexFile = new File(indexFilePath);
        if (!indexFile.exists()) {
            String message = "index file<" + indexFilePath + "> is no exists , zip is incorrect";
            if (DEBUG) {
                Log.d("H5PackageManager", "checkNecessaryFiles() -> " + message);
            }

            throw new IllegalStateException(message);
        }

        if (indexFile.isDirectory()) {
            String message = "index file<" + indexFilePath + "> is directory , zip is incorrect";
            if (DEBUG) {
                Log.d("H5PackageManager", "checkNecessaryFiles() -> " + message);
            }

            throw new IllegalStateException(message);
        }

        if (DEBUG) {
            Log.d("H5PackageManager", "checkNecessaryFiles() -> index file<" + indexFilePath + "> is exists");
        }
    }

    /**
     * Returns the error instead of throwing. It overwrites gameInfo with the installed info as
     * JSON, then creates ConfigFileCreate only after the flush, so the marker implies gameInfo was
     * written. Errors on close are ignored.
     */
    private Exception writeGameInfoFile(String outDir, H5InstalledInfo H5InstalledInfo) {
        Exception throwable = null;

        FileWriter fileWriter = null;
        try {
            File gameInfoFile = new File(outDir, "gameInfo");

            // createNewFile is false when the file already exists, so the exists check below is
            // what decides success.
            if (gameInfoFile.createNewFile()) {
                if (DEBUG) {
                    Log.d("H5PackageManager", "create game info file success");
                }
            }

            if (gameInfoFile.exists()) {
                fileWriter = new FileWriter(gameInfoFile, false);

                JsonParser parser = new JsonParser();
                parser.toJson(H5InstalledInfo, H5InstalledInfo.class, fileWriter);
                fileWriter.flush();

                File configFile = new File(outDir + File.separator + "ConfigFileCreate");
                if (configFile.createNewFile()) {
                    if (DEBUG) {
                        Log.d("H5PackageManager", "create config file success");
                    }
                }
            } else {
                throwable = new IOException("create file <" + gameInfoFile + "> failed");
            }

        } catch (IOException e) {
            if (DEBUG) {
                Log.d("H5PackageManager", "unzipSuccess() -> ", e);
            }
            throwable = e;
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    // IGNORE
                }
            }
        }
        return throwable;
    }

    private Throwable installInternal() {
        // The field holds the link; this local shadows it with the game id used for directory
        // names, while the link is kept for the index check and the installed info.
        String resourceId = H5PackageManager.getGameIdFromUrl(this.resourceId);

        Application application = AppContext.getApplication();

        Exception throwable;

        // A missing versionCode becomes 0, so unversioned packages use version 0 for their tmp,
        // ready and failure-marker paths.
        long versionCode = extra.versionCode == null ? 0 : extra.versionCode;
        String tmpDir = CacheUtils.getTmpDir(application, resourceId, versionCode);
        String readyDir = CacheUtils.getReadyDir(application, resourceId, versionCode);
        try {
            lock.lock();

            // A version whose tmp or ready dir already has the marker counts as success and is
            // notified again without reinstalling.
            if (hasConfigFile(readyDir) || hasConfigFile(tmpDir)) {
                // 已经存在了
                throwable = null;
                if (DEBUG) {
                    Log.d("H5PackageManager", "doInstall() -> has unzipped");
                }
            } else if (hasInstallFailedMarker(application, resourceId, versionCode)) {
                throwable = new IOException("install of version " + versionCode + " failed before");
            } else {
                throwable = realInstall2(tmpDir, resourceId, application, extra, versionCode);
            }
        } catch (Exception e) {
            throwable = e;
        } finally {
            lock.unlock();
        }

        if (throwable != null) {
            return throwable;
        }

        // Runs only on success and after unlocking; it passes both the link and the derived game
        // id.
        H5PackageManager.notifyUnzipSuccess(downloadInfo.keyId, this.resourceId, resourceId);

        DownloadRedDotManager.recordDownload(downloadInfo.downloadId, extra);

        // The icon is preloaded only for downloads whose source name equals this fixed value.
        if ("Firebase".equals(downloadInfo.fromName)) {
            H5PackageManager.preloadBitmap(extra.iconLink);
        }

        return null;
    }

    public static boolean hasInstallFailedMarker(Context context, String resourceId, long versionCode) {
        String installFailDir = CacheUtils.getInstallFailDir(context, resourceId, versionCode);
        File installFailFile = new File(installFailDir);
        return installFailFile.exists();
    }

    private boolean hasConfigFile(String outDir) {
        return new File(outDir, "ConfigFileCreate").exists();
    }

    /**
     * Creates the per-version failure marker. Errors are logged in debug and otherwise ignored, so
     * the caller still returns the original install error.
     */
    private static void markInstallFailed(Context context, String resourceId, long versionCode) {
        try {
            String installFailDir = CacheUtils.getInstallFailDir(context, resourceId, versionCode);
            File installFailFile = new File(installFailDir);
            if (!installFailFile.exists()) {
                boolean createResult = installFailFile.createNewFile();

                if (DEBUG) {
                    Log.d("H5PackageManager", "installFail() -> create install fail file = " + createResult);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.d("H5PackageManager", "installFail() -> ", e);
            }
        }
    }

    /**
     * Unpacks into outDir, the tmp dir, starting from an empty directory. Returns null on success
     * or the error. Only an unzip exception or a failed index check marks the version failed;
     * mkdir, false-unzip, write and rename errors leave it retryable.
     */
    private Exception realInstall2(String outDir, String resourceId, Context context, MyDownloadExtra extra, long version) {
        String link = this.resourceId;
        DownloadItemInfo itemInfo = this.itemInfo;

        File outDirFile = new File(outDir);
        if (outDirFile.exists()) {
            boolean deleteResult = CacheUtils.deleteRecursively(outDirFile);

            if (DEBUG) {
                Log.d("H5PackageManager", "realInstall() -> delete dir <" + outDir + "> = " + deleteResult);
            }

            if (deleteResult == false) {
                return new IOException("delete exits dir <" + outDir + "> failed");
            }
        }

        boolean mkdirResult = outDirFile.mkdirs();

        if (DEBUG) {
            Log.d("H5PackageManager", "realInstall() -> mkdirs <" + outDir + "> = " + mkdirResult);
        }

        if (mkdirResult == false) {
            return new IOException("make dirs <" + outDir + "> failed");
        }

        boolean unzipError = false;
        Exception t = null;
        try {
            // A false return is treated as failure below, without marking the version failed.
            unzipError = FileUtil.unzipFile(context, itemInfo.filePath, outDir);
        } catch (Exception e) {
            markInstallFailed(context, resourceId, version);
            t = e;
        }

        if (DEBUG) {
            String infoString = "realInstall()-> h5 start unzip game, unzip result = " + unzipError +
                    ", outPath = " + outDir + " , zipSize = " + itemInfo.getTotalSize() + " , resource id = " + resourceId;
            if (t == null) {
                Log.d("H5PackageManager", infoString);
            } else {
                Log.d("H5PackageManager", infoString, t);
            }
        }

        if (t != null) {
            return t;
        }

        if (!unzipError) {
            return new RuntimeException("Unzip failed");
        }

        try {
            checkNecessaryFiles2(link, outDir);
        } catch (IllegalStateException e) {
            markInstallFailed(context, resourceId, version);
            return e;
        }

        String iconLink = extra.iconLink;

        // pkgs has one slot per download item. Null items, or items without a file hash, leave
        // null slots, and zero items give a null array.
        int itemCount = downloadInfo.getItemCount();
        H5InstalledInfo.Pkg[] pkgs = null;
        if (itemCount > 0) {
            pkgs = new H5InstalledInfo.Pkg[itemCount];
            for (int i = 0; i < itemCount; i++) {
                DownloadItemInfo item = downloadInfo.getItem(i);
                if (item != null && !TextUtils.isEmpty(item.fileHash)) {
                    pkgs[i] = new H5InstalledInfo.Pkg(item.name, item.fileHash);
                }
            }
        }

        H5InstalledInfo H5InstalledInfo = new H5InstalledInfo(this.resourceId, resourceId,
                downloadInfo.keyId, downloadInfo.keyName,
                iconLink, version, pkgs);

        Exception writeError = writeGameInfoFile(outDir, H5InstalledInfo);

        if (DEBUG) {
            Log.d("H5PackageManager", "realInstall() -> create installed info file done. " + H5InstalledInfo);
        }

        if (writeError != null) {
            return writeError;
        }

        String readyDir = CacheUtils.getReadyDir(context, resourceId, version);
        File readyDirFile = new File(readyDir);
        // mkdirResult is reused for the rename result. A failed rename leaves the tmp dir with its
        // marker, which installInternal later treats as installed.
        mkdirResult = outDirFile.renameTo(readyDirFile);

        if (DEBUG) {
            Log.d("H5PackageManager", "realInstall() -> rename <" + outDir + "> to <" + readyDir + "> = " + mkdirResult);
        }

        if (!mkdirResult) {
            return new IOException("make dirs <" + outDir + "> failed");
        }

        return null;
    }

    /**
     * Returns null on success or the install error. The start event is always reported, then a
     * fail or success event depending on installInternal's result.
     */
    public Throwable install() {
        DownloadStatsReporter
                .buildEvent(downloadInfo)
                .putParam("ts_create", downloadInfo.createTime + "")
                .putParam("ts_s", downloadInfo.getFirstDownloadTime() + "")
                .putParam("ts_f", downloadInfo.getDownloadedTime() + "")
                .setAction("install_start")
                .buildEvent();

        // Times only installInternal, and the duration is reported only with the success event.
        long start = SystemClock.elapsedRealtime();
        Throwable throwable = installInternal();
        long end = SystemClock.elapsedRealtime();

        if (throwable != null) {
            DownloadStatsReporter
                    .buildEvent(downloadInfo)
                    .setAction("install_fail")
                    .setError(throwable.getMessage())
                    .buildEvent();
        } else {
            DownloadStatsReporter
                    .buildEvent(downloadInfo)
                    .putParam("ts_create", downloadInfo.createTime + "")
                    .putParam("ts_s", downloadInfo.getFirstDownloadTime() + "")
                    .putParam("ts_f", downloadInfo.getDownloadedTime() + "")
                    .setAction("install_success")
                    .setDuration(end - start)
                    .buildEvent();

            String url = itemInfo.filePath;

            // A null path or an Android asset path skips deletion, keeping both the file and the
            // download record.
            if (url == null || url.startsWith("file:///android_asset/")) {
                // 内置离线游戏包
            } else {
                FileUtil.deleteFile(itemInfo.filePath);

                // 删除下载记录
                DownloadDaoHolder.getDaos2().getDao().removeTask(downloadInfo.downloadId);
            }
        }

        return throwable;
    }
}
