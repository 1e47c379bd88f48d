/*
 * Builds download requests for H5 game packages and restores unfinished downloads on sync.
 * syncDownloads, the IDownloadSyncer entry point, hands work to a background executor. There
 * resumeDownloadableList loads stored records below status 25, rebuilds each into a request
 * through buildRequestFromRecord and starts it on the shared IPC client without a callback.
 * buildRequest and buildRequestWithVersion instead create fresh requests from a Game, placing each
 * bundle's zip in the game's upgrade directory.
 */
package app.download;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.webcache.CacheUtils;
import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;
import app.util.Md5Hasher;

import com.transsion.game.download.DownloadEngine;
import com.transsion.game.download.DownloadIpcClient;
import com.transsion.game.download.IDownloadSyncer;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.mydownload.DownloadClientHolder;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.MyDownloadExtra;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.eventcore.ElementParsable;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.runtime.task.H5PackageManager;
import net.calnevio.store.thread.ThreadUtils;

public class DownloadRestorer extends IDownloadSyncer.Stub {
    /**
     * Taken from the download engine's flag and only controls logging.
     */
    private static final boolean DEBUG = DownloadEngine.DEBUG;

    private final AtomicBoolean resumed = new AtomicBoolean(false);

    /**
     * Same as buildRequestWithVersion with no old version code, so the returned builder may also
     * be null.
     */
    public static DownloadRequest.DownloadRequestBuilder buildRequest(Context context, @Nullable Game game,
                                                                      boolean autoDownloading, String fromName,
                                                                      @Nullable Event fromEvent,
                                                                      int targetProgress) {
        return buildRequestWithVersion(context, game, autoDownloading, fromName, fromEvent,
                targetProgress, null);
    }

    public static DownloadRequest.DownloadRequestBuilder buildRequestWithVersion(Context context, Game game,
                                                                                 boolean autoDownloading, String fromName,
                                                                                 @Nullable Event fromEvent,
                                                                                 int targetProgress,
                                                                                 @Nullable Long latestOfOldVersionCode) {
        // Returns null for a null game, a type other than 1, or a game Game.noZip rejects. Callers
        // must handle null.
        if (game == null || game.type != 1) {
            return null;
        }

        if (Game.noZip(game)) {
            return null;
        }

        List<ElementParsable> structs;
        // The event's element structures are used when non-empty. Otherwise a single element is
        // converted from the game.
        SparseArray<Element> fromElementStructs = fromEvent == null ? null : fromEvent.elementStructure;
        if (fromElementStructs != null && fromElementStructs.size() > 0) {
            structs = ElementParsable.asElementParsable(fromEvent.elementStructure);
        } else {
            structs = new ArrayList<>(1);
            structs.add(Game.convert(game));
        }

        // The version code stored in the extra is the latest bundle updatedAt from
        // DownloadTableMapper, which isUpdatable and needsUpdate later compare against.
        final MyDownloadExtra extra = new MyDownloadExtra.MyDownloadExtraBuilder()
                .setGameType(game.type)
                .setLink(game.link)
                .setVersionName(game.version)
                .setVersionCode(DownloadTableMapper.getLatestBundleUpdatedAt(game))
                .setOldVersionCode(latestOfOldVersionCode)
                .setIconLink(game.iconPictureLink)
                .setElementStructs(structs)
                .build();
        // The key id is the game id as a string. Roaming is disallowed and retries are capped at
        // 2.
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder()
                .setKeyId(game.id + "")
                .setKeyName(game.name)
                .setFromName(fromName)
                .setFromEvent(fromEvent)
                .setAutoResume(autoDownloading)
                .setAllowedOverRoaming(false)
                .setMaxRetryCount(2)
                .setExtras(extra);

        for (ApkBundle bundle : game.bundles) {
            // Each file name is the md5 of the bundle url plus "_v" plus updatedAt plus ".zip".
            // For example, updatedAt 42 gives "<md5>_v42.zip", so two bundles with the same url
            // and updatedAt share one path.
            String newName = Md5Hasher.md5(bundle.url) + "_v" + bundle.updatedAt + ".zip";
            // The directory depends only on game.link, so every bundle of the game lands in the
            // same upgrade directory.
            String gameVersionsDir = CacheUtils.getUpgradeDir(context,
                    H5PackageManager.getGameIdFromUrl(game.link));
            String versionPath = gameVersionsDir + File.separator + newName;
            builder.newItem(bundle.url)
                    .setMd5Hash(bundle.md5)
                    .setTotalSize(bundle.size)
                    .setName(bundle.name)
                    .setRedirectUrl(null)
                    .setTargetProgressOf10000(targetProgress)
                    .setMimeType("zip")
                    .setFilePath(versionPath)
                    .setTempFilePath(versionPath + ".temp")
                    .add();
        }

        return builder;
    }

