/*
 * Carries a game's play history (id, type, play count and accumulated play time) across a Parcel,
 * writing the three ints and then the long in a fixed order that the Parcel constructor reads back
 * the same way.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DbUserPlayHistoryTable implements Parcelable {
    public int gameId;
    public int type;
    public int playCount;
    public long playTime;

    /**
     * Only gameId is set; type, playCount and playTime stay 0 until assigned.
     */
    public DbUserPlayHistoryTable(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.type);
        dest.writeInt(this.playCount);
        dest.writeLong(this.playTime);
    }

    /**
     * Field order here must match writeToParcel: gameId, type, playCount, playTime.
     */
    protected DbUserPlayHistoryTable(Parcel in) {
        this.gameId = in.readInt();
        this.type = in.readInt();
        this.playCount = in.readInt();
        this.playTime = in.readLong();
    }

    public static final Parcelable.Creator<DbUserPlayHistoryTable> CREATOR = new Parcelable.Creator<DbUserPlayHistoryTable>() {
        @Override
        public DbUserPlayHistoryTable createFromParcel(Parcel source) {
            return new DbUserPlayHistoryTable(source);
        }

        @Override
        public DbUserPlayHistoryTable[] newArray(int size) {
            return new DbUserPlayHistoryTable[size];
        }
    };
}
