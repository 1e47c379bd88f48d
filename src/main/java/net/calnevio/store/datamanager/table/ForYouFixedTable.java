/*
 * Room entity and Parcelable for a fixed item with a position, name, image and deeplink, keyed by
 * an integer id given at construction. It implements ICommonData by returning that id as a string.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import net.calnevio.store.datamanager.bean.ICommonData;

@Entity(tableName = "t_for_you_fixed")
public class ForYouFixedTable implements Parcelable, ICommonData {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public int id;

    /**
     * 位置
     */
    @ColumnInfo(name = "sequence")
    public int sequence;

    /**
     * 名称
     */
    @ColumnInfo(name = "name")
    public String name;

    /**
     * 图片连接
     */
    @ColumnInfo(name = "imageUrl")
    public String imageUrl;

    /**
     * deeplink
     */
    @ColumnInfo(name = "deeplink")
    public String deeplink;

    public ForYouFixedTable(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, name, imageUrl, deeplink and then sequence, which differs from the
        // declaration order; the Parcel constructor mirrors this order, and both must change
        // together.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.deeplink);
        dest.writeInt(this.sequence);
    }

    protected ForYouFixedTable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.deeplink = in.readString();
        this.sequence = in.readInt();
    }

    /**
     * Looked up by Android under the name CREATOR to turn a Parcel back into an instance through
     * the protected constructor.
     */
    public static final Parcelable.Creator<ForYouFixedTable> CREATOR = new Parcelable.Creator<ForYouFixedTable>() {
        @Override
        public ForYouFixedTable createFromParcel(Parcel source) {
            return new ForYouFixedTable(source);
        }

        @Override
        public ForYouFixedTable[] newArray(int size) {
            return new ForYouFixedTable[size];
        }
    };

    @Override
    public String getId() {
        // For example, id 7 yields "7".
        return String.valueOf(id);
    }
}
