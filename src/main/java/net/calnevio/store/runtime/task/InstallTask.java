/*
 * Scans the stored download records for the first one belonging to the game and unpacks it through
 * H5PackageManager.installDownload. Every failure is handed back as a Throwable instead of being
 * thrown. The ReentrantLock comes from the caller and is held only around the unpack, so
 * installers sharing it never unpack at the same time.
 */
package net.calnevio.store.runtime.task;

import android.text.TextUtils;

import com.transsion.game.download.DownloadInfo;
import com.transsion.game.mydownload.DownloadTableMapper;
import com.transsion.game.mydownload.table.DownloadFileTable;
import com.transsion.game.mydownload.table.DownloadRecordTable;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.download.db.DbDownloadRecord;
import app.download.db.DownloadDao;
import app.download.db.DownloadDaoHolder;

/**
 * Installs a game's H5 package again from its stored download (after its unpacked copy was
 * deleted): the download record of the game id (or of the link) is rebuilt and unpacked under the
 * shared install lock.
 */
class InstallTask {
    private final String link;
    private final String id;
    private final String embedConfig;
    /**
     * Supplied by the caller and not owned here; it is locked and unlocked only inside install.
     */
    private final ReentrantLock lock;

    InstallTask(String link, String id, String embedConfig, ReentrantLock lock) {
        this.link = link;
        this.id = id;
        this.embedConfig = embedConfig;
        this.lock = lock;
    }

    /**
     * Returns whatever installDownload returns. Every other exit returns an IllegalStateException
     * that says which step failed.
     */
    Throwable install() {
        DownloadDao downloadDao = DownloadDaoHolder.getDaos2().getDao();
        List<DownloadRecordTable> records = downloadDao.queryRecordList();
        if (records == null) {
            return new IllegalStateException("no download records");
        }
        for (DownloadRecordTable record : records) {
            if (record == null || record.extra == null) {
                continue;
            }
            // A record matches on either its key id or its link. TextUtils.equals counts two nulls
            // as equal, so a null id also matches records whose key id is null.
            if (!TextUtils.equals(record.keyId, id) && !TextUtils.equals(record.extra.link, link)) {
                continue;
            }
            // The first matching record decides the result: missing files or an unreadable mapping
            // return a failure without trying later matches.
            DownloadFileTable[] files = downloadDao.queryFiles(record.downloadId);
            if (files == null || files.length == 0) {
                return new IllegalStateException("no downloaded files for " + id);
            }
            DownloadInfo downloadInfo = DownloadTableMapper.toDownloadInfo(new DbDownloadRecord(record, files));
            if (downloadInfo == null) {
                return new IllegalStateException("download of " + id + " unreadable");
            }
            // The lock is taken after the database reads, so only the unpack is serialized. The
            // finally block releases it even when installDownload throws.
            lock.lock();
            try {
                return H5PackageManager.installDownload(downloadInfo, record.extra, false);
            } finally {
                lock.unlock();
            }
        }
        // Reached when the record list is empty or when no record matched id or link.
        return new IllegalStateException("no download of " + id + " , " + link);
    }
}
