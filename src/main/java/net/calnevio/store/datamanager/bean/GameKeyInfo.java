/*
 * Holds one labelled key figure for a game, made of a type code, a display title and a value
 * string, and parcels it. The type constants name three kinds: rating, install count and APK size.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GameKeyInfo implements Parcelable {
    public static final int TYPE_INFO_RATE = 1;//评分
    public static final int TYPE_INSTALL_COUNT = 2;//安装量
    public static final int TYPE_APK_SIZE = 3;//apk 大小
    /**
     * Compared against the TYPE_ constants above; no check here limits it to those values.
     */
    public int type;
    public String value;
    public String title;

    public GameKeyInfo() {

    }

    @Override
    public String toString() {
        return "GameKeyInfo{" +
                "type=" + type +
                ", value='" + value + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // Title is written before value, the reverse of their declaration order. The Parcel
        // constructor reads in this same order, so the two must stay in step.
        dest.writeString(this.title);
        dest.writeString(this.value);
    }

    protected GameKeyInfo(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
    }

    public static final Creator<GameKeyInfo> CREATOR = new Creator<GameKeyInfo>() {
        @Override
        public GameKeyInfo createFromParcel(Parcel source) {
            return new GameKeyInfo(source);
        }

        @Override
        public GameKeyInfo[] newArray(int size) {
            return new GameKeyInfo[size];
        }
    };
}
