/*
 * Holds a game's id, package name, name and an optional version code. It carries them across
 * Android Parcels, with versionCode written behind a presence byte.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverRedPointGameTable implements Parcelable {

    public int id;
    public String packageName;
    public String name;
    public Long versionCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.name);
        // Parcel has no nullable long, so a byte flag comes before the value: null writes just 0,
        // while 12 writes 1 and then 12. The reader checks the byte before reading a long.
        if (this.versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.versionCode);
        }
    }

    /**
     * The no-argument constructor leaves id at 0 and every reference field null.
     */
    public DiscoverRedPointGameTable() {
    }

    public DiscoverRedPointGameTable(int id) {
        this.id = id;
    }

    protected DiscoverRedPointGameTable(Parcel in) {
        this.id = in.readInt();
        this.packageName = in.readString();
        this.name = in.readString();
        byte versionCodeIsNull = in.readByte();
        if (versionCodeIsNull == 0) {
            this.versionCode = null;
        } else {
            this.versionCode = in.readLong();
        }
    }

    public static final Creator<DiscoverRedPointGameTable> CREATOR = new Creator<DiscoverRedPointGameTable>() {
        @Override
        public DiscoverRedPointGameTable createFromParcel(Parcel source) {
            return new DiscoverRedPointGameTable(source);
        }

        @Override
        public DiscoverRedPointGameTable[] newArray(int size) {
            return new DiscoverRedPointGameTable[size];
        }
    };
}
