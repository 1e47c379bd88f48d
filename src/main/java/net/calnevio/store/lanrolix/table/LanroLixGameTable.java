/*
 * Parcelable record of one game session for a user, with play, start and end times and a game id,
 * written and read in one fixed field order.
 */
package net.calnevio.store.lanrolix.table;

import android.os.Parcel;
import android.os.Parcelable;

public class LanroLixGameTable implements Parcelable {
    public int id;
    public String userId;
    public long playTime;
    public long startTime;
    public long endTime;
    public int gameId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes userId, playTime, startTime, endTime, then gameId. id is not written, so a copy read
     * back from a parcel has id 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeLong(this.playTime);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.gameId);
    }

    public LanroLixGameTable() {
    }

    /**
     * The read order must match writeToParcel exactly; moving one read shifts every later field.
     */
    protected LanroLixGameTable(Parcel in) {
        this.userId = in.readString();
        this.playTime = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.gameId = in.readInt();
    }

    public static final Parcelable.Creator<LanroLixGameTable> CREATOR = new Parcelable.Creator<LanroLixGameTable>() {
        @Override
        public LanroLixGameTable createFromParcel(Parcel source) {
            return new LanroLixGameTable(source);
        }

        @Override
        public LanroLixGameTable[] newArray(int size) {
            return new LanroLixGameTable[size];
        }
    };
}
