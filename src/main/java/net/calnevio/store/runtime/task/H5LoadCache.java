/*
 * Resolves and reference-counts the on-disk directory an H5 game is loaded from, keyed by resource
 * id. The first acquire for an id promotes the newest ready version into the app cache dir, or
 * falls back to an existing cache or backup dir. It then caches the result in loadInfos and counts
 * the reference, while release lowers the count. A receiver for the package-added action,
 * registered lazily under the lock, drops an entry at once if unused, or flags it for removal when
 * its count reaches zero.
 */
package net.calnevio.store.runtime.task;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import app.context.AppContext;
import app.json2.JsonParser;
import app.webcache.CacheUtils;

import net.calnevio.store.runtime.bean.H5InstalledInfo;
import net.calnevio.store.thread.ThreadUtils;
import net.calnevio.store.util.CompatUtil;

/**
 * 负责管理 h5 游戏的缓存路径
 * <ul>
 * <li>在游戏的缓存路径创建之前，返回null路径 </li>
 * <li>在游戏的缓存路径创建之后，返回 带有 ConfigFileCreate 文件的路径</li>
 * <li>游戏被删除时，无引用的缓存记录立即移除，仍被引用的在引用计数归0后移除</li>
 * <li>自动根据版本号清理旧的包，返回最新的包的路径</li>
 * </ul>
 */
public class H5LoadCache
{
    /**
     * Created lazily by getInstance with double-checked locking; volatile lets other threads see a
     * fully constructed instance.
     */
    private static volatile H5LoadCache instance;

    private final Application appContext;

    /**
     * Maps resource id to its resolved path and reference count; every read and write in this
     * class happens while lock is held.
     */
    private final ArrayMap<String, LoadInfo> loadInfos;

    /**
     * Only touched inside registerReceiver, which acquire, release and nothing else call with lock
     * held, so the receiver is registered at most once.
     */
    private boolean receiverRegistered;

    private final ReentrantLock lock;

    private H5LoadCache(Application context)
    {
        appContext = context;
        loadInfos = new ArrayMap<>();
        lock = new ReentrantLock();
    }

    public static H5LoadCache getInstance()
    {
        if (instance == null) {
            synchronized (H5LoadCache.class) {
                if (instance == null) {
                    instance = new H5LoadCache(AppContext.getApplication());
                }
            }
        }

        return instance;
    }

    public String acquireByUrl(String url)
    {
        // An unparseable URL gives null, the same result as having no usable package, and nothing
        // is counted.
        Uri uri = H5PackageManager.parseUri(url);
        if (uri == null) {
            return null;
        }

        // The id comes from the parsed URI's string form, so acquireByUrl and releaseByUrl must
        // receive URLs that normalize to the same id to balance counts.
        String resourceId = H5PackageManager.normalizeUrl(uri.toString());
        return acquire(resourceId);
    }

    /**
     * Returns the directory to load from, or null when none is usable. Every call with a non-empty
     * id increments the count, even when the path is null, so each one needs a matching release.
     */
    public String acquire(String resourceId)
    {
        if (TextUtils.isEmpty(resourceId)) {
            return null;
        }

        LoadInfo loadInfo;
        try {
            lock.lock();

            registerReceiver();

            loadInfo = loadInfos.get(resourceId);
            if (loadInfo == null) {
                SystemClock.elapsedRealtime();
                loadInfo = resolveLoadInfo(resourceId);

                loadInfos.put(resourceId, loadInfo);
            } else if (loadInfo.refCount == 0 && TextUtils.isEmpty(loadInfo.path)) {
                SystemClock.elapsedRealtime();
                loadInfo = resolveLoadInfo(resourceId);

                // The fresh LoadInfo starts with refCount 0 and pendingRemoval false, so the
                // increment below leaves the count at 1.
                loadInfos.put(resourceId, loadInfo);
            }

            loadInfo.incrementRefCount();
        }
        finally {
            lock.unlock();
        }

        // Read after unlocking; path is assigned only in the LoadInfo constructor, so the entry's
        // value cannot change underneath.
        return loadInfo.path;
    }

    public void releaseByUrl(String url)
    {
        Uri uri = H5PackageManager.parseUri(url);
        if (uri == null) {
            return;
        }

        String resourceId = H5PackageManager.normalizeUrl(uri.toString());
        release(resourceId);
    }

