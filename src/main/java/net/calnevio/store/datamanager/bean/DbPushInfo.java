/*
 * Extends a user-action record with its own copy of the package name and moves it through a
 * Parcel. The parent's fields are written and read first, then the package name, so both
 * directions must keep that order.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.datamanager.table.UserActionRecordTable;

public class DbPushInfo extends UserActionRecordTable {

    public String packageName;

    public DbPushInfo(String packageName) {
        super(packageName);
        this.packageName = packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.packageName);
    }

    /**
     * Reads in the same order writeToParcel wrote: the parent fields through super(in), then the
     * package name.
     */
    protected DbPushInfo(Parcel in) {
        super(in);
        this.packageName = in.readString();
    }

    public static final Parcelable.Creator<DbPushInfo> CREATOR = new Parcelable.Creator<DbPushInfo>() {
        @Override
        public DbPushInfo createFromParcel(Parcel source) {
            return new DbPushInfo(source);
        }

        @Override
        public DbPushInfo[] newArray(int size) {
            return new DbPushInfo[size];
        }
    };
}
