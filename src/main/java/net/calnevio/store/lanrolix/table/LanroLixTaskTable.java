/*
 * Parcelable row for one reward task per user, holding ids, status, display and jump data, and
 * optional type, time, points and game id. Each nullable boxed field is written as a presence byte
 * followed by its value only when present, and the constructor reads fields back in the same
 * order. Unlike the sign and game tables, id is parcelled here.
 */
package net.calnevio.store.lanrolix.table;

import android.os.Parcel;
import android.os.Parcelable;

public class LanroLixTaskTable implements Parcelable{
    public int id;
    public String userId;
    /**
     * LanroLixRepo stores the claim time here, in milliseconds.
     */
    public long timestamp;
    public Integer taskType;
    public String taskId;
    public String contentId;
    /**
     * LanroLixRepo saves claimed tasks with status 5.
     */
    public int taskStatus;
    public String title;
    public String iconUrl;
    public String jumpUrl;
    public Long taskTime;
    public Integer points;
    public Integer gameId;

    public LanroLixTaskTable() {

    }

    @Override
    public String toString() {
        return "LanroLixUserDataTable{" +
                "userId='" + userId + '\'' +
                ", timestamp=" + timestamp +
                ", taskType=" + taskType +
                ", taskId=" + taskId +
                ", contentId='" + contentId + '\'' +
                ", taskStatus=" + taskStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Each nullable field is written as byte 0 when null, or as byte 1 followed by its value; for
     * example, a null taskType takes one byte and no int. gameId comes before taskTime, and id
     * sits between taskTime and points.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeLong(this.timestamp);
        if (this.taskType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte( (byte) 1);
            dest.writeInt(this.taskType);
        }
        dest.writeString(this.taskId);
        dest.writeString(this.contentId);
        dest.writeInt(this.taskStatus);
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.jumpUrl);
        if (this.gameId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gameId);
        }
        if (this.taskTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.taskTime);
        }
        dest.writeInt(this.id);
        if (this.points == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.points);
        }
    }

    /**
     * Reads in exactly the write order; any change to one side must also be made on the other, or
     * later fields read the wrong bytes.
     */
    protected LanroLixTaskTable(Parcel in) {
        this.userId = in.readString();
        this.timestamp = in.readLong();
        // The presence byte is read first; when it is 0, no int follows and the field stays null.
        this.taskType = in.readByte() == 0 ? null : in.readInt();
        this.taskId = in.readString();
        this.contentId = in.readString();
        this.taskStatus = in.readInt();
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.jumpUrl = in.readString();
        this.gameId = in.readByte() == 0 ? null : in.readInt();
        this.taskTime = in.readByte() == 0 ? null : in.readLong();
        this.id = in.readInt();
        this.points = in.readByte() == 0 ? null : in.readInt();
    }

    public static final Creator<LanroLixTaskTable> CREATOR = new Creator<LanroLixTaskTable>() {
        @Override
        public LanroLixTaskTable createFromParcel(Parcel source) {
            return new LanroLixTaskTable(source);
        }

        @Override
        public LanroLixTaskTable[] newArray(int size) {
            return new LanroLixTaskTable[size];
        }
    };
}
