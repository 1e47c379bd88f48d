/*
 * Parcelable row for one sign-in record per user: timestamp, task id, sign status, display text
 * and optional points. Fields are written and read in the same fixed order, and a null points
 * value survives the round trip.
 */
package net.calnevio.store.lanrolix.table;

import android.os.Parcel;
import android.os.Parcelable;

public class LanroLixSignTable implements Parcelable{
    public int id;
    public String userId;
    public long timestamp;
    public String taskId;
    public int signStatus;
    public String title;
    public String iconUrl;
    public String extras;
    public Integer points;

    public LanroLixSignTable() {

    }

    /**
     * The label reads LanroLixUserDataTable and covers only userId, timestamp and taskId.
     */
    @Override
    public String toString() {
        return "LanroLixUserDataTable{" +
                "userId='" + userId + '\'' +
                ", timestamp=" + timestamp +
                ", taskId=" + taskId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * id is not written, so it reads back as 0. points goes through writeValue so a null Integer
     * is kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.taskId);
        dest.writeInt(this.signStatus);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.extras);
        dest.writeValue(this.points);
    }

    /**
     * Mirrors the write order. readValue returns null when points was written as null.
     */
    protected LanroLixSignTable(Parcel in) {
        this.userId = in.readString();
        this.timestamp = in.readLong();
        this.taskId = in.readString();
        this.signStatus = in.readInt();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.extras = in.readString();
        // The cast holds because only an Integer or null is ever written at this position.
        this.points = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<LanroLixSignTable> CREATOR = new Creator<LanroLixSignTable>() {
        @Override
        public LanroLixSignTable createFromParcel(Parcel source) {
            return new LanroLixSignTable(source);
        }

        @Override
        public LanroLixSignTable[] newArray(int size) {
            return new LanroLixSignTable[size];
        }
    };
}
