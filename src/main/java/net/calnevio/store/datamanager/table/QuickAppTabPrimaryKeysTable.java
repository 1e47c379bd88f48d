/*
 * Holds one tab entry, keyed by a numeric id and a flag string, with a hot marker, update time,
 * corner type, sort sequence and algo_info, and copies those seven fields through an Android
 * Parcel. The deprecated fields are written neither by writeToParcel nor by toString, so after a
 * Parcel round trip they are back at null. The constructor sets only id and flag; all other fields
 * start at zero or null.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class QuickAppTabPrimaryKeysTable implements Parcelable {

    public int id;

    public String flag;

    public int isHot;

    public long updateTime;

    public int cornerType;

    public int sequence;

    public String algo_info;

    /**
     * Abandoned field
     */
    @Deprecated
    public String bgPictureLink;

    /**
     * Abandoned field
     */
    @Deprecated
    public String gaussianImageUrl;

    /**
     * Abandoned field
     */
    @Deprecated
    public Integer playingNum;

    /**
     * Sets the id and flag pair; isHot, updateTime, cornerType and sequence stay 0 until assigned.
     */
    public QuickAppTabPrimaryKeysTable(int id, @NonNull String flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "QuickAppTabPrimaryKeysTable{" +
                "id=" + id +
                ", flag='" + flag + '\'' +
                ", isHot=" + isHot +
                ", updateTime=" + updateTime +
                ", cornerType=" + cornerType +
                ", sequence=" + sequence +
                ", algo_info='" + algo_info + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, string, int, long, int, int, string. The Parcel constructor must
        // read in this same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.flag);
        dest.writeInt(this.isHot);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.cornerType);
        dest.writeInt(this.sequence);
        dest.writeString(this.algo_info);
    }

    /**
     * Reads the seven values back in write order; the deprecated fields are not touched and stay
     * null.
     */
    protected QuickAppTabPrimaryKeysTable(Parcel in) {
        this.id = in.readInt();
        this.flag = in.readString();
        this.isHot = in.readInt();
        this.updateTime = in.readLong();
        this.cornerType = in.readInt();
        this.sequence = in.readInt();
        this.algo_info = in.readString();
    }

    /**
     * Used by the platform to rebuild single instances or allocate arrays of them.
     */
    public static final Creator<QuickAppTabPrimaryKeysTable> CREATOR = new Creator<QuickAppTabPrimaryKeysTable>() {
        @Override
        public QuickAppTabPrimaryKeysTable createFromParcel(Parcel source) {
            return new QuickAppTabPrimaryKeysTable(source);
        }

        @Override
        public QuickAppTabPrimaryKeysTable[] newArray(int size) {
            return new QuickAppTabPrimaryKeysTable[size];
        }
    };
}
