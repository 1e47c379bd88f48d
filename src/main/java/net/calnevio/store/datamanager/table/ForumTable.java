/*
 * Room entity for t_forum describing one forum, keyed by its string id, with icon, name,
 * associated game id, member and post counts and an official flag. The same class is embedded into
 * ForumDataCacheTable rows, so its column names also appear there, and it is Parcelable so it can
 * travel inside that cache entry.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_forum")
public class ForumTable implements Parcelable {

    /**
     * id 论坛id
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public final String id;

    /**
     * 图标
     */
    @ColumnInfo(name = "icon")
    public String icon;

    /**
     * 论坛名称
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * 论坛关联游戏
     * <p>
     * 存游戏ID
     */
    @ColumnInfo(name = "associated_game")
    public String associatedGameId;

    /**
     * 论坛的成员数量
     */
    @ColumnInfo(name = "member_num")
    public long memberNum;

    /**
     * 论坛的帖子数量
     */
    @ColumnInfo(name = "post_num")
    public long postNum;

    /**
     * 官方板块
     */
    @ColumnInfo(name = "belongs_official")
    public boolean belongsOfficial;

    /**
     * Only constructor; Room passes the id through it and assigns the remaining columns by field.
     */
    public ForumTable(@NonNull String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ForumTable{" +
                "id='" + id + '\'' +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", associatedGameId='" + associatedGameId + '\'' +
                ", memberNum=" + memberNum +
                ", postNum=" + postNum +
                ", belongsOfficial=" + belongsOfficial +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.associatedGameId);
        dest.writeLong(this.memberNum);
        dest.writeLong(this.postNum);
        // The flag is sent as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.belongsOfficial ? (byte) 1 : (byte) 0);
    }

    protected ForumTable(Parcel in) {
        // Reads back in the write order: id, icon, name, associatedGameId, memberNum, postNum,
        // belongsOfficial.
        this.id = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.associatedGameId = in.readString();
        this.memberNum = in.readLong();
        this.postNum = in.readLong();
        this.belongsOfficial = in.readByte() != 0;
    }

    /**
     * Found by name when a ForumDataCacheTable reads its nested forum from a Parcel.
     */
    public static final Creator<ForumTable> CREATOR = new Creator<ForumTable>() {
        @Override
        public ForumTable createFromParcel(Parcel source) {
            return new ForumTable(source);
        }

        @Override
        public ForumTable[] newArray(int size) {
            return new ForumTable[size];
        }
    };
}
