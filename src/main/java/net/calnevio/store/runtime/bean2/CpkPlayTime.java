package net.calnevio.store.runtime.bean2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Play time of one game session. A finished session carries its whole playTime and endTime; a
 * session still running (no end time yet) carries only the time added since the last save, and
 * endTime is when it was saved.
 */
public class CpkPlayTime implements Parcelable {
    public final int playType;
    public final Long recordId;
    public final long startTime;
    public final long endTime;
    public final Long playTime;
    public final long addedPlayTime;
    public final String channel;
    public int gameId;

    public CpkPlayTime(int playType, Long recordId, long startTime, Long endTime, long time, String channel) {
        this.playType = playType;
        // The game screen's recorder is made with the game's id as its play type (H5WebGameActivity), the id it
        // also starts the points tasks' play with (PCTaskManager.markGameStart).
        this.gameId = playType;
        this.recordId = recordId;
        this.startTime = startTime;
        this.channel = channel;
        if (endTime != null) {
            this.endTime = endTime;
            this.playTime = time;
            this.addedPlayTime = 0;
        } else {
            this.endTime = System.currentTimeMillis();
            this.playTime = null;
            this.addedPlayTime = time;
        }
    }

    protected CpkPlayTime(Parcel in) {
        playType = in.readInt();
        recordId = (Long) in.readValue(Long.class.getClassLoader());
        startTime = in.readLong();
        endTime = in.readLong();
        playTime = (Long) in.readValue(Long.class.getClassLoader());
        addedPlayTime = in.readLong();
        channel = in.readString();
        gameId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playType);
        dest.writeValue(recordId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeValue(playTime);
        dest.writeLong(addedPlayTime);
        dest.writeString(channel);
        dest.writeInt(gameId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CpkPlayTime> CREATOR = new Creator<CpkPlayTime>() {
        @Override
        public CpkPlayTime createFromParcel(Parcel in) {
            return new CpkPlayTime(in);
        }

        @Override
        public CpkPlayTime[] newArray(int size) {
            return new CpkPlayTime[size];
        }
    };
}
