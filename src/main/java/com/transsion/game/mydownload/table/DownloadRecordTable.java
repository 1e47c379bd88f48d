/*
 * Room entity for one download task, keyed by the single final downloadId passed to the
 * constructor. Every other column is a mutable public field that reads 0, false or null until
 * assigned, so a row built only from an id stores those defaults. Several field names differ from
 * their column names, which queries must use instead.
 */
package com.transsion.game.mydownload.table;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.transsion.game.mydownload.MyDownloadExtra;

import net.calnevio.store.eventcore.Event;

/**
 * One row of `download_record`: a download task, keyed by its downloadId. fromEvent and extra are
 * stored as JSON through DownloadTypeConverts.
 */
@Entity(tableName = "download_record")
public class DownloadRecordTable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "download_id")
    public final String downloadId;
    @ColumnInfo(name = "priority")
    public int priority;
    @ColumnInfo(name = "key_id")
    public String keyId;
    @ColumnInfo(name = "key_name")
    public String keyName;
    @ColumnInfo(name = "state")
    public int state;
    @ColumnInfo(name = "create_time")
    public long createTime;
    @ColumnInfo(name = "enqueued_sequence")
    public long enqueuedSequence;
    /**
     * The field is downloadedTime but the column is completed_time; SQL against this table must
     * use the column name.
     */
    @ColumnInfo(name = "completed_time")
    public long downloadedTime;
    /**
     * The field is firstStartTime but the column is start_time.
     */
    @ColumnInfo(name = "start_time")
    public long firstStartTime;
    @ColumnInfo(name = "cumulative_download_time")
    public long cumulativeDownloadTime;
    @ColumnInfo(name = "latest_download_time")
    public long latestDownloadTime;
    @ColumnInfo(name = "download_env")
    public int downloadEnv;
    @ColumnInfo(name = "allowed_over_roaming")
    public boolean allowedOverRoaming;
    @ColumnInfo(name = "auto_resume")
    public boolean autoResume;
    /**
     * Room can store an Event column only through a registered type converter; without one, the
     * entity does not compile.
     */
    @ColumnInfo(name = "from_event")
    public Event fromEvent;
    @ColumnInfo(name = "from_name")
    public String fromName;
    @ColumnInfo(name = "extra")
    public MyDownloadExtra extra;

    /**
     * The id is the only value needed to create a row; the other columns are left for the caller
     * to fill.
     */
    public DownloadRecordTable(@NonNull String downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public String toString() {
        // Prints extra but omits fromEvent, fromName, the timing fields except createTime and
        // downloadedTime, and the network flags.
        return "DownloadRecordTable{downloadId='" + downloadId + "', keyId='" + keyId + "', keyName='" + keyName
                + "', state=" + state + ", priority=" + priority + ", autoResume=" + autoResume
                + ", createTime=" + createTime + ", downloadedTime=" + downloadedTime + ", extra=" + extra + '}';
    }
}
