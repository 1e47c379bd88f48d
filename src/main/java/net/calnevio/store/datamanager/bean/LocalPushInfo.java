/*
 * Tracks local push state, the time of the last push and the total push count, and parcels both,
 * the long first and the int second in each direction.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPushInfo implements Parcelable {
    public long lastPushTime;// 上次推送时间
    public int pushCount; // 推送总次数

    /**
     * Both fields start at 0 until set.
     */
    public LocalPushInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastPushTime);
        dest.writeInt(this.pushCount);
    }

    /**
     * Read order must match writeToParcel: lastPushTime, then pushCount.
     */
    protected LocalPushInfo(Parcel in) {
        this.lastPushTime = in.readLong();
        this.pushCount = in.readInt();
    }

    public static final Parcelable.Creator<LocalPushInfo> CREATOR = new Parcelable.Creator<LocalPushInfo>() {
        @Override
        public LocalPushInfo createFromParcel(Parcel source) {
            return new LocalPushInfo(source);
        }

        @Override
        public LocalPushInfo[] newArray(int size) {
            return new LocalPushInfo[size];
        }
    };
}
