/*
 * Room entity and Parcelable for a daily recommendation: an image and the recommended game,
 * stamped with a time and a position within its group, keyed by an integer id the caller supplies.
 * It implements ICommonData by exposing that id as a string, and its parcel form lists the five
 * fields in declaration order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import net.calnevio.store.datamanager.bean.ICommonData;

@Entity(tableName = "t_for_you_daily_recommend")
public class ForYouDailyRecommendTable implements Parcelable, ICommonData {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 当前数据在所属组中的index
     */
    @NonNull
    @ColumnInfo(name = "cursor")
    public int cursor;

    /**
     * recommend image
     */
    @NonNull
    @ColumnInfo(name = "recommend_image")
    public String recommendImage;

    /**
     * game id
     */
    @NonNull
    @ColumnInfo(name = "game_id")
    public int gameId;

    /**
     * timestamp
     */
    @NonNull
    @ColumnInfo(name = "timestamp")
    public long timestamp;

    public ForYouDailyRecommendTable(int id) {
        this.id = id;
    }

    @Override
    public String getId() {
        // Returns the decimal text of the id, e.g. id 42 gives "42".
        return String.valueOf(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, cursor, recommendImage, gameId, timestamp in this same
        // order.
        dest.writeInt(this.id);
        dest.writeInt(this.cursor);
        dest.writeString(this.recommendImage);
        dest.writeInt(this.gameId);
        dest.writeLong(this.timestamp);
    }

    protected ForYouDailyRecommendTable(Parcel in) {
        this.id = in.readInt();
        this.cursor = in.readInt();
        this.recommendImage = in.readString();
        this.gameId = in.readInt();
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<ForYouDailyRecommendTable> CREATOR = new Parcelable.Creator<ForYouDailyRecommendTable>() {
        @Override
        public ForYouDailyRecommendTable createFromParcel(Parcel source) {
            return new ForYouDailyRecommendTable(source);
        }

        @Override
        public ForYouDailyRecommendTable[] newArray(int size) {
            return new ForYouDailyRecommendTable[size];
        }
    };
}
