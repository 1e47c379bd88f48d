/*
 * Global push settings holding a maximum show count and an interval, parceled as an int followed
 * by a long.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushGlobalConfigResponse implements Cloneable, Parcelable {
    /**
     * Both fields default to -1; the Parcel constructor always overwrites them.
     */
    public int pushMaxShowNum = -1;
    public long pushIntervalTime = -1;

    @Override
    public String toString() {
        return "PushGlobalConfigResponse{" +
                "pushMaxShowNum=" + pushMaxShowNum +
                ", pushIntervalTime=" + pushIntervalTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pushMaxShowNum);
        dest.writeLong(this.pushIntervalTime);
    }

    /**
     * This is the only declared constructor, so the class has no implicit no-arg one. It must read
     * the int before the long to match writeToParcel.
     */
    protected PushGlobalConfigResponse(Parcel in) {
        this.pushMaxShowNum = in.readInt();
        this.pushIntervalTime = in.readLong();
    }

    public static final Parcelable.Creator<PushGlobalConfigResponse> CREATOR = new Parcelable.Creator<PushGlobalConfigResponse>() {
        @Override
        public PushGlobalConfigResponse createFromParcel(Parcel source) {
            return new PushGlobalConfigResponse(source);
        }

        @Override
        public PushGlobalConfigResponse[] newArray(int size) {
            return new PushGlobalConfigResponse[size];
        }
    };
}
