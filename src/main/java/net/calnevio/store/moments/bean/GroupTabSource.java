/*
 * Parcelable description of a group tab source, made of a type code, id, name and URL.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupTabSource implements Parcelable {

    public int sourceType;
    public String sourceId;
    public String sourceName;
    public String sourceUrl;

    public GroupTabSource() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order sourceType, sourceId, sourceName, sourceUrl is shared with the Parcel
        // constructor; changing one side without the other misreads every field that follows.
        dest.writeInt(this.sourceType);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeString(this.sourceUrl);
    }

    /**
     * Mirrors writeToParcel by reading the int first and then the three strings.
     */
    protected GroupTabSource(Parcel in) {
        this.sourceType = in.readInt();
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.sourceUrl = in.readString();
    }

    public static final Creator<GroupTabSource> CREATOR = new Creator<GroupTabSource>() {
        @Override
        public GroupTabSource createFromParcel(Parcel source) {
            return new GroupTabSource(source);
        }

        @Override
        public GroupTabSource[] newArray(int size) {
            return new GroupTabSource[size];
        }
    };
}
