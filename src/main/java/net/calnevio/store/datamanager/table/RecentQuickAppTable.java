/*
 * Record of a recently used game with the same core fields as QuickAppTable plus an update time,
 * sent through a Parcel via CREATOR.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentQuickAppTable implements Parcelable {
    public int id;

    public String name;
    public String version;
    public long versionCode;
    public String gamePackage;
    public String iconPictureLink;
    public String themePictureLink;
    public String description;
    public String size;
    public int type;
    public int orientation;
    public String md5;
    public String link;
    public String introduction;
    /**
     * Written last in the parcel, as a long, after introduction.
     */
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen fields in declaration order, and the read order in the Parcel constructor
     * must stay identical.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeLong(this.versionCode);
        dest.writeString(this.gamePackage);
        dest.writeString(this.iconPictureLink);
        dest.writeString(this.themePictureLink);
        dest.writeString(this.description);
        dest.writeString(this.size);
        dest.writeInt(this.type);
        dest.writeInt(this.orientation);
        dest.writeString(this.md5);
        dest.writeString(this.link);
        dest.writeString(this.introduction);
        dest.writeLong(this.updateTime);
    }

    public RecentQuickAppTable() {
    }

    /**
     * Reads fields back in the order they were written. A new field must be added at the same
     * position on both sides.
     */
    protected RecentQuickAppTable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.version = in.readString();
        this.versionCode = in.readLong();
        this.gamePackage = in.readString();
        this.iconPictureLink = in.readString();
        this.themePictureLink = in.readString();
        this.description = in.readString();
        this.size = in.readString();
        this.type = in.readInt();
        this.orientation = in.readInt();
        this.md5 = in.readString();
        this.link = in.readString();
        this.introduction = in.readString();
        this.updateTime = in.readLong();
    }

    /**
     * Used by the framework to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<RecentQuickAppTable> CREATOR = new Parcelable.Creator<RecentQuickAppTable>() {
        @Override
        public RecentQuickAppTable createFromParcel(Parcel source) {
            return new RecentQuickAppTable(source);
        }

        @Override
        public RecentQuickAppTable[] newArray(int size) {
            return new RecentQuickAppTable[size];
        }
    };
}
