/*
 * Holds one game's play record on top of the game table fields: action, play time, start and end
 * times, cumulative play count and duration, page, process name and push id. writeToParcel appends
 * these after the parent's fields, and the Parcel constructor reads them back in exactly that
 * sequence. Each nullable Long is framed by a presence byte, 0 for null or 1 followed by the
 * value, so the two methods must always change together.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import net.calnevio.store.datamanager.table.GameTable;

public class DbRecordGame extends GameTable {
    public String action;

    /**
     * Boxed Longs let "no value" differ from 0; each of these is parcelled behind its own presence
     * byte.
     */
    public Long playTime;
    public Long startTime;
    public Long endTime;
    public int historyCount;// 游戏玩的累计次数
    public Long historyPlayTime;// 游戏玩的累计时长记录
    public String page;// 游戏行为发生的当前页面
    public String processName;
    /**
     * Primitive long, so it is 0 when never set and is written with no presence byte.
     */
    public long pushId; // 游戏推送Id

    public DbRecordGame(int id, int type) {
        super(id, type);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Prints this class's fields together with the inherited game table fields; arrays go through
     * Arrays.toString so their contents show instead of an identity string.
     */
    @Override
    public String toString() {
        return "DbRecordGame{" +
                "action='" + action + '\'' +
                ", playTime=" + playTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", historyCount=" + historyCount +
                ", historyPlayTime=" + historyPlayTime +
                ", page='" + page + '\'' +
                ", processName='" + processName + '\'' +
                ", pushId=" + pushId +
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
                ", downloadPriority=" + downloadPriority +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
        // Example: a null playTime writes only byte 0, while a playTime of 120000 writes byte 1
        // and then the long 120000.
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
        // historyCount is a primitive int, so it is written directly with no flag and is 0 when
        // never set.
        dest.writeInt(this.historyCount);
        if (this.historyPlayTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.historyPlayTime);
        }
        dest.writeString(this.page);
        dest.writeString(this.processName);
        dest.writeLong(this.pushId);
    }

    /**
     * Must mirror writeToParcel field for field: super(in) consumes the parent's data first, then
     * each flag byte decides whether a long follows. Reading any field out of order would shift
     * every later value.
     */
    protected DbRecordGame(Parcel in) {
        super(in);
        this.action = in.readString();
        // A 0 flag means nothing follows, so no long is read; any other byte value counts as
        // present.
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
        this.historyCount = in.readInt();
        if (in.readByte() == 0) {
            this.historyPlayTime = null;
        } else {
            this.historyPlayTime = in.readLong();
        }
        this.page = in.readString();
        this.processName = in.readString();
        this.pushId = in.readLong();
    }

    public static final Parcelable.Creator<DbRecordGame> CREATOR = new Parcelable.Creator<DbRecordGame>() {
        @Override
        public DbRecordGame createFromParcel(Parcel source) {
            return new DbRecordGame(source);
        }

        @Override
        public DbRecordGame[] newArray(int size) {
            return new DbRecordGame[size];
        }
    };
}