    /**
     * Unknown ids are ignored, and the count never goes below zero. An entry is removed only when
     * its count reaches zero after the receiver flagged it; otherwise it stays cached at zero for
     * the next acquire.
     */
    public void release(String resourceId)
    {
        lock.lock();
        registerReceiver();

        LoadInfo loadInfo = loadInfos.get(resourceId);
        if (loadInfo != null) {
            if (loadInfo.decrementRefCount() == 0) {
                if (loadInfo.pendingRemoval) {
                    loadInfos.remove(resourceId);
                }
            }
        }

        lock.unlock();
    }

    /**
     * Treats the last element of listReadyVersions as the newest, and any exception while listing
     * is swallowed. If moveAndCleanup reports no error, the app cache dir is used. Otherwise the
     * cache dir is used only if it holds ConfigFileCreate, then the backup dir likewise; failing
     * both, the path is null.
     */
    private LoadInfo resolveLoadInfo(String resourceId)
    {
        String validPath = null;

        H5PackageManager.FileVersion latestVersion = null;
        H5PackageManager.FileVersion[] versions = null;
        try {
            versions = H5PackageManager.listReadyVersions(appContext, resourceId);
            int length = versions != null ? versions.length : 0;
            latestVersion = length != 0 ? versions[length - 1] : null;
        } catch (Exception e) {
            // EMPTY
        }

        if (latestVersion != null) {
            String errorMessage;
            try {
                // Every exception, including the RuntimeException wrapping an IOException, becomes
                // an error message, so a failed promotion falls back instead of propagating.
                errorMessage = moveAndCleanup(latestVersion, versions, resourceId);
            } catch (Exception e) {
                errorMessage = e.getMessage();
                if (errorMessage == null) {
                    errorMessage = e.getClass().getName();
                }
            }

            if (errorMessage == null) {
                String outDir = CacheUtils.getAppCacheDir(appContext, resourceId);
                validPath = outDir;
            }
        }

        if (validPath == null) {
            // 使用原有的
            String cacheDir = CacheUtils.getAppCacheDir(appContext, resourceId);
            if (isUnzippedDir(cacheDir)) {
                validPath = cacheDir;
            } else {
                // 尝试使用备份
                String backupDir = CacheUtils.getBackupDir(appContext, resourceId);
                if (isUnzippedDir(backupDir)) {
                    validPath = backupDir;
                }
            }
        }

        return new LoadInfo(validPath);
    }

    /**
     * Moves the newest ready version into the app cache dir and deletes the ready dirs. It returns
     * null on success or an error message. If the current cache dir is the same version or newer,
     * nothing is renamed, yet null is still returned, so the existing dir is used. Example: ready
     * versions 3 and 5 with 4 cached; 4 moves to backup, 5 is renamed in, and both ready parents
     * are deleted.
     */
    private String moveAndCleanup(H5PackageManager.FileVersion latestVersion,
            H5PackageManager.FileVersion[] versions, String resourceId)
    {
        File sourceDir = latestVersion.readyFile;
        String outDir = CacheUtils.getAppCacheDir(appContext, resourceId);
        File outDirFile = new File(outDir);

        String errorMessage = null;
        String backupDir = CacheUtils.getBackupDir(appContext, resourceId);

        boolean deleteOld;
        try {
            deleteOld = prepareTargetDir(outDirFile, latestVersion.version, backupDir);
        } catch (IOException e) {
            // An IOException from reading the installed info is rethrown unchecked and turned into
            // an error message by resolveLoadInfo.
            throw new RuntimeException("read gameInfo file io exception", e);
        } catch (RuntimeException e)  {
            // A failed delete or rename in prepareTargetDir returns at once, so no ready versions
            // are cleaned up on this path.
            return e.getMessage();
        }

        if (deleteOld) {
            if (sourceDir.renameTo(outDirFile)) {
                // 删除新版本所在的目录
                File deletedBackup = sourceDir.getParentFile();
                if (deletedBackup != null && deletedBackup.exists()) {
                    CacheUtils.deleteRecursively(deletedBackup);
                }

                // 删除旧版本的备份
                File oldBackupFile = new File(backupDir);
                if (oldBackupFile.exists()) {
                    // Reached only after the new version is in place, so the backed-up older
                    // version is no longer needed.
                    CacheUtils.deleteRecursively(oldBackupFile);
                }
            } else {
                errorMessage = "rename <" + sourceDir.getAbsolutePath() + "> to <" + outDirFile.getAbsolutePath() + "> failed";
            }
        }

        // 剩余新版本全部删除
        int cleanUpCount = versions.length;
        // After a failed rename the last, newest version is kept so a later resolve can retry it.
        // With three versions, only indices 0 and 1 are deleted. On success the newest's parent is
        // already gone and the exists check skips it.
        if (errorMessage != null) {
            cleanUpCount--;
        }
        for (int i = 0; i < cleanUpCount; i++) {
            File cleanUpFile = versions[i].readyFile.getParentFile();
            if (cleanUpFile != null && cleanUpFile.exists()) {
                CacheUtils.deleteRecursively(cleanUpFile);
            }
        }

        return errorMessage;
    }

