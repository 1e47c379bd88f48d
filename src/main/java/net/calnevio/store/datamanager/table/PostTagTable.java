/*
 * Tag row with a fixed id, a name, an update time and a sequence, which can be sent through a
 * Parcel.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class PostTagTable implements Parcelable {
    public final int id;
    public String name;
    public long updateTime;
    public int sequence;

    public PostTagTable(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "PostTagTable{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", updateTime=" + updateTime +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor, which reads id, name, updateTime and
     * sequence in that order. Changing only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.sequence);
    }

    /**
     * Lets the final id be set from the parcel, and CREATOR builds instances through it.
     */
    protected PostTagTable(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.updateTime = in.readLong();
        this.sequence = in.readInt();
    }

    public static final Parcelable.Creator<PostTagTable> CREATOR = new Parcelable.Creator<PostTagTable>() {
        @Override
        public PostTagTable createFromParcel(Parcel source) {
            return new PostTagTable(source);
        }

        @Override
        public PostTagTable[] newArray(int size) {
            return new PostTagTable[size];
        }
    };
}
