/*
 * Extends a played-game record with a total play time and parcels it last, after all PlayGame and
 * game table fields. The Parcel constructor therefore reads it only after super(in) has consumed
 * the rest.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayGameWithTotalTime extends PlayGame {

    /**
     * Primitive, so it is 0 when not set and is written without a presence flag.
     */
    public long totalPlayTime;

    public PlayGameWithTotalTime(int id, int type) {
        super(id, type);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.totalPlayTime);
    }

    protected PlayGameWithTotalTime(Parcel in) {
        super(in);
        this.totalPlayTime = in.readLong();
    }

    public static final Parcelable.Creator<PlayGameWithTotalTime> CREATOR = new Parcelable.Creator<PlayGameWithTotalTime>() {
        @Override
        public PlayGameWithTotalTime createFromParcel(Parcel source) {
            return new PlayGameWithTotalTime(source);
        }

        @Override
        public PlayGameWithTotalTime[] newArray(int size) {
            return new PlayGameWithTotalTime[size];
        }
    };
}
