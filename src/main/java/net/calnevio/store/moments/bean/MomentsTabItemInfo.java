/*
 * Describes one tab, with the current user attached, and passes it between Android components as a
 * Parcelable.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.ahacomponent.bean.SelectPosition;
import net.calnevio.store.login.table.UserInfo;

public class MomentsTabItemInfo implements Parcelable {
    public UserInfo curUserInfo;

    public String id;
    public int tabType;
    public String tabKey;
    public String tabName;
    public String description;
    public int tabOrder;

    public SelectPosition selectPosition;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only id, tabType, tabName, curUserInfo, tabOrder and description. tabKey and
     * selectPosition are not written, so they come back null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.tabType);
        dest.writeString(this.tabName);
        dest.writeParcelable(this.curUserInfo, flags);
        dest.writeInt(this.tabOrder);
        dest.writeString(this.description);
    }

    public MomentsTabItemInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. curUserInfo is read with UserInfo's
     * class loader, and a null user written by writeParcelable reads back as null.
     */
    protected MomentsTabItemInfo(Parcel in) {
        this.id = in.readString();
        this.tabType = in.readInt();
        this.tabName = in.readString();
        this.curUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.tabOrder = in.readInt();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<MomentsTabItemInfo> CREATOR = new Parcelable.Creator<MomentsTabItemInfo>() {
        @Override
        public MomentsTabItemInfo createFromParcel(Parcel source) {
            return new MomentsTabItemInfo(source);
        }

        @Override
        public MomentsTabItemInfo[] newArray(int size) {
            return new MomentsTabItemInfo[size];
        }
    };
}
