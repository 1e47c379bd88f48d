/*
 * Looks up one DownloadManager job by the record's downloadId and reports its status and file.
 * Every failure along the way gives null instead of an exception, so callers need to test only for
 * null.
 */
package net.calnevio.store.diff;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import net.calnevio.store.bean.AhaDownloadRecord;

/**
 * Asks the system DownloadManager for the state of the record's download job.
 */
public class DiffDownloadQuery {
    private final DownloadManager downloadManager;
    private final AhaDownloadRecord record;

    public DiffDownloadQuery(DownloadManager downloadManager, AhaDownloadRecord record) {
        this.downloadManager = downloadManager;
        this.record = record;
    }

    /**
     * The job's DownloadManager status and local file path, or null with no record or no job.
     */
    public DiffDownloadStatus query() {
        if (record == null || record.downloadId == null || downloadManager == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(record.downloadId));
            // A job that is no longer known to DownloadManager gives an empty cursor, which counts
            // as no job.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String path = uri == null ? record.downloadPath : Uri.parse(uri).getPath();
            return new DiffDownloadStatus(status, path);
        } catch (Exception e) {
            // Errors from the query or from reading the columns are reported the same way as a
            // missing job.
            return null;
        } finally {
            // Runs on every path, including the early null return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * status holds the DownloadManager STATUS_ value exactly as it was read from the cursor.
     */
    public static class DiffDownloadStatus {
        public final int status;
        public final String path;

        public DiffDownloadStatus(int status, String path) {
            this.status = status;
            this.path = path;
        }
    }
}