    /**
     * Returns true when outDirFile can receive the new version: it is absent, it was a plain file
     * that got deleted, or it was an outdated directory moved to backupDir. Returns false when the
     * existing directory is current. Failed deletes or renames throw RuntimeException.
     */
    private boolean prepareTargetDir(File outDirFile, long version, String backupDir) throws IOException {
        if (!outDirFile.exists()) {
            return true;
        }

        if (!outDirFile.isDirectory()) {
            if (!outDirFile.delete()) {
                throw new RuntimeException("delete not dir <" + outDirFile.getAbsolutePath() + "> failed");
            }
            return true;
        }

        // Outdated means no installed info, or a versionCode below the candidate. Equal versions
        // count as current: installed 5 against candidate 5 gives false.
        boolean shouldDelete = isOutdated(version, outDirFile);

        if (shouldDelete) {
            File backupDirFile = new File(backupDir);

            boolean backupSuccess;

            // An existing backup is cleared first so the rename below has a free target.
            if (backupDirFile.exists()) {
                // 而且，我们认为，备份文件只会备份一个版本
                backupSuccess = CacheUtils.deleteRecursively(backupDirFile);
                if (!backupSuccess) {
                    throw new RuntimeException("delete old backup dir <" + backupDirFile.getAbsolutePath() + "> failed");
                }
            }

            // 备份旧文件
            backupSuccess = outDirFile.renameTo(backupDirFile);
            if (!backupSuccess) {
                throw new RuntimeException("rename <" + outDirFile.getAbsolutePath() + "> to <" + backupDirFile + "> failed");
            }
        }

        return shouldDelete;
    }

    /**
     * Called only with lock held. The receiver runs on ThreadUtils' handler and takes the same
     * lock before touching loadInfos.
     */
    private void registerReceiver()
    {
        if (receiverRegistered) {
            return;
        }

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String resourceId =
                        intent.getStringExtra("extra.resource.id");

                if (TextUtils.isEmpty(resourceId)) {
                    return;
                }

                LoadInfo loadInfo;
                lock.lock();
                loadInfo = loadInfos.get(resourceId);
                if (loadInfo != null) {
                    // An unreferenced entry goes at once, so the next acquire resolves afresh. A
                    // held entry is flagged, and release removes it when its count reaches zero.
                    if (loadInfo.refCount == 0) {
                        loadInfos.remove(resourceId);
                    } else {
                        loadInfo.pendingRemoval = true;
                    }
                }
                lock.unlock();
            }
        };

        CompatUtil.registerReceiverWithPermission(appContext,
                receiver,
                new IntentFilter(H5PackageManager.getPackageAddedAction(appContext)),
                null,
                ThreadUtils.getHandler(),
                false);

        receiverRegistered = true;
    }

    /**
     * True only for an existing directory that contains the ConfigFileCreate marker, which the
     * install task creates after writing gameInfo.
     */
    private static boolean isUnzippedDir(String dir)
    {
        File f = new File(dir);
        if (!f.exists()) {
            return false;
        }

        if (!f.isDirectory()) {
            return false;
        }

        f = new File(f, "ConfigFileCreate");
        return f.exists();
    }

    /**
     * Reads the installed info from the given directory and compares its versionCode with the
     * candidate version.
     */
    private static boolean isOutdated(long version, File gameInfoFile) throws IOException {
        H5InstalledInfo H5InstalledInfo = H5PackageManager.readGameInfo2(gameInfoFile, new JsonParser());
        return H5InstalledInfo == null || H5InstalledInfo.versionCode < version;
    }

    /**
     * Per-id cache entry; refCount counts unmatched acquires, and pendingRemoval is set by the
     * receiver.
     */
    private static class LoadInfo
    {
        private String path;

        private int refCount;

        private boolean pendingRemoval;

        private LoadInfo(String path) {
            this.path = path;
        }

        int incrementRefCount() {
            ++refCount;
            return refCount;
        }

        int decrementRefCount() {
            // Clamped at zero so an extra release cannot make the count negative.
            if (refCount > 0) {
                --refCount;
            }

            return refCount;
        }

        @Override
        public String toString() {
            return "LoadInfo{" +
                    "path='" + path + '\'' +
                    ", refCount=" + refCount +
                    '}';
        }
    }
}
