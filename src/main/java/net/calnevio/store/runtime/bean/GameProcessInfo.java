/*
 * Pairs a game id with its package name in an immutable value that can be sent between processes
 * as a Parcelable. Both constructors assign the two final fields.
 */
package net.calnevio.store.runtime.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏进程信息
 */
public class GameProcessInfo implements Parcelable {
    /**
     * 游戏id
     */
    public final int gameId;
    /**
     * 包名
     */
    public final String gamePackageName;

    public GameProcessInfo(int gameId, String gamePackageName) {
        this.gameId = gameId;
        this.gamePackageName = gamePackageName;
    }

    @Override
    public String toString() {
        // The package name is wrapped in quotes, so a null one prints as 'null'.
        return "GameProcessInfo{" +
                "gameId=" + gameId +
                ", gamePackageName='" + gamePackageName + '\'' +
                '}';
    }

    //region Parcelable 方法
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads the int first and then
        // the string.
        dest.writeInt(this.gameId);
        dest.writeString(this.gamePackageName);
    }

    /**
     * Final fields can be assigned here because this is a constructor. CREATOR calls it to rebuild
     * each instance.
     */
    protected GameProcessInfo(Parcel in) {
        this.gameId = in.readInt();
        this.gamePackageName = in.readString();
    }

    public static final Creator<GameProcessInfo> CREATOR = new Creator<GameProcessInfo>() {
        @Override
        public GameProcessInfo createFromParcel(Parcel source) {
            return new GameProcessInfo(source);
        }

        @Override
        public GameProcessInfo[] newArray(int size) {
            return new GameProcessInfo[size];
        }
    };

    //endregion
}
