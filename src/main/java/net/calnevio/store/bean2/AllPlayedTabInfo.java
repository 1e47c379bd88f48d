/*
 * Immutable tab descriptor with id, position and name that travels through Android Parcels; the
 * write method and the Parcel constructor use the same field order.
 */
package net.calnevio.store.bean2;

import android.os.Parcel;
import android.os.Parcelable;

public class AllPlayedTabInfo implements Parcelable {
    public final int tabId;
    public final int tabPosition;
    public final String tabName;

    public AllPlayedTabInfo(int tabId, int tabPosition, String tabName) {
        this.tabId = tabId;
        this.tabPosition = tabPosition;
        this.tabName = tabName;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: int id, int position, string
     * name. Reordering either side shifts every later value.
     */
    protected AllPlayedTabInfo(Parcel in) {
        tabId = in.readInt();
        tabPosition = in.readInt();
        tabName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tabId);
        dest.writeInt(this.tabPosition);
        dest.writeString(this.tabName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild single instances and typed arrays of this class from a Parcel.
     */
    public static final Creator<AllPlayedTabInfo> CREATOR = new Creator<AllPlayedTabInfo>() {
        @Override
        public AllPlayedTabInfo createFromParcel(Parcel in) {
            return new AllPlayedTabInfo(in);
        }

        @Override
        public AllPlayedTabInfo[] newArray(int size) {
            return new AllPlayedTabInfo[size];
        }
    };
}
