/*
 * Extends GameTable with play history for one game: the latest play time, the total play count and
 * today's play count. It adds a readable dump and Parcel transfer in which these three fields
 * follow the parent's data.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import net.calnevio.store.datamanager.table.GameTable;

public class DbPlayedGame extends GameTable {
    public long latestPlayedTime;
    public int playedCount;
    public int todayPlayedCount;

    public DbPlayedGame(int id, int type) {
        super(id, type);
    }

    @Override
    public String toString() {
        // Prints the play history fields first and then the inherited GameTable fields, including
        // isChallengeGame, infoLink and downloadPriority.
        return "DbPlayedGame{" +
                "latestPlayedTime=" + latestPlayedTime +
                ", playedCount=" + playedCount +
                ", todayPlayedCount=" + todayPlayedCount +
                ", id=" + id +
                ", type=" + type +
                ", shelfStatus=" + shelfStatus +
                ", resourceStatus=" + resourceStatus +
                ", packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", themePic='" + themePic + '\'' +
                ", desc='" + desc + '\'' +
                ", introduction='" + introduction + '\'' +
                ", size=" + size +
                ", score='" + score + '\'' +
                ", mainDownloadUrl='" + mainDownloadUrl + '\'' +
                ", mainMd5='" + mainMd5 + '\'' +
                ", obbArray=" + Arrays.toString(obbArray) +
                ", splitPackageArray=" + Arrays.toString(splitPackageArray) +
                ", installs=" + installs +
                ", orientation=" + orientation +
                ", gameAttribute=" + gameAttribute +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", updateTime=" + updateTime +
                ", isChallengeGame=" + isChallengeGame +
                ", infoLink='" + infoLink + '\'' +
                ",downloadPriority=" + downloadPriority +
                '}';
    }

    /**
     * super(in) consumes the parent's part first. The three reads below must keep the order and
     * types that writeToParcel uses: long, int, int.
     */
    public DbPlayedGame(Parcel in) {
        super(in);
        this.latestPlayedTime = in.readLong();
        this.playedCount = in.readInt();
        this.todayPlayedCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the parent first keeps the layout that the Parcel constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.latestPlayedTime);
        dest.writeInt(this.playedCount);
        dest.writeInt(this.todayPlayedCount);
    }

    /**
     * Lets the platform rebuild DbPlayedGame objects and arrays from a Parcel, so readers get the
     * play history fields along with the parent's.
     */
    public static final Parcelable.Creator<DbPlayedGame> CREATOR = new Parcelable.Creator<DbPlayedGame>() {
        @Override
        public DbPlayedGame createFromParcel(Parcel source) {
            return new DbPlayedGame(source);
        }

        @Override
        public DbPlayedGame[] newArray(int size) {
            return new DbPlayedGame[size];
        }
    };
}
