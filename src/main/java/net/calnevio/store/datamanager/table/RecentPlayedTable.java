/*
 * Records play history for one game: an id and a type fixed at construction, the time of the last
 * play, a total play count and today's count. The five fields are copied through an Android Parcel
 * in declaration order, and toString prints them all.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentPlayedTable implements Parcelable {

    /**
     * Final together with gameType; the pair is fixed once the object is built.
     */
    public final int gamdId;

    public final int gameType;

    /**
     * Written with writeLong and read with readLong; the other counters are ints.
     */
    public long latestPlayedTime;

    public int playedCount;

    public int todayPlayedCount;

    public RecentPlayedTable(int gamdId, int gameType) {
        this.gamdId = gamdId;
        this.gameType = gameType;
    }

    @Override
    public String toString() {
        return "RecentPlayedTable{" +
                "gamdId=" + gamdId +
                ", gameType=" + gameType +
                ", latestPlayedTime=" + latestPlayedTime +
                ", playedCount=" + playedCount +
                ", todayPlayedCount=" + todayPlayedCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints, a long, then two ints; the Parcel constructor must match this sequence.
        dest.writeInt(this.gamdId);
        dest.writeInt(this.gameType);
        dest.writeLong(this.latestPlayedTime);
        dest.writeInt(this.playedCount);
        dest.writeInt(this.todayPlayedCount);
    }

    /**
     * Assigns the final fields here, which Java allows only inside a constructor.
     */
    protected RecentPlayedTable(Parcel in) {
        this.gamdId = in.readInt();
        this.gameType = in.readInt();
        this.latestPlayedTime = in.readLong();
        this.playedCount = in.readInt();
        this.todayPlayedCount = in.readInt();
    }

    public static final Creator<RecentPlayedTable> CREATOR = new Creator<RecentPlayedTable>() {
        @Override
        public RecentPlayedTable createFromParcel(Parcel source) {
            return new RecentPlayedTable(source);
        }

        @Override
        public RecentPlayedTable[] newArray(int size) {
            return new RecentPlayedTable[size];
        }
    };
}
