/*
 * Converts between the engine's DownloadInfo and DownloadItemInfo and the database's record and
 * file rows, field by field in both directions. It also picks the most recently updated APK bundle
 * of a game. The row-to-info direction serves the lookups in DownloadDbListener and
 * GameKeyAdapter, and the info-to-row direction serves DownloadDbListener.removeTask.
 */
package com.transsion.game.mydownload;

import android.os.Parcelable;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.ArrayList;
import java.util.List;

import app.download.db.DbDownloadRecord;
import net.calnevio.store.datamanager.bean.ApkBundle;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.eventcore.Event;

public class DownloadTableMapper {

    public static DownloadInfo toDownloadInfo(DbDownloadRecord dbRecord) {
        // dbRecord.items must be non-null when dbRecord is; only the record itself is
        // null-checked.
        if (dbRecord == null) return null;
        DownloadFileTable[] fileTables = dbRecord.items;
        List<DownloadItemInfo> itemInfos = new ArrayList<>(fileTables.length);
        for (DownloadFileTable fileTable : fileTables) {
            // Null file rows are skipped, so the item array can be shorter than the row array
            // while keeping row order.
            if (fileTable == null) continue;
            DownloadItemInfo itemInfo = new DownloadItemInfo(
                    fileTable.url, fileTable.redirectUrl, fileTable.downloadId, fileTable.name,
                    fileTable.hashType, fileTable.fileHash, fileTable.tempFilePath, fileTable.filePath,
                    fileTable.failureCount, fileTable.totalSize, fileTable.finishSize,
                    fileTable.sequence, fileTable.mimeType, fileTable.initProgressOf10000,
                    fileTable.targetProgressOf10000);
            itemInfos.add(itemInfo);
        }
        DownloadItemInfo[] items = itemInfos.toArray(new DownloadItemInfo[itemInfos.size()]);
        DownloadRecordTable recordTable = dbRecord.downloadRecord;
        // Record columns are passed positionally, so the argument order must track the
        // DownloadInfo constructor exactly.
        return new DownloadInfo(
                recordTable.downloadId, recordTable.autoResume, recordTable.priority, recordTable.keyId,
                recordTable.keyName, recordTable.downloadEnv, recordTable.allowedOverRoaming, recordTable.fromName,
                recordTable.fromEvent, recordTable.extra, 2, recordTable.createTime,
                recordTable.firstStartTime, recordTable.latestDownloadTime, recordTable.cumulativeDownloadTime,
                recordTable.downloadedTime, recordTable.enqueuedSequence, recordTable.state, items);
    }

    public static DownloadFileTable[] toDownloadFileTables(DownloadItemInfo[] itemInfos) {
        // A null array throws here. Otherwise there is one table per item at the same index.
        DownloadFileTable[] fileTables = new DownloadFileTable[itemInfos.length];
        for (int i = 0; i < itemInfos.length; i++) {
            DownloadItemInfo itemInfo = itemInfos[i];
            // Download id and url go through the constructor, and every other column is copied
            // from the item below.
            DownloadFileTable fileTable = new DownloadFileTable(itemInfo.downloadId, itemInfo.url);
            fileTable.totalSize = itemInfo.getTotalSize();
            fileTable.finishSize = itemInfo.getFinishSize();
            fileTable.fileHash = itemInfo.fileHash;
            fileTable.hashType = itemInfo.hashType;
            fileTable.filePath = itemInfo.filePath;
            fileTable.tempFilePath = itemInfo.tempFilePath;
            fileTable.mimeType = itemInfo.mimeType;
            fileTable.name = itemInfo.name;
            fileTable.initProgressOf10000 = itemInfo.initProgressOf10000;
            fileTable.targetProgressOf10000 = itemInfo.getTargetProgressOf10000();
            fileTable.redirectUrl = itemInfo.getRedirectUrl();
            fileTable.sequence = itemInfo.sequence;
            fileTable.failureCount = itemInfo.getFailureCount();
            fileTables[i] = fileTable;
        }
        return fileTables;
    }

    public static DownloadRecordTable toDownloadRecordTable(DownloadInfo info) {
        DownloadRecordTable recordTable = new DownloadRecordTable(info.downloadId);

        recordTable.allowedOverRoaming = info.allowedOverRoaming;
        recordTable.createTime = info.createTime;
        Parcelable parcelable = info.getExtras();
        // Extras of any other type are not copied, leaving the column at the table's default.
        if (parcelable instanceof MyDownloadExtra)
            recordTable.extra = (MyDownloadExtra) parcelable;
        recordTable.cumulativeDownloadTime = info.getCumulativeDownloadTime();
        recordTable.downloadEnv = info.networkTypes;
        recordTable.downloadedTime = info.getDownloadedTime();
        recordTable.enqueuedSequence = info.getEnqueuedSequence();
        recordTable.keyId = info.keyId;
        recordTable.keyName = info.keyName;
        recordTable.autoResume = info.isAutoResume();
        // Throws ClassCastException if the info carries a from-event that is not an Event.
        recordTable.fromEvent = (Event) info.getFromEvent();
        recordTable.fromName = info.fromName;
        recordTable.firstStartTime = info.getFirstDownloadTime();
        recordTable.latestDownloadTime = info.getLatestDownloadTime();
        recordTable.priority = info.getPriority();
        recordTable.state = info.getState();

        return recordTable;
    }


    /**
     * Null when there is no game, no bundles, or the chosen bundle's time is null.
     */
    public static Long getLatestBundleUpdatedAt(Game game) {
        ApkBundle apkBundle = getLatestBundle(game);
        if (apkBundle == null) return null;
        return apkBundle.updatedAt;
    }

    public static ApkBundle getLatestBundle(Game game) {
        // A null game and a null or empty bundle list both yield null.
        if (game == null) return null;
        List<ApkBundle> bundles = game.bundles;
        if (bundles == null || bundles.isEmpty()) {
            return null;
        }
        ApkBundle target = null;
        for (ApkBundle bundle : bundles) {
            // The comparison is strict, so ties keep the earlier bundle. With updatedAt 10, 30, 30
            // the first bundle with 30 is returned.
            if (target == null || bundle.updatedAt > target.updatedAt) {
                target = bundle;
            }
        }
        return target;
    }
}
