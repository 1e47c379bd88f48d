/*
 * Holds one game record as plain public fields and carries it across Android process or component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must stay in step: they
 * write and read the same fields in the same order. CREATOR is the entry point the platform uses
 * to rebuild an instance through that constructor. Nullable boxed fields travel as a one-byte
 * presence flag, with the value following only when it is present, so a null survives the round
 * trip instead of turning into zero.
 */
package net.calnevio.store.datamanager.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import net.calnevio.store.datamanager.bean.DownloadInfo;

public class GameTable implements Parcelable {
    /**
     * Final, so id and type are fixed at construction; when unparcelling they come from the first
     * two ints in the parcel.
     */
    public final int id;
    public final int type;

    /**
     * Both status fields start at 1 when the public constructor is used; the Parcel constructor
     * overwrites them with the values that were written.
     */
    public int shelfStatus = 1;
    public int resourceStatus = 1;

    public String packageName;
    public String name;
    public String icon;
    public String themePic;
    public String desc;
    public String introduction;
    public long size;
    public String score;
    public String mainDownloadUrl;
    public String mainMd5;
    /**
     * Written with writeTypedArray, so DownloadInfo must itself be Parcelable and expose a CREATOR
     * for the reading side.
     */
    public DownloadInfo[] obbArray;
    public DownloadInfo[] splitPackageArray;
    public long installs;
    /**
     * These fields are boxed rather than primitive so that absence can be told apart from zero,
     * and writeToParcel encodes each one behind a presence byte.
     */
    public Integer orientation;
    public Integer gameAttribute;
    public String versionName;
    public Long versionCode;
    public long updateTime;
    public Integer isChallengeGame;
    public String infoLink;
    public Integer downloadPriority;

    public GameTable(int id, int type) {
        this.id = id;
        this.type = type;
    }


    @Override
    public String toString() {
        // Arrays.toString prints the element contents, or "null" for a null array, rather than the
        // array's identity hash.
        return "GameTable{" +
                "id=" + id +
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
                ", obbList=" + Arrays.toString(obbArray) +
                ", splitPackageList=" + Arrays.toString(splitPackageArray) +
                ", installs=" + installs +
                ", orientation=" + orientation +
                ", gameAttribute=" + gameAttribute +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", updateTime=" + updateTime +
                ", isChallengeGame=" + isChallengeGame +
                ", infoLink=" + infoLink +
                ", downloadPriority=" + downloadPriority +
                '}';
    }

    @Override
    public int describeContents() {
        // Reports no special contents, such as file descriptors, in the marshalled form.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. Each write needs a matching read at the same
        // position in GameTable(Parcel), or every later field is read from the wrong offset.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.shelfStatus);
        dest.writeInt(this.resourceStatus);
        dest.writeString(this.packageName);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.themePic);
        dest.writeString(this.desc);
        dest.writeString(this.introduction);
        dest.writeLong(this.size);
        dest.writeString(this.score);
        dest.writeString(this.mainDownloadUrl);
        dest.writeString(this.mainMd5);
        // The flags argument is passed on to each element's own writeToParcel.
        dest.writeTypedArray(this.obbArray, flags);
        dest.writeTypedArray(this.splitPackageArray, flags);
        dest.writeLong(this.installs);
        // The presence flag works like this: byte 0 means null and nothing follows, while byte 1
        // is followed by the value. For example, orientation = 2 writes byte 1 and then int 2, and
        // a null orientation writes only byte 0.
        if (this.orientation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.orientation);
        }
        if (this.gameAttribute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.gameAttribute);
        }
        dest.writeString(this.versionName);
        if (this.versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // versionCode is a Long, so its value is written as a long and must be read back with
            // readLong, not readInt.
            dest.writeLong(this.versionCode);
        }
        dest.writeLong(this.updateTime);
        if (this.isChallengeGame == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.isChallengeGame);
        }
        dest.writeString(this.infoLink);
        if (this.downloadPriority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.downloadPriority);
        }
    }

    /**
     * Reads in exactly the order writeToParcel wrote. It is protected, so outside code rebuilds
     * instances through CREATOR.
     */
    protected GameTable(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.shelfStatus = in.readInt();
        this.resourceStatus = in.readInt();
        this.packageName = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        this.themePic = in.readString();
        this.desc = in.readString();
        this.introduction = in.readString();
        this.size = in.readLong();
        this.score = in.readString();
        this.mainDownloadUrl = in.readString();
        this.mainMd5 = in.readString();
        // createTypedArray returns null when a null array was written, so both download arrays may
        // be null after unparcelling.
        this.obbArray = in.createTypedArray(DownloadInfo.CREATOR);
        this.splitPackageArray = in.createTypedArray(DownloadInfo.CREATOR);
        this.installs = in.readLong();
        // Any nonzero byte counts as present. A zero byte leaves the field null and consumes no
        // value.
        if (in.readByte() == 0) {
            this.orientation = null;
        } else {
            this.orientation = in.readInt();
        }
        if (in.readByte() == 0) {
            this.gameAttribute = null;
        } else {
            this.gameAttribute = in.readInt();
        }
        this.versionName = in.readString();
        if (in.readByte() == 0) {
            this.versionCode = null;
        } else {
            this.versionCode = in.readLong();
        }
        this.updateTime = in.readLong();
        if (in.readByte() == 0) {
            this.isChallengeGame = null;
        } else {
            this.isChallengeGame = in.readInt();
        }
        this.infoLink = in.readString();
        if (in.readByte() == 0) {
            this.downloadPriority = null;
        } else {
            this.downloadPriority = in.readInt();
        }
    }

    /**
     * Parcelable requires this static field; the platform uses it to create single instances and
     * arrays when unmarshalling.
     */
    public static final Creator<GameTable> CREATOR = new Creator<GameTable>() {
        @Override
        public GameTable createFromParcel(Parcel source) {
            return new GameTable(source);
        }

        @Override
        public GameTable[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller then fills.
            return new GameTable[size];
        }
    };
}
