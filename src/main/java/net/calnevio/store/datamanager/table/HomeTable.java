/*
 * Holds one record keyed by a string id, with text fields, a list of id strings, an update time
 * and a sequence, and carries it through a Parcel. writeToParcel and the Parcel constructor share
 * one field order, and that order puts sequence before the ids list rather than following the
 * declaration order. Any change must edit both sides together.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeTable implements Parcelable {
    /**
     * Final and set only by a constructor; it is the first string in the parcel.
     */
    public final String id;
    public String type;
    public String subType;
    public String title;
    public String desc;
    public String bgUri;
    public String gaussianUri;
    public long updateTime;
    public String contentType;
    /**
     * May be null: writeStringList then writes a null marker, and createStringArrayList returns
     * null for it.
     */
    public List<String> ids;
    public long sequence;

    public HomeTable(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "HomeTable{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", bgUri='" + bgUri + '\'' +
                ", gaussianUri='" + gaussianUri + '\'' +
                ", updateTime=" + updateTime +
                ", contentType='" + contentType + '\'' +
                ", ids=" + ids +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.subType);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.bgUri);
        dest.writeString(this.gaussianUri);
        dest.writeLong(this.updateTime);
        dest.writeString(this.contentType);
        // sequence is written before ids, so the reader must call readLong before
        // createStringArrayList.
        dest.writeLong(this.sequence);
        dest.writeStringList(this.ids);
    }

    protected HomeTable(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.subType = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.bgUri = in.readString();
        this.gaussianUri = in.readString();
        this.updateTime = in.readLong();
        this.contentType = in.readString();
        this.sequence = in.readLong();
        // When the written list was non-null this comes back as an ArrayList, whatever List type
        // the sender held.
        this.ids = in.createStringArrayList();
    }

    /**
     * The platform uses this to rebuild instances through the protected Parcel constructor and to
     * allocate arrays of them.
     */
    public static final Creator<HomeTable> CREATOR = new Creator<HomeTable>() {
        @Override
        public HomeTable createFromParcel(Parcel source) {
            return new HomeTable(source);
        }

        @Override
        public HomeTable[] newArray(int size) {
            return new HomeTable[size];
        }
    };
}
