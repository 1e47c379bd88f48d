/*
 * Holds one short video entry: a sequence fixed at construction plus algoInfo, category, uid,
 * screen type, video id, title, duration, a tag array, a game id with its nested GameTable,
 * videoList and a cover image. It copies these through an Android Parcel in an order that differs
 * from declaration order, so the read side follows writeToParcel. Tag and GameTable must both be
 * Parcelable, because they are written and rebuilt through their own CREATORs.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import net.calnevio.store.ahacomponent.bean.Tag;

public class ShortVideoTable implements Parcelable {

    /**
     * Final and set only by the two constructors.
     */
    public final int sequence;

    public String algoInfo;

    public String category;

    public String uid;

    public int screenType;

    public String videoId;

    public String title;

    public int duration;

    /**
     * Written with writeTypedArray and rebuilt through Tag.CREATOR; a null array comes back null.
     */
    public Tag[] tags;

    public int gameId;

    /**
     * Nested record written with writeParcelable, which stores its class name, so reading it uses
     * GameTable's class loader.
     */
    public GameTable gameInfo;

    public String videoList;

    public String coverImg;

    public ShortVideoTable(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null tags array and each element's toString
        // otherwise.
        return "ForYouTable{" +
                "sequence=" + sequence +
                ", algoInfo=" + algoInfo +
                ", category='" + category + '\'' +
                ", uid='" + uid + '\'' +
                ", screenType=" + screenType +
                ", videoId='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", tags=" + Arrays.toString(tags) +
                ", gameId=" + gameId +
                ", gameInfo=" + gameInfo +
                ", videoList'=" + videoList + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // coverImg is written third, right after algoInfo, even though it is declared last; the
        // Parcel constructor reads it at that same position.
        dest.writeInt(this.sequence);
        dest.writeString(this.algoInfo);
        dest.writeString(this.coverImg);
        dest.writeString(this.category);
        dest.writeString(this.uid);
        dest.writeInt(this.screenType);
        dest.writeString(this.videoId);
        dest.writeString(this.title);
        dest.writeInt(this.duration);
        // The flags value is passed down to each Tag's own writeToParcel.
        dest.writeTypedArray(this.tags, flags);
        dest.writeInt(this.gameId);
        dest.writeParcelable(this.gameInfo, flags);
        dest.writeString(this.videoList);
    }

    /**
     * Reads every value in write order; a mismatch here shifts all later fields.
     */
    protected ShortVideoTable(Parcel in) {
        this.sequence = in.readInt();
        this.algoInfo = in.readString();
        this.coverImg = in.readString();
        this.category = in.readString();
        this.uid = in.readString();
        this.screenType = in.readInt();
        this.videoId = in.readString();
        this.title = in.readString();
        this.duration = in.readInt();
        this.tags = in.createTypedArray(Tag.CREATOR);
        this.gameId = in.readInt();
        // readParcelable returns null when null was written, so gameInfo can be null afterwards.
        this.gameInfo = in.readParcelable(GameTable.class.getClassLoader());
        this.videoList = in.readString();
    }

    public static final Creator<ShortVideoTable> CREATOR = new Creator<ShortVideoTable>() {
        @Override
        public ShortVideoTable createFromParcel(Parcel source) {
            return new ShortVideoTable(source);
        }

        @Override
        public ShortVideoTable[] newArray(int size) {
            return new ShortVideoTable[size];
        }
    };
}
