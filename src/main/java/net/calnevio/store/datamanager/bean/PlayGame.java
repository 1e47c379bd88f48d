/*
 * Adds a play action, play duration and last start and end times to the game table fields, and
 * parcels them after the parent's. Each Long may be null and is written behind a presence byte: 0
 * alone for null, or 1 followed by the value.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnevio.store.datamanager.table.GameTable;

public class PlayGame extends GameTable {
    public String action;

    public Long playTime;
    public Long lastStartTime;
    public Long lastEndTime;

    public PlayGame(int id, int type) {
        super(id, type);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
        if (this.playTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.playTime);
        }
        if (this.lastStartTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastStartTime);
        }
        if (this.lastEndTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastEndTime);
        }
    }

    /**
     * Uses the ternary form of the same flag check. The order playTime, lastStartTime, lastEndTime
     * must match writeToParcel, and a subclass reading after super(in) depends on this class
     * consuming exactly what it wrote.
     */
    protected PlayGame(Parcel in) {
        super(in);
        this.action = in.readString();
        this.playTime = in.readByte() == 0 ? null : in.readLong();
        this.lastStartTime = in.readByte() == 0 ? null : in.readLong();
        this.lastEndTime = in.readByte() == 0 ? null : in.readLong();
    }

    public static final Parcelable.Creator<PlayGame> CREATOR = new Parcelable.Creator<PlayGame>() {
        @Override
        public PlayGame createFromParcel(Parcel source) {
            return new PlayGame(source);
        }

        @Override
        public PlayGame[] newArray(int size) {
            return new PlayGame[size];
        }
    };
}
