/*
 * Room entity and Parcelable for follow records: each row says that one user follows one object of
 * a given type, such as a forum. The three-part key (user_id, type, type_id) allows one row per
 * user and followed object, and updateTime is the only mutable column. writeToParcel and the
 * Parcel constructor must handle fields in the same order for instances to survive being passed
 * between components.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * 关注数据表
 */
@Entity(tableName = "t_following_record", primaryKeys = {"user_id", "type", "type_id"})
public class FollowingRecordTable implements Parcelable {

    @ColumnInfo(name = "user_id")
    @NonNull
    public final String userId;

    /**
     * 关注类型，有论坛
     * <p>
     * 例如。forum
     */
    @ColumnInfo(name = "type")
    @NonNull
    public final String type;

    /**
     * 被关注对象的ID
     * <p> 具体的ID，如"16212121"
     */
    @ColumnInfo(name = "type_id")
    @NonNull
    public final String typeId;

    /**
     * 关注信息的更新时间
     */
    @ColumnInfo(name = "update_time")
    public long updateTime;

    public FollowingRecordTable(@NonNull String userId, @NonNull String type, @NonNull String typeId) {
        this.userId = userId;
        this.type = type;
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        return "FollowingRecordTable{" +
                "userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", typeId='" + typeId + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is userId, type, typeId, updateTime; the Parcel constructor reads in exactly
        // this order, so a change to one must be made to both.
        dest.writeString(this.userId);
        dest.writeString(this.type);
        dest.writeString(this.typeId);
        dest.writeLong(this.updateTime);
    }

    protected FollowingRecordTable(Parcel in) {
        this.userId = in.readString();
        this.type = in.readString();
        this.typeId = in.readString();
        this.updateTime = in.readLong();
    }

    // Lets Android rebuild instances from a Parcel, and build typed arrays of them, by looking up
    // this field by name.
    public static final Creator<FollowingRecordTable> CREATOR = new Creator<FollowingRecordTable>() {
        @Override
        public FollowingRecordTable createFromParcel(Parcel source) {
            return new FollowingRecordTable(source);
        }

        @Override
        public FollowingRecordTable[] newArray(int size) {
            return new FollowingRecordTable[size];
        }
    };
}
