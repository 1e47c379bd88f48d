/*
 * Holds one entry keyed by a final int id, with an icon, a package name, a link and several int
 * fields, and carries it through a Parcel. writeToParcel and the Parcel constructor both use
 * declaration order. Every numeric field is primitive, so none of them can come back as null.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayNowTable implements Parcelable {
    public final int id;
    public String icon;
    public int dealOut;
    public int originalIndex;
    public int extraIndex;
    public String gamePackage;
    public int installed;
    public String link;
    public int orientation;

    /**
     * Only id is set here; the int fields start at 0 and the strings at null.
     */
    public PlayNowTable(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints with a bare "{" prefix and no class name. link is not quoted, unlike icon and
        // gamePackage.
        return "{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", dealOut=" + dealOut +
                ", originalIndex=" + originalIndex +
                ", extraIndex=" + extraIndex +
                ", gamePackage='" + gamePackage + '\'' +
                ", installed=" + installed +
                ", link=" + link +
                ", orientation=" + orientation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six ints and three strings, interleaved in declaration order. Any reordering must
        // be mirrored in the Parcel constructor, or later fields are misread.
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        dest.writeInt(this.dealOut);
        dest.writeInt(this.originalIndex);
        dest.writeInt(this.extraIndex);
        dest.writeString(this.gamePackage);
        dest.writeInt(this.installed);
        dest.writeString(this.link);
        dest.writeInt(this.orientation);
    }

    protected PlayNowTable(Parcel in) {
        this.id = in.readInt();
        this.icon = in.readString();
        this.dealOut = in.readInt();
        this.originalIndex = in.readInt();
        this.extraIndex = in.readInt();
        this.gamePackage = in.readString();
        this.installed = in.readInt();
        this.link = in.readString();
        this.orientation = in.readInt();
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<PlayNowTable> CREATOR = new Creator<PlayNowTable>() {
        @Override
        public PlayNowTable createFromParcel(Parcel source) {
            return new PlayNowTable(source);
        }

        @Override
        public PlayNowTable[] newArray(int size) {
            return new PlayNowTable[size];
        }
    };
}
