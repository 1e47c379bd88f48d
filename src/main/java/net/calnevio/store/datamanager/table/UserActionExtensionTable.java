/*
 * Parcelable record of a user action: its id, the page and process it happened in, and a push id.
 * Fields pass through a Parcel in a fixed order that the writer and the reader both keep.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class UserActionExtensionTable implements Parcelable {
    public long id;

    //在哪个页面
    public String page;
    //在哪个进程
    public String processName;

    public long pushId;

    public UserActionExtensionTable(long id){
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (long, string, string, long) must match the Parcel constructor exactly,
        // or fields will be read shifted.
        dest.writeLong(this.id);
        dest.writeString(this.page);
        dest.writeString(this.processName);
        dest.writeLong(this.pushId);
    }

    protected UserActionExtensionTable(Parcel in) {
        this.id = in.readLong();
        // page and processName may be null; writeString and readString carry null through
        // unchanged.
        this.page = in.readString();
        this.processName = in.readString();
        this.pushId = in.readLong();
    }

    public static final Creator<UserActionExtensionTable> CREATOR = new Creator<UserActionExtensionTable>() {
        @Override
        public UserActionExtensionTable createFromParcel(Parcel source) {
            return new UserActionExtensionTable(source);
        }

        @Override
        public UserActionExtensionTable[] newArray(int size) {
            return new UserActionExtensionTable[size];
        }
    };
}
