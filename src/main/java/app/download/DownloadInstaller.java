/*
 * Implements the download engine's InstallChecker for H5 game packages. It decides whether a
 * package is already installed or is newer, installs finished downloads through H5PackageManager,
 * and deletes files and records when tasks are removed. Three private adapters expose url, hash,
 * type, file count and version code from a GameKey, a DownloadInfo, or a request plus info through
 * one H5PackageSource interface, so installed checks run the same way for each input. Every
 * install path goes through install(DownloadInfo, boolean), which returns an error object instead
 * of throwing, and handleInstallResult turns that object into a callback. The download id
 * "removeAll" additionally re-installs and cancels the stored task.
 */
package app.download;

import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.webcache.CacheUtils;
import app.context.AppContext;
import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.InstallChecker;
import com.transsion.game.mydownload.GameKey;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.io.File;
import java.util.List;

import net.calnevio.store.ahacomponent.DaoProvider;
import net.calnevio.store.datamanager.table.GameTable;
import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.runtime.task.H5PackageManager;

public class DownloadInstaller implements InstallChecker {
    /**
     * Mirrors the IPC client's flag and only gates Log.d output.
     */
    public static final boolean DEBUG = DownloadIpcClient.DEBUG;

    @Override
    public InstalledResult checkInstalled(DownloadInfo downloadInfo) {
        // Returns null when H5PackageManager finds no installed entry for this download.
        return buildInstallInfo(new DownloadInfoSource(downloadInfo));
    }

    @Override
    public void installWith(String downloadId, DownloadInfo downloadInfo,
                            DownloadItemInfo removeItem, InstallChecker.InstallCallback uninstallCallback) {

        // The temp file and the final file of every item are deleted first, so both partial and
        // completed downloads are removed whatever the id.
        int fileCount = downloadInfo.getItemCount();
        if (fileCount > 0) {
            for (int i = 0; i < fileCount; i++) {
                DownloadItemInfo itemInfo = downloadInfo.getItem(i);
                if (itemInfo == null) {
                    continue;
                }
                deleteFile(itemInfo.tempFilePath);
                deleteFile(itemInfo.filePath);
            }
        }

        // The callback is only invoked for "removeAll". There the install runs with isClickInstall
        // false, and for any other id the callback is never called.
        if ("removeAll".equals(downloadId)) {
            handleInstallResult(downloadInfo, false, uninstallCallback);
        }

        // The removal broadcast is sent on every call, regardless of the id.
        DownloadIpcClient.sendTaskRemovedBroadcast(AppContext.getApplication(), downloadInfo);

        if (DEBUG) {
            Log.d("MyInstaller", "uninstall() -> keyId = " + downloadInfo.keyId);
        }

        // The stored task is cancelled only when keyId is non-empty and the id is "removeAll".
        if (!TextUtils.isEmpty(downloadInfo.keyId)
                && "removeAll".equals(downloadId)) {
            DownloadDaoHolder.getDaos2().getDao().cancelTask(downloadInfo.keyId);
        }
    }


    @Override
    public boolean isUpdatable(DownloadInfo downloadInfo) {
        // Returns true only when a cache directory already exists for the game id taken from the
        // link and the extra's version code. A null, missing-link or unparseable download gives
        // false.
        if (downloadInfo == null) {
            return false;
        }

        // The extras are cast to MyDownloadExtra, so extras of any other type throw
        // ClassCastException.
        MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) downloadInfo.getExtras();
        if (cacheKeyExtra == null || TextUtils.isEmpty(cacheKeyExtra.link)) {
            return false;
        }

