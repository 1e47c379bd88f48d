/*
 * Holds a title, a desc and an int sort value under a key that cannot change after construction.
 * It moves through Android Parcels in the order key, title, desc, sort.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class CpkRankExtraTable implements Parcelable {

    public final String key;
    public String title;
    public String desc;
    public int sort;

    public CpkRankExtraTable(String key, String title, String desc, int sort) {
        this.key = key;
        this.title = title;
        this.desc = desc;
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor's reads must follow this same order. Three of the fields are
        // Strings, so changing one side without the other would silently swap text between fields
        // rather than fail.
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeInt(this.sort);
    }

    protected CpkRankExtraTable(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.sort = in.readInt();
    }

    public static final Creator<CpkRankExtraTable> CREATOR = new Creator<CpkRankExtraTable>() {
        @Override
        public CpkRankExtraTable createFromParcel(Parcel source) {
            return new CpkRankExtraTable(source);
        }

        @Override
        public CpkRankExtraTable[] newArray(int size) {
            return new CpkRankExtraTable[size];
        }
    };
}
