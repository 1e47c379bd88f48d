/*
 * Room entity for table t_download_record, holding one row per download keyed by its URL, with app
 * identity, progress sizes, file location, retry and state counters. Fields marked @Ignore
 * (firstStartTime, downloadedTime, createTime, groupState) are kept only in memory and come back
 * as their initial values for any row Room loads. The ArrayMap and List columns can only be stored
 * if the database registers Room type converters for those types.
 */
package net.calnevio.store.datamanager.table;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "t_download_record")
public class DownloadRecordTable {

    @Ignore
    public static final int INSTALL_EVENT_POSTED = 1;

    /**
     * The URL is the whole primary key, so two records with the same URL address the same row;
     * being final, it can only be set through the constructor.
     */
    @PrimaryKey
    @ColumnInfo(name = "download_url")
    @NonNull
    public final String downloadUrl;

    @ColumnInfo(name = "app_id")
    public int appId;

    @ColumnInfo(name = "alias_name")
    public String aliasName;

    @ColumnInfo(name = "app_version")
    public String appVersion;

    @ColumnInfo(name = "app_state")
    public int appState;

    @ColumnInfo(name = "package_name")
    public String packageName;

    @ColumnInfo(name = "md5")
    public String md5;

    @ColumnInfo(name = "file_path")
    public String filePath;

    /**
     * Not a column: a record read from the table carries 0 here until code sets it.
     */
    @Ignore
    public long firstStartTime;

    @ColumnInfo(name = "download_finish_size")
    public long downloadFinishSize;

    @ColumnInfo(name = "total_size")
    public long totalSize;

    @ColumnInfo(name = "last_operate_time")
    public long lastOperateTime;

    @ColumnInfo(name = "download_env_flag")
    public int downloadEnvFlag;

    @ColumnInfo(name = "version_code")
    public long versionCode;

    @ColumnInfo(name = "syncUrl")
    public String syncUrl;

    @Ignore
    public long downloadedTime;

    @Ignore
    public long createTime;

    @ColumnInfo(name = "block_index")
    public int blockIndex;

    @ColumnInfo(name = "resultHandle")
    public int resultHandle;

    @ColumnInfo(name = "start_reason")
    public int startReason;

    @ColumnInfo(name = "retry_count")
    public int retryCount;

    @ColumnInfo(name = "flag")
    public String flag;

    /**
     * Defaults to the APK MIME type for records built in code; a loaded row takes whatever the
     * column holds instead.
     */
    @ColumnInfo(name = "mime_type")
    public String mimeType = "application/vnd.android.package-archive";

    @ColumnInfo(name = "extra")
    public ArrayMap<String, String> extra;

    @ColumnInfo(name = "other_block")
    public List<String> otherBlock;
    /**
     * Not persisted; starts at 0 on every new instance.
     */
    @Ignore
    public int groupState = 0;

    /**
     * 是否安装事件已上报
     */
    @ColumnInfo(name = "install_posted")
    public Integer installPosted;

    /**
     * Room uses this constructor because downloadUrl is final, then fills the other columns
     * through their public fields.
     */
    public DownloadRecordTable(@NonNull String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Leaves out syncUrl and the in-memory timing fields, so those never show in log output.
        return "DownloadRecord{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", appId=" + appId +
                ", aliasName='" + aliasName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appState=" + appState +
                ", packageName='" + packageName + '\'' +
                ", md5='" + md5 + '\'' +
                ", filePath='" + filePath + '\'' +
                ", downloadFinishSize=" + downloadFinishSize +
                ", totalSize=" + totalSize +
                ", lastOperateTime=" + lastOperateTime +
                ", downloadEnvFlag=" + downloadEnvFlag +
                ", versionCode=" + versionCode +
                ", blockIndex=" + blockIndex +
                ", startReason=" + startReason +
                ", flag='" + flag + '\'' +
                ", resultHandle=" + resultHandle +
                ", retryCount=" + retryCount +
                ", mimeType='" + mimeType + '\'' +
                ", extra='" + extra + '\'' +
                ", otherBlock=" + otherBlock +
                ", groupState=" + groupState +
                ", installPosted=" + installPosted +
                '}';
    }
}
