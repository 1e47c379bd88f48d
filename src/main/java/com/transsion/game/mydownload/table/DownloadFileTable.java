/*
 * Room entity for one file of a download task: Room maps each public field to the column named in
 * its @ColumnInfo. The two final key fields come through the constructor, and every other field is
 * assigned directly after construction, keeping Java defaults (0 or null) until then. toString
 * prints a subset of the fields.
 */
package com.transsion.game.mydownload.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One row of `download_file`: one file of a download task, keyed by (url, download_id).
 */
@Entity(tableName = "download_file", primaryKeys = {"url", "download_id"})
public class DownloadFileTable {
    // Room requires primary key columns to be non-null, so both parts of the composite key carry
    // @NonNull.
    @NonNull
    @ColumnInfo(name = "url")
    public final String url;
    @ColumnInfo(name = "redirect_url")
    public String redirectUrl;
    @NonNull
    @ColumnInfo(name = "download_id")
    public final String downloadId;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "hash_type")
    public String hashType;
    @ColumnInfo(name = "file_hash")
    public String fileHash;
    @ColumnInfo(name = "temp_file_path")
    public String tempFilePath;
    @ColumnInfo(name = "file_path")
    public String filePath;
    // Plain longs with no check here that finishSize stays within totalSize; both read 0 until
    // set.
    @ColumnInfo(name = "finish_size")
    public long finishSize;
    @ColumnInfo(name = "total_size")
    public long totalSize;
    @ColumnInfo(name = "sequence")
    public int sequence;
    @ColumnInfo(name = "mime_type")
    public String mimeType;
    @ColumnInfo(name = "failure_count")
    public int failureCount;
    @ColumnInfo(name = "target_progress_of_10000")
    public int targetProgressOf10000;
    @ColumnInfo(name = "init_progress_of_10000")
    public int initProgressOf10000;

    // Room can build rows through this constructor because its parameter names match the final
    // fields; the remaining columns are then set field by field.
    public DownloadFileTable(@NonNull String downloadId, @NonNull String url) {
        this.downloadId = downloadId;
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out redirectUrl, the hash fields, tempFilePath, mimeType and both progress
        // fields.
        return "DownloadFileTable{url='" + url + "', downloadId='" + downloadId + "', name='" + name
                + "', filePath='" + filePath + "', finishSize=" + finishSize + ", totalSize=" + totalSize
                + ", sequence=" + sequence + ", failureCount=" + failureCount + '}';
    }
}
