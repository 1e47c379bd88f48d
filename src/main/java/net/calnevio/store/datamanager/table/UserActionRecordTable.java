/*
 * Records one user action on a game (click, browse, download and the like) with optional play,
 * start and end times, group and action tags, and a network state, and copies it through an
 * Android Parcel. action is fixed at construction and limited by the ACTION string definition. The
 * boxed Long and Integer fields can be null, so each one is written as a presence byte followed by
 * its value only when present, and the Parcel constructor reads the same markers to stay aligned.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

public class UserActionRecordTable implements Parcelable {

    // 点击
    @ACTION
    public static final String CLICK = "click";
    // 浏览
    @ACTION
    public static final String BROWSE = "browse";
    // 下载
    @ACTION
    public static final String DOWNLOAD = "download";
    // 安装
    @ACTION
    public static final String INSTALL = "install";
    // 订阅
    @ACTION
    public static final String SUBSCRIPTION = "subscription";
    // 预约
    @ACTION
    public static final String PREREGISTER = "preregister";
    // 启动
    @ACTION
    public static final String LAUNCH = "launch";
    // 游玩
    @ACTION
    public static final String PLAY = "play";
    // Push
    @ACTION
    public static final String PUSH = "push";

    @StringDef(value = {CLICK, BROWSE, DOWNLOAD, INSTALL, SUBSCRIPTION, PREREGISTER, LAUNCH, PLAY, PUSH})
    public @interface ACTION {

    }

    /**
     * Plain long; it defaults to 0 until assigned.
     */
    public long id;

    public int gameId;

    public int type;

    /**
     * {@link #CLICK}, {@link #BROWSE}, {@link #DOWNLOAD}, {@link #INSTALL}, {@link #SUBSCRIPTION},
     * {@link #PREREGISTER}, {@link #LAUNCH}, {@link #PLAY}
     */
    @ACTION
    public final String action;

    /**
     * playTime, startTime and endTime are boxed so null can be told apart from 0 across a Parcel.
     */
    public Long playTime;

    public Long startTime;

    public Long endTime;

    public String group;

    public String actionId;

    public String actionType;

    /**
     * Boxed for the same reason and written with the same presence-byte scheme, followed by an
     * int.
     */
    public Integer networkState;

    /**
     * Sets only action; every other field starts at 0 or null.
     */
    public UserActionRecordTable(@ACTION String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "UserActionRecordTable{" +
                "id=" + id +
                ", gameId=" + gameId +
                ", type=" + type +
                ", action='" + action + '\'' +
                ", playTime=" + playTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", group='" + group + '\'' +
                ", actionId='" + actionId + '\'' +
                ", actionType='" + actionType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: long id, two ints, action, three optional longs, three strings, then the optional
        // int.
        dest.writeLong(this.id);
        dest.writeInt(this.gameId);
        dest.writeInt(this.type);
        dest.writeString(this.action);
        // Writes byte 0 for null, or byte 1 followed by the long. For example, playTime null and
        // startTime 5000 give 0, then 1 and 5000.
        if (this.playTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.playTime);
        }
        if (this.startTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.startTime);
        }
        if (this.endTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.endTime);
        }
        dest.writeString(this.group);
        dest.writeString(this.actionId);
        dest.writeString(this.actionType);
        // Same scheme as the longs, but the present value is an int.
        if (this.networkState == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.networkState);
        }
    }

    /**
     * Reads values back in write order and checks each presence byte before reading the optional
     * value.
     */
    protected UserActionRecordTable(Parcel in) {
        this.id = in.readLong();
        this.gameId = in.readInt();
        this.type = in.readInt();
        this.action = in.readString();
        // A 0 marker means no long follows, so nothing more is consumed and the next read lines up
        // with the next field.
        if (in.readByte() == 0) {
            this.playTime = null;
        } else {
            this.playTime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.startTime = null;
        } else {
            this.startTime = in.readLong();
        }
        if (in.readByte() == 0) {
            this.endTime = null;
        } else {
            this.endTime = in.readLong();
        }
        this.group = in.readString();
        this.actionId = in.readString();
        this.actionType = in.readString();
        // Same check written as a ternary; a non-zero marker reads an int.
        this.networkState = in.readByte() == 0 ? null : in.readInt();
    }

    /**
     * Used by the platform to rebuild single instances or allocate arrays of them.
     */
    public static final Creator<UserActionRecordTable> CREATOR = new Creator<UserActionRecordTable>() {
        @Override
        public UserActionRecordTable createFromParcel(Parcel source) {
            return new UserActionRecordTable(source);
        }

        @Override
        public UserActionRecordTable[] newArray(int size) {
            return new UserActionRecordTable[size];
        }
    };
}
