/*
 * Lets the download engine turn a task into a GameKey, read one from a parcel, and find a stored
 * task for a key. The task is found by looking up the record by game id, then its file rows, then
 * converting both through DownloadTableMapper.
 */
package com.transsion.game.mydownload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.download.DownloadInfoConverter;
import com.transsion.game.download.DownloadItemInfo;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

public class GameKeyAdapter implements DownloadInfoConverter {

    @Override
    public Parcelable readFromParcel(Parcel in) {
        // Reads the layout written by GameKey.writeToParcel.
        return new GameKey(in);
    }

    @Override
    public Parcelable toParcelable(DownloadInfo downloadInfo) {
        // Extras must be a non-null MyDownloadExtra. Another type throws ClassCastException, and
        // null throws on the field reads below.
        MyDownloadExtra extra = (MyDownloadExtra) downloadInfo.getExtras();
        DownloadItemInfo itemInfo = downloadInfo.getItem(0);
        // The hash comes from the first item only, and is null when the task has no item at index
        // 0.
        String hash = itemInfo == null ? null : itemInfo.fileHash;
        return new GameKey(downloadInfo.keyId, extra.gameType, extra.versionCode, extra.link, hash);
    }

    @Override
    public DownloadInfo fromParcelable(Parcelable parcelable) {
        GameKey key = (GameKey) parcelable;
        // A null or empty game id yields no task without touching the database.
        if (TextUtils.isEmpty(key.gameId)) {
            return null;
        }
        DownloadDao database = DownloadDaoHolder.getDaos2().getDao();
        DownloadRecordTable recordTable = database.queryRecordByKey(key.gameId);
        if (recordTable == null) {
            return null;
        }
        DownloadFileTable[] items = database.queryFiles(recordTable.downloadId);
        // A record without file rows returns null here, and the record is left in place.
        if (items == null || items.length <= 0) {
            return null;
        }
        return DownloadTableMapper.toDownloadInfo(new DbDownloadRecord(recordTable, items));
    }
}
