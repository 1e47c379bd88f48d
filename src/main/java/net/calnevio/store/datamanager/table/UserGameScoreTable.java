/*
 * Holds a user's best score in one game for a time window and a country, with a type code. gameId,
 * startTime, endTime and country are fixed at construction, and all seven fields are copied
 * through an Android Parcel in declaration order.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGameScoreTable implements Parcelable {

    public final int gameId;

    public String userId;

    public int type;

    public long maxScore;

    /**
     * startTime, endTime and country are final, so only the constructors assign them.
     */
    public final long startTime;

    public final long endTime;

    public final String country;

    /**
     * Leaves userId null and type and maxScore at 0 until the caller sets them.
     */
    public UserGameScoreTable(int gameId, long startTime, long endTime, String country) {
        this.gameId = gameId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.country = country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Int, string, int, then three longs and a string; the Parcel constructor reads in this
        // exact order.
        dest.writeInt(this.gameId);
        dest.writeString(this.userId);
        dest.writeInt(this.type);
        dest.writeLong(this.maxScore);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.country);
    }

    /**
     * Reads the values back in write order, assigning the final fields as constructors may.
     */
    protected UserGameScoreTable(Parcel in) {
        this.gameId = in.readInt();
        this.userId = in.readString();
        this.type = in.readInt();
        this.maxScore = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.country = in.readString();
    }

    public static final Creator<UserGameScoreTable> CREATOR = new Creator<UserGameScoreTable>() {
        @Override
        public UserGameScoreTable createFromParcel(Parcel source) {
            return new UserGameScoreTable(source);
        }

        @Override
        public UserGameScoreTable[] newArray(int size) {
            return new UserGameScoreTable[size];
        }
    };
}
