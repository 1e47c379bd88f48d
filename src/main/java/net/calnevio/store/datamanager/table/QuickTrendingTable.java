/*
 * Holds one trending entry (a key, a game id, a sort index and a title) and copies it through an
 * Android Parcel. The Parcel order differs from declaration order, so the read side follows the
 * write side and not the field list.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickTrendingTable implements Parcelable {

    /**
     * Final, so only the two constructors assign it.
     */
    public final String key;

    public int sortIndex;

    public int gameId;

    public String title;

    public QuickTrendingTable(String key, int gameId) {
        this.key = key;
        this.gameId = gameId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sortIndex and gameId go first, then key and title; the Parcel constructor reads in this
        // order even though key is declared first.
        dest.writeInt(this.sortIndex);
        dest.writeInt(this.gameId);
        dest.writeString(this.key);
        dest.writeString(this.title);
    }

    protected QuickTrendingTable(Parcel in) {
        this.sortIndex = in.readInt();
        this.gameId = in.readInt();
        this.key = in.readString();
        this.title = in.readString();
    }

    public static final Creator<QuickTrendingTable> CREATOR = new Creator<QuickTrendingTable>() {
        @Override
        public QuickTrendingTable createFromParcel(Parcel source) {
            return new QuickTrendingTable(source);
        }

        @Override
        public QuickTrendingTable[] newArray(int size) {
            return new QuickTrendingTable[size];
        }
    };
}
