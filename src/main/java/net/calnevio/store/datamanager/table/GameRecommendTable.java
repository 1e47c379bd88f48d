/*
 * Room entity and Parcelable for game recommendation bookkeeping, one row per id, with
 * recommendation and resource types, an update time, how often it has been shown, algorithm info
 * and display order. The deprecated gaussianImageUrl is still a column but is left out of both
 * toString and the parcel form.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The id column is the primary key without auto-generation, so callers set id before inserting;
 * two rows with the same id address one row.
 */
@Entity(tableName = "t_game_recommend")
public class GameRecommendTable implements Parcelable {
    /**
     * 游戏id
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 游戏推荐类型
     */
    @ColumnInfo(name = "type")
    public int type;

    /**
     * 资源类型
     */
    @ColumnInfo(name = "resource_type")
    public int resourceType;

    /**
     * 更新时间
     */
    @ColumnInfo(name = "update_time")
    public long updateTime;

    /**
     * 已展示次数
     */
    @ColumnInfo(name = "show_count")
    public int showCount;

    /**
     * 游戏的算法信息
     */
    @ColumnInfo(name = "algo_info")
    public String algo_info;

    /**
     * 展示顺序
     */
    @ColumnInfo(name = "display_order")
    public int displayOrder;

    /**
     * 高斯模糊图片链接
     */
    @ColumnInfo(name = "gaussian_image_url")
    @Deprecated
    public String gaussianImageUrl;

    /**
     * Room creates rows through this no-argument constructor and fills every column through the
     * public fields, since none are final.
     */
    public GameRecommendTable() {
    }

    @Override
    public String toString() {
        return "GameRecommendTable{" +
                "id=" + id +
                ", type=" + type +
                ", resourceType=" + resourceType +
                ", updateTime=" + updateTime +
                ", showCount=" + showCount +
                ", algo_info='" + algo_info + '\'' +
                ", displayOrder=" + displayOrder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format that the Parcel constructor reads back;
        // gaussianImageUrl is not written, so a rebuilt instance has it null.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.resourceType);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.showCount);
        dest.writeString(this.algo_info);
        dest.writeInt(this.displayOrder);
    }

    protected GameRecommendTable(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.resourceType = in.readInt();
        this.updateTime = in.readLong();
        this.showCount = in.readInt();
        this.algo_info = in.readString();
        this.displayOrder = in.readInt();
    }

    /**
     * Found by name when Android reads a GameRecommendTable from a Parcel.
     */
    public static final Creator<GameRecommendTable> CREATOR = new Creator<GameRecommendTable>() {
        @Override
        public GameRecommendTable createFromParcel(Parcel source) {
            return new GameRecommendTable(source);
        }

        @Override
        public GameRecommendTable[] newArray(int size) {
            return new GameRecommendTable[size];
        }
    };
}
