/*
 * Writes download engine events into the download database and rebuilds tasks from it. Each
 * callback turns into one or two DAO updates. Task rows are keyed by download id, and file rows by
 * url plus download id. Lookups pair a record row with its file rows and convert them through
 * DownloadTableMapper. buildTaskParcel decides which extras a re-requested task keeps, and stores
 * merged extras as JSON.
 */
package com.transsion.game.mydownload;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.transsion.game.download.DownloadEventListener;
import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.download.DownloadRequest;
import com.transsion.game.download.InstallChecker;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

public class DownloadDbListener implements DownloadEventListener {
    /**
     * The DAO is looked up from the holder on every call rather than kept in a field, so each
     * callback uses whatever DAO the holder currently returns.
     */
    private DownloadDao getDatabase() {
        return DownloadDaoHolder.getDaos2().getDao();
    }

    @Override
    public void onTaskStatusChanged(DownloadInfo info, int state, long timestamp, long downloadedTime) {
        getDatabase().updateTaskState(info.downloadId, state, timestamp, downloadedTime);
    }

    @Override
    public void onTaskSpeedChanged(DownloadInfo info, Integer updateSpeed, Integer updateTaskState, long userSpeedLimitOf10000) {
        // Four cases: speed only calls updateDownloaded, speed and state call updateFileStatus,
        // state only calls updateTaskTime, and neither writes nothing.
        if (updateSpeed != null) {
            if (updateTaskState == null) {
                getDatabase().updateDownloaded(
                        info.downloadId, updateSpeed, userSpeedLimitOf10000);
            } else {
                getDatabase().updateFileStatus(info.downloadId, updateSpeed, updateTaskState, userSpeedLimitOf10000);
            }
        } else {
            if (updateTaskState != null) {
                getDatabase().updateTaskTime(info.downloadId, updateTaskState, userSpeedLimitOf10000);
            }
        }
    }

    @Override
    public void onItemResumed(DownloadInfo info, DownloadItemInfo itemInfo, long timestamp) {
        DownloadDao database = getDatabase();
        // The file row is updated from the item before the task row gets its state and timestamp.
        database.updateFileName(itemInfo.url, itemInfo.downloadId);
        database.updateDownloadTime(info.downloadId, info.getState(), timestamp);
    }

    /**
     * A record that has no file rows is removed and reported as absent, so the caller treats the
     * url as having no task.
     */
    @Override
    public DownloadInfo findTaskByUrl(String url) {
        DownloadDao database = getDatabase();
        DownloadRecordTable recordTable = database.queryRecord(url);
        if (recordTable == null) {
            return null;
        }
        DownloadFileTable[] items = database.queryFiles(url);
        if (items == null || items.length <= 0) {
            // The orphan record is deleted here, so a later lookup for the same url stops at
            // queryRecord.
            database.removeTask(url);
            return null;
        }
        return DownloadTableMapper.toDownloadInfo(new DbDownloadRecord(recordTable, items));
    }

    @Override
    public void removeTask(DownloadInfo downloadInfo) {
        DownloadDao database = getDatabase();
        DownloadRecordTable recordTable = DownloadTableMapper.toDownloadRecordTable(downloadInfo);
        DownloadFileTable[] fileTables = DownloadTableMapper.toDownloadFileTables(downloadInfo.getItems());
        // File rows and then the record row are written from the in-memory info, both converted by
        // DownloadTableMapper.
        database.insertFiles(fileTables);
        database.insertRecord(recordTable);
    }


    @Override
    public boolean isItemDownloading(DownloadInfo downloadInfo, DownloadItemInfo itemInfo) {
        DownloadFileTable fileTable = getDatabase().queryFile(itemInfo.url, itemInfo.downloadId);
        // True only when a row exists, some bytes are done and done equals total: 500 of 500 gives
        // true, 0 of 0 gives false, 200 of 500 gives false.
        return fileTable != null && fileTable.finishSize > 0 && fileTable.finishSize == fileTable.totalSize;
    }

    @Override
    public void onItemStatusChanged(DownloadInfo info, int action, DownloadItemInfo itemInfo) {
        getDatabase().updateRetryCount(info.downloadId, action);
    }

    @Override
    public void onItemAdded(DownloadInfo info, int itemCount, DownloadItemInfo itemInfo, long downloadedTime) {
        getDatabase().updateError(info.downloadId, itemCount, downloadedTime);
    }

