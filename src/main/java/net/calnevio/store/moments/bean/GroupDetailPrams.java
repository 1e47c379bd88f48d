/*
 * Parcelable group parameters: id, name, int type and alias, all mutable.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupDetailPrams implements Parcelable {

    public String groupId;
    public String groupName;
    public int groupType;
    public String alias;


    public GroupDetailPrams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * alias is written before groupType, unlike the field declaration order. The Parcel
     * constructor reads in this same order, so the two must change together or every later value
     * is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(alias);
        dest.writeInt(this.groupType);
    }

    /**
     * Reads groupId, groupName, alias and then groupType, mirroring writeToParcel.
     */
    protected GroupDetailPrams(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.alias = in.readString();
        this.groupType = in.readInt();
    }

    public static final Creator<GroupDetailPrams> CREATOR = new Creator<GroupDetailPrams>() {
        @Override
        public GroupDetailPrams createFromParcel(Parcel source) {
            return new GroupDetailPrams(source);
        }

        @Override
        public GroupDetailPrams[] newArray(int size) {
            return new GroupDetailPrams[size];
        }
    };
}
