/*
 * Groups three lists of GameTable records and copies them through an Android Parcel as typed
 * lists, each rebuilt with GameTable.CREATOR.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RankTable implements Parcelable {

    public List<GameTable> hots;
    public List<GameTable> tops;
    public List<GameTable> news;

    public RankTable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so null survives the round trip.
        dest.writeTypedList(this.hots);
        dest.writeTypedList(this.tops);
        dest.writeTypedList(this.news);
    }

    protected RankTable(Parcel in) {
        // hots, tops, news must be read in the order they were written.
        this.hots = in.createTypedArrayList(GameTable.CREATOR);
        this.tops = in.createTypedArrayList(GameTable.CREATOR);
        this.news = in.createTypedArrayList(GameTable.CREATOR);
    }

    public static final Creator<RankTable> CREATOR = new Creator<RankTable>() {
        @Override
        public RankTable createFromParcel(Parcel source) {
            return new RankTable(source);
        }

        @Override
        public RankTable[] newArray(int size) {
            return new RankTable[size];
        }
    };
}