    @Override
    public void onItemProgressUpdated(DownloadInfo info, DownloadItemInfo itemInfo, int position, int sizeChange, long timestamp, long downloadedTime, int state) {
        DownloadDao database = getDatabase();
        // Progress goes on the task row keyed by download id, and the state goes on the item's own
        // file row.
        database.updateProgress(info.downloadId, position, timestamp, downloadedTime);
        database.updateFileState(itemInfo.url, itemInfo.downloadId, state);
    }

    @Override
    public void onItemCompleted(DownloadInfo info, DownloadItemInfo itemInfo, long downloadedTime, int state) {
        getDatabase().updateFileProgress(itemInfo.url, itemInfo.downloadId, downloadedTime, state);
    }

    @Override
    public void onTaskFailed(DownloadInfo info, int failureCount, long timestamp) {
        getDatabase().updateTaskPriority(info.downloadId, failureCount, info.networkTypes, timestamp);
    }

    @Override
    public void onTaskPaused(DownloadInfo info, int state, long stopTimestamp) {
        getDatabase().updateState(info.downloadId, state, stopTimestamp);
    }

    @Override
    public void onItemRemoved(DownloadItemInfo itemInfo, int itemCount) {
        getDatabase().updateFileFlag(itemInfo.url, itemInfo.downloadId, itemCount);
    }

    @Override
    public void onItemRetry(DownloadInfo info, int index, DownloadItemInfo itemInfo, Long targetProgressOf10000, Long finishSize, long timestamp) {
        DownloadDao database = getDatabase();
        // updateTimestamps fetches its own DAO, so the two writes go through separate getDatabase
        // calls.
        updateTimestamps(info, itemInfo, targetProgressOf10000, finishSize);
        database.updateDownloadTime(info.downloadId, index, timestamp);
    }

    @Override
    public void onTaskSaved(DownloadInfo info) {
        getDatabase().removeTask(info.downloadId);
    }

    @Override
    public Parcelable buildTaskParcel(DownloadRequest newReq, DownloadInfo oldTask, InstallChecker.InstalledResult installedResult) {
        MyDownloadExtra oldExtra = (MyDownloadExtra) oldTask.getExtras();
        // With no install result, or one that is not updatable, the old extras are returned
        // untouched and nothing is written.
        if (installedResult == null || !installedResult.updatable) {
            return oldExtra;
        }
        MyDownloadExtra newExtra = (MyDownloadExtra) newReq.getExtras();
        if (oldExtra != null) {
            // When old extras exist, the request's link, versionCode, iconLink and gameType
            // replace the old ones. versionName, elementStructs and oldVersionCode are kept, and
            // redDotStatus is cleared to null. For example, old versionCode 5 with request
            // versionCode 6 yields extras with 6 and no red dot status. If the request has no
            // extras, the old object is reused as is.
            newExtra = newExtra == null ? oldExtra : oldExtra.newBuilder()
                    .setLink(newExtra.link)
                    .setVersionCode(newExtra.versionCode)
                    .setIconLink(newExtra.iconLink)
                    .setGameType(newExtra.gameType)
                    .setRedDotStatus(null)
                    .build();
        }
        // Reference comparison: a write happens only when a different object came out of the
        // merge. The JSON is made with a plain Gson, not the Bundle-aware one in
        // DownloadTypeConverts.
        if (newExtra != oldExtra) {
            String extrasJson = newExtra == null ? "" : new Gson().toJson(newExtra);
            getDatabase().updateSavePath(oldTask.downloadId, extrasJson);
        }
        return newExtra;
    }


    /**
     * A null argument means that column is left alone. Both set updates the range, one set updates
     * only that column, and both null writes nothing.
     */
    public void updateTimestamps(DownloadInfo info, DownloadItemInfo itemInfo, Long finishSize, Long targetProgressOf10000) {
        DownloadDao database = getDatabase();
        if (finishSize != null && targetProgressOf10000 != null) {
            database.updateFileRange(itemInfo.url, itemInfo.downloadId, finishSize, targetProgressOf10000);
        } else if (finishSize != null) {
            database.updateFileSize(itemInfo.url, itemInfo.downloadId, finishSize);
        } else if (targetProgressOf10000 != null) {
            database.updateFileTime(itemInfo.url, itemInfo.downloadId, targetProgressOf10000);
        }
    }
}
