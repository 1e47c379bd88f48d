/*
 * Room entity and Parcelable caching one forum per (forum_id, type) pair with its update time,
 * list position and joining user id. The forum's own columns are flattened into the same row
 * through @Embedded, so one query returns the cache entry together with the ForumTable data, and
 * the parcel form nests that ForumTable as a Parcelable.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;

/**
 * The pair key means the same forum id can appear once per type value.
 */
@Entity(tableName = "t_forum_data_cache", primaryKeys = {"forum_id", "type"})
public class ForumDataCacheTable implements Parcelable {

    /**
     * 关注类型，论坛
     */
    public static final String FOLLOWING_TYPE = "forum";

    /**
     * 论坛id
     */
    @ColumnInfo(name = "forum_id")
    @NonNull
    public final String forumId;

    /**
     * 类型,目前只有forum
     *
     */
    @ColumnInfo(name = "type")
    @NonNull
    public final String type;


    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * 位置信息
     * <p>
     * 在一个被关注的论坛列表中的序号
     */
    @ColumnInfo(name = "sequence")
    public long sequence;

    /**
     * 论坛数据
     */
    @Embedded
    public ForumTable forum;

    // Column name joined_by differs from the field name; queries must use the column name.
    @ColumnInfo(name = "joined_by")
    public String joinUserId;

    public ForumDataCacheTable(@NonNull String forumId, @NonNull String type) {

        this.forumId = forumId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ForumDataCacheTable{" +
                "forumId='" + forumId + '\'' +
                ", type='" + type + '\'' +
                ", updateTime=" + updateTime +
                ", sequence=" + sequence +
                ", forum=" + forum +
                ", joinUserId='" + joinUserId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is forumId, type, updateTime, sequence, forum, joinUserId, matching the
        // reads in the Parcel constructor.
        dest.writeString(this.forumId);
        dest.writeString(this.type);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.sequence);
        // writeParcelable records the class name before the data so readParcelable can rebuild the
        // ForumTable with its class loader; a null forum is written as null and read back as null.
        dest.writeParcelable(this.forum, flags);
        dest.writeString(this.joinUserId);
    }

    protected ForumDataCacheTable(Parcel in) {
        this.forumId = in.readString();
        this.type = in.readString();
        this.updateTime = in.readLong();
        this.sequence = in.readLong();
        this.forum = in.readParcelable(ForumTable.class.getClassLoader());
        this.joinUserId = in.readString();
    }

    public static final Creator<ForumDataCacheTable> CREATOR = new Creator<ForumDataCacheTable>() {
        @Override
        public ForumDataCacheTable createFromParcel(Parcel source) {
            return new ForumDataCacheTable(source);
        }

        @Override
        public ForumDataCacheTable[] newArray(int size) {
            return new ForumDataCacheTable[size];
        }
    };
}