    /**
     * Copies the stored row and file rows back into a builder, except that the retry count is
     * fixed at 2 rather than read from the row. Returns null for a null entity, no files, or only
     * null file entries.
     */
    public static DownloadRequest.DownloadRequestBuilder buildRequestFromRecord(DbDownloadRecord entity) {
        if (entity == null) {
            return null;
        }

        DownloadFileTable[] fileEntities = entity.items;
        // entity.items must be non-null, because its length is read directly.
        int fileCount = fileEntities.length;
        if (fileCount <= 0) {
            return null;
        }

        DownloadRecordTable row = entity.downloadRecord;
        DownloadRequest.DownloadRequestBuilder builder = new DownloadRequest.DownloadRequestBuilder()
                .setExtras(row.extra)
                .setDownloadId(row.downloadId)
                .setNetworkTypes(row.downloadEnv)
                .setPriority(row.priority)
                .setAutoResume(row.autoResume)
                .setFromEvent(row.fromEvent)
                .setFromName(row.fromName)
                .setMaxRetryCount(2)
                .setAllowedOverRoaming(row.allowedOverRoaming)
                .setKeyName(row.keyName)
                .setKeyId(row.keyId);

        // Counts only non-null file entries, so a record whose entries are all null yields null.
        int builtFileCount = 0;
        for (DownloadFileTable file : fileEntities) {
            if (file == null) {
                continue;
            }

            builder.newItem(file.url)
                    .setTempFilePath(file.tempFilePath)
                    .setFilePath(file.filePath)
                    .setMimeType(file.mimeType)
                    .setName(file.name)
                    .setTargetProgressOf10000(file.targetProgressOf10000)
                    .setRedirectUrl(file.redirectUrl)
                    .setHash(file.fileHash)
                    .setHashType(file.hashType)
                    .setTotalSize(file.totalSize)
                    .add();
            builtFileCount++;
        }

        return builtFileCount > 0 ? builder : null;
    }

    private List<DbDownloadRecord> loadHistoryRecords() {
        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        // Only unfinished records below the paused state (25) that resume by themselves are loaded.
        List<DownloadRecordTable> recordList = downloadDao.queryRecordsByStatus(25);
        if (DEBUG) {
            int size = recordList == null ? 0 : recordList.size();
            Log.d("MyRestorer", "getHistoryRecordList() -> downloadableSize = " + size);
        }

        // Joins each record row with its file rows.
        List<DbDownloadRecord> downloadRecords = downloadDao.buildRecords(recordList);
        if (DEBUG) {
            int size = downloadRecords == null ? 0 : downloadRecords.size();
            if (size > 0) {
                for (DbDownloadRecord itemSource : downloadRecords) {
                    Log.d("MyRestorer", "getHistoryRecordList()-> " + itemSource.downloadRecord +
                            " , " + Arrays.toString(itemSource.items));
                }
            } else {
                Log.d("MyRestorer", "getHistoryRecordList()-> empty");
            }
        }

        return downloadRecords;
    }

    private void resumeDownloadableList() {
        // Any exception while loading is swallowed, and the list is then treated as empty.
        List<DbDownloadRecord> downloadableList = null;
        try {
            downloadableList = loadHistoryRecords();
        } catch (Exception ignored) {
        }

        int size = downloadableList == null ? 0 : downloadableList.size();
        if (DEBUG) {
            Log.d("MyRestorer", "resumeDownloadableList() -> size = " + size);
        }
        if (size <= 0) {
            return;
        }

        // One client is used for every restored request.
        DownloadIpcClient client = DownloadClientHolder.getClient();
        for (DbDownloadRecord entity : downloadableList) {
            DownloadRequest.DownloadRequestBuilder builder = buildRequestFromRecord(entity);
            if (builder == null) {
                continue;
            }

            // 复原下载任务，不传回调
            client.startDownload(builder.build(), null);

            if (DEBUG) {
                DownloadRecordTable row = entity.downloadRecord;
                Log.d("MyRestorer", "resumeDownloadableList() -> resume " + row.keyId + " , " + row.keyName);
            }
        }
    }

    @Override
    public void syncDownloads() {
        // Returns at once and runs the restore on the shared executor. Each call queues another
        // full pass over the stored records.
        ThreadUtils.getExecutor().execute(this::resumeDownloadableList);
    }
}