        String gameId = H5PackageManager.getGameIdFromUrl(cacheKeyExtra.link);
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }

        Long theVersionCode = cacheKeyExtra.versionCode;
        // A null version code is treated as 0, so the check then looks in getVersionDir(app,
        // gameId, 0).
        long versionCode = theVersionCode == null ? 0L : theVersionCode;
        String gameCacheDir = CacheUtils.getVersionDir(AppContext.getApplication(), gameId, versionCode);
        File cacheDirFile = new File(gameCacheDir);
        return cacheDirFile.exists();
    }

    public static boolean isGameRecord(DownloadRecordTable record) {
        // Accepts a record only if its keyId is non-empty, its extra is present and gameType is 1.
        // uninstallByKeyId2 uses it as the record filter.
        if (record != null && !TextUtils.isEmpty(record.keyId)) {
            MyDownloadExtra cacheKey = record.extra;
            if (cacheKey != null) {
                Integer gameType = cacheKey.gameType;
                // The null check comes before unboxing, so a missing gameType yields false instead
                // of a NullPointerException.
                return gameType != null && gameType == 1;
            }
        }

        return false;
    }

    public static boolean needsUpdate(Long theVersionCode, String fileHash, H5InstalledInfo installedInfo) {
        // installedInfo must be non-null. Worked example: installed version 5 and new version 7
        // with an unseen hash gives true, while a matching hash gives false whatever the versions
        // are.
        boolean containHash = installedInfo.containsMd5(fileHash);
        if (containHash) {
            // 相同包，不需要更新
            return false;
        }

        if (theVersionCode == null) {
            return false;
        }

        // 新版大于旧版才需要更新
        return theVersionCode > installedInfo.versionCode;
    }

    @Override
    public InstalledResult checkInstalledFor(DownloadRequest downloadRequest, DownloadInfo downloadInfo) {
        // RequestSource takes hashes and file count from downloadInfo when it is non-null,
        // otherwise from the request.
        return buildInstallInfo(new RequestSource(downloadRequest, downloadInfo));
    }

    @Override
    public void install(DownloadInfo downloadInfo, InstallCallback callback) {
        // Click-initiated install, reported through the callback.
        handleInstallResult(downloadInfo, true, callback);
    }

    @Override
    public boolean isRemovable(Parcelable key) {
        // The key must be a GameKey. "Removable" here means the H5 package for that key is
        // currently installed.
        GameKey gameKey = (GameKey) key;
        boolean installed = checkInstalled(gameKey);

        if (DEBUG) {
            Log.d("MyInstaller", "isInstalled()-> " + gameKey + " , installed = " + installed);
        }

        return installed;
    }

    private boolean checkInstalled(final GameKey gameKey) {
        return H5PackageManager.isInstalledH5Source(new GameKeySource(gameKey));
    }

    private InstalledResult buildInstallInfo(final H5PackageManager.H5PackageSource source) {
        // A null result means nothing is installed for the source, and it is passed on as null.
        H5PackageManager.H5InstalledResult installedResult = H5PackageManager.getInstalledInfoBySource(source);
        if (installedResult == null) {
            return null;
        }

        H5InstalledInfo installedInfo = installedResult.info;
        Long theNewVersion = source.getVersionCode();
        // Only the first file's hash (index 0) is compared against the installed hashes.
        String theLatestHash = source.getFileHash(0);
        boolean isNewVersion = needsUpdate(theNewVersion, theLatestHash, installedInfo);

        // Carries the installed version and whether the source is newer. For example, installed 3
        // and source 4 with a new hash gives (3, true).
        return new InstalledResult(installedInfo.versionCode, isNewVersion);
    }

    private Throwable install(DownloadInfo downloadInfo, boolean isClickInstall) {
        // Returns null on success and a Throwable describing the failure otherwise, and never
        // throws for the checks made here. Only gameType 1 is delegated, and its result is
        // whatever installDownload returns.
        MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) downloadInfo.getExtras();
        if (cacheKeyExtra == null) {
            return new IllegalArgumentException("extra is null. unconfirmed is game or not");
        }

        Integer gameType = cacheKeyExtra.gameType;
        if (gameType == null) {
            return new IllegalArgumentException("gameType is null. unconfirmed is game or not");
        }

        if (gameType.intValue() == 1) {
            return H5PackageManager.installDownload(downloadInfo, cacheKeyExtra, isClickInstall);
        }

        return new UnsupportedOperationException("gameType is " + gameType + ". not support install");
    }

    private void handleInstallResult(DownloadInfo downloadInfo,
                                     boolean isClickInstall,
                                     InstallCallback callback) {
        // A null return from install is treated as success. Either outcome goes to the callback if
        // one was given.
        Throwable e = install(downloadInfo, isClickInstall);
        if (e == null) {
            if (DEBUG) {
                Log.d("MyInstaller", "handle()-> success");
            }

            if (callback != null) {
                callback.successful();
            }
        } else {
            if (DEBUG) {
                Log.d("MyInstaller", "handle()-> failure", e);
            }

            if (callback != null) {
                callback.failure(e);
            }
        }
    }

    private static void deleteFile(String path) {
        // Empty paths and missing files are skipped. The delete result is not checked and any
        // exception is swallowed, so a failed delete goes unnoticed.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        try {
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Runs database queries and file deletion, so it must run off the main thread. Any empty keyId
     * returns before anything is deleted or broadcast.
     */
    @WorkerThread
    public static void uninstallByKeyId2(String downloadId, @NonNull String keyId, String parentKey) {
        if (DEBUG) {
            Log.d("MyInstaller", "uninstallByKeyId() -> keyId = " + keyId);
        }

        if (TextUtils.isEmpty(keyId)) {
            return;
        }

        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        List<DownloadRecordTable> downloadEntities = downloadDao.queryRecords(keyId);
        int entitySize = downloadEntities == null ? 0 : downloadEntities.size();
        // With no stored records, the game table is used instead. That path requires keyId to
        // parse as an int, and a NumberFormatException from Integer.parseInt is not caught,
        // because the call sits outside the try.
        if (entitySize == 0) {
            // 没有下载记录时，按游戏表中的下载地址清理
            GameTable tableGame = DaoProvider.getCacheDao().getGame(Integer.parseInt(keyId), 1);
            if (tableGame == null) {
                return;
            }

            // 使用 H5 缓存的规则进行清理
            Uri uri = H5PackageManager.parseUri(tableGame.mainDownloadUrl);
            // Stops without broadcasting unless isHttpUri accepts the parsed main download url.
            if (!H5PackageManager.isHttpUri(uri)) {
                return;
            }

            // Deletes the app cache directory derived from the normalized url, then starts an
            // async install for the game id under parentKey. Any exception ends this branch
            // quietly, and the broadcast below still runs.
            try {
                String newPath = H5PackageManager.normalizeUrl(uri.toString());
                String cacheDir = CacheUtils.getAppCacheDir(AppContext.getApplication(), newPath);
                CacheUtils.deleteRecursively(new File(cacheDir));
                H5PackageManager.startInstallAsync(tableGame.mainDownloadUrl,
                        String.valueOf(tableGame.id), parentKey);
            } catch (Exception ignored) {
            }
        } else {
            // Only game records (see isGameRecord) are processed. If none remain, the method
            // returns without a broadcast or cancellation.
            List<DbDownloadRecord> targetList = downloadDao.buildRecordsFiltered(downloadEntities,
                    DownloadInstaller::isGameRecord);
            int targetCount = targetList == null ? 0 : targetList.size();
            if (targetCount <= 0) {
                return;
            }

            for (DbDownloadRecord item : targetList) {
                if (item == null) {
                    continue;
                }

                DownloadFileTable[] fileEntities = item.items;
                // Each record's items array must be non-null, because its length is read directly.
                int fileCount = fileEntities.length;
                if (fileCount > 0) {
                    for (int j = 0; j < fileCount; j++) {
                        DownloadFileTable fileEntity = fileEntities[j];
                        if (fileEntity == null) {
                            continue;
                        }

                        deleteFile(fileEntity.tempFilePath);
                        deleteFile(fileEntity.filePath);
                    }
                }

                MyDownloadExtra extra = item.downloadRecord.extra;
                // For "removeAll", each record with an extra restarts an install from its stored
                // link.
                if (extra != null && "removeAll".equals(downloadId)) {
                    String link = extra.link;
                    H5PackageManager.startInstallAsync(link, item.downloadRecord.keyId, parentKey);
                }
            }
        }

        // The broadcast carries no DownloadInfo, unlike the one sent from installWith.
        DownloadIpcClient.sendTaskRemovedBroadcast(AppContext.getApplication(), null);

        // The cancel runs after all file cleanup and reinstall requests have been issued.
        if ("removeAll".equals(downloadId)) {
            downloadDao.cancelTask(keyId);
        }
    }

    /**
     * Presents a GameKey as a source with at most one file: its hash is returned for any index,
     * and the count is 1 only when a hash is present.
     */
    private static class GameKeySource implements H5PackageManager.H5PackageSource {
        private final GameKey gameKey;

        private GameKeySource(GameKey gameKey) {
            this.gameKey = gameKey;
        }

        @Nullable
        @Override
        public String getUrl() {
            return gameKey.link;
        }

        @Nullable
        @Override
        public String getFileHash(int min) {
            return gameKey.hash;
        }

        @Nullable
        @Override
        public Integer getType() {
            return gameKey.gameType;
        }

        @Override
        public int getFileCount() {
            return TextUtils.isEmpty(gameKey.hash) ? 0 : 1;
        }

        @Nullable
        @Override
        public Long getVersionCode() {
            return gameKey.versionCode;
        }
    }

    /**
     * Reads the per-item hash by index and the url, type and version from the extras, returning
     * null when the extras or the item are missing.
     */
    private static class DownloadInfoSource implements H5PackageManager.H5PackageSource {
        private final DownloadInfo info;

        public DownloadInfoSource(DownloadInfo info) {
            this.info = info;
        }

        @Nullable
        @Override
        public String getUrl() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) info.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.link;
        }

        @Nullable
        @Override
        public String getFileHash(int min) {
            DownloadItemInfo item = info.getItem(min);
            return item == null ? null : item.fileHash;
        }

        @Nullable
        @Override
        public Integer getType() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) info.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.gameType;
        }

        @Override
        public int getFileCount() {
            return info.getItemCount();
        }

        @Nullable
        @Override
        public Long getVersionCode() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) info.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.versionCode;
        }
    }

    /**
     * Takes url, type and version from the request's extras, and takes hashes and count from the
     * DownloadInfo when present, otherwise from the request.
     */
    private static class RequestSource implements H5PackageManager.H5PackageSource {
        private final DownloadRequest request;
        private final DownloadInfo info;

        private RequestSource(DownloadRequest request, DownloadInfo info) {
            this.request = request;
            this.info = info;
        }

        @Nullable
        @Override
        public String getUrl() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) request.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.link;
        }

        @Nullable
        @Override
        public String getFileHash(int min) {
            if (info != null) {
                DownloadItemInfo item = info.getItem(min);
                return item == null ? null : item.fileHash;
            }

            // Without a DownloadInfo, the request item at that index must exist, because its hash
            // is read without a null check.
            return request.getItem(min).hash;
        }

        @Nullable
        @Override
        public Integer getType() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) request.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.gameType;
        }

        @Override
        public int getFileCount() {
            if (info != null) {
                return info.getItemCount();
            }

            return request.getItemCount();
        }

        @Nullable
        @Override
        public Long getVersionCode() {
            MyDownloadExtra cacheKeyExtra = (MyDownloadExtra) request.getExtras();
            return cacheKeyExtra == null ? null : cacheKeyExtra.versionCode;
        }
    }
}
