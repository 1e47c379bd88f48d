/*
 * Extends GameTable with display, ranking and grouping data for one game, and adds a readable dump
 * and Parcel transfer. writeToParcel first writes the GameTable fields through super and then
 * appends its own fields. The Parcel constructor reads them back in exactly that order, so the two
 * lists must always change together. CREATOR rebuilds full DbGame objects from a Parcel.
 */
package net.calnevio.store.datamanager.bean;

import net.calnevio.store.ahacomponent.bean.Tag;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

import net.calnevio.store.datamanager.table.GameTable;

public class DbGame extends GameTable {
    public String algoInfo;
    public String category;
    public String labelName;
    public String labelIcon;
    public String bannerUrl;
    /**
     * Written with writeTypedArray and rebuilt through Tag.CREATOR; a null array comes back as
     * null.
     */
    public Tag[] tags;
    public long uv;
    public String cornerLink;
    public boolean displayDownloadRelevantDialog;
    public int   player_num;
    public int   isHot;
    public int   cornerType;
    public int   sequence;
    public int   groupSequence;
    public String  groupName;
    public int   downloadSequence;
    public String newVersionFeature;
    public int isCarefullyChosen;
    public String topImageLink;
    public String detailBackground;
    /**
     * Parcelled as a nested Parcelable, with its class name recorded, so readParcelable can find
     * the matching creator.
     */
    public RankTag rankTag;
    public int isShowGoogleTag;
    /**
     * Written with writeTypedList and rebuilt as an ArrayList through GameKeyInfo.CREATOR; a null
     * list comes back as null.
     */
    public List<GameKeyInfo> gameKeyInfo;
    public int cursor;

    /**
     * recommendWord, cover and the expansion fields after it are not written to the parcel, so they
     * are null (0) after unparcelling.
     */
    public String recommendWord;
    public String cover;
    public String developer;
    public int playNumber;
    public String playNumberStr;
    public String banner;
    public String sdThemePictureLink;
    public String hdThemePictureLink;
    public String threeThemePictureLink;

    public DbGame(int id, int type) {
        super(id, type);
    }

    /**
     * Prints this class's fields first and then the inherited GameTable fields; recommendWord and
     * the fields declared after it are left out.
     */
    @Override
    public String toString() {
        return "DbGame{" +
                "algoInfo='" + algoInfo + '\'' +
                "category='" + category + '\'' +
                ", labelName='" + labelName + '\'' +
                ", labelIcon='" + labelIcon + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", tags=" + Arrays.toString(tags) +
                ", uv=" + uv +
                ", cornerLink=" + cornerLink +
                ", displayDownloadRelevantDialog=" + displayDownloadRelevantDialog +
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
                ", player_num=" + player_num +
                ", isHot=" + isHot +
                ", cornerType=" + cornerType +
                ", sequence=" + sequence +
                ", groupSequence=" + groupSequence +
                ", downloadSequence=" + downloadSequence +
                ", groupName=" + groupName +
                ", newVersionFeature=" + newVersionFeature +
                ", isCarefullyChosen=" + isCarefullyChosen +
                ", topImageLink=" + topImageLink +
                ", detailBackground=" + detailBackground +
                ", rankTag=" + rankTag +
                ", isShowGoogleTag=" + isShowGoogleTag +
                ", gameKeyInfo=" + gameKeyInfo +
                ", downloadPriority=" + downloadPriority +
                ", cursor=" + cursor +
                '}';
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields go first so that super(in) in the constructor consumes exactly them
        // before the fields below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.algoInfo);
        dest.writeString(this.category);
        dest.writeString(this.labelName);
        dest.writeString(this.labelIcon);
        dest.writeString(this.bannerUrl);
        dest.writeTypedArray(this.tags, flags);
        dest.writeLong(this.uv);
        dest.writeString(this.cornerLink);
        // The boolean travels as a byte, 1 or 0, and is read back with any nonzero value meaning
        // true.
        dest.writeByte((byte) (this.displayDownloadRelevantDialog ? 1 : 0));
        dest.writeInt(this.player_num);
        dest.writeInt(this.isHot);
        dest.writeInt(this.cornerType);
        dest.writeInt(this.sequence);
        dest.writeInt(this.groupSequence);
        dest.writeString(this.groupName);
        dest.writeInt(this.downloadSequence);
        dest.writeString(this.newVersionFeature);
        dest.writeInt(this.isCarefullyChosen);
        dest.writeString(this.topImageLink);
        dest.writeString(this.detailBackground);
        dest.writeParcelable(this.rankTag, flags);
        dest.writeInt(this.isShowGoogleTag);
        dest.writeTypedList(this.gameKeyInfo);
        dest.writeInt(this.cursor);
    }

    protected DbGame(Parcel in) {
        // super(in) must run first and read exactly what super.writeToParcel wrote; otherwise
        // every field below is read from the wrong position.
        super(in);
        this.algoInfo = in.readString();
        this.category = in.readString();
        this.labelName = in.readString();
        this.labelIcon = in.readString();
        this.bannerUrl = in.readString();
        this.tags = in.createTypedArray(Tag.CREATOR);
        this.uv = in.readLong();
        this.cornerLink = in.readString();
        this.displayDownloadRelevantDialog = in.readByte() != 0;
        this.player_num = in.readInt();
        this.isHot = in.readInt();
        this.cornerType = in.readInt();
        this.sequence = in.readInt();
        this.groupSequence = in.readInt();
        this.groupName = in.readString();
        this.downloadSequence = in.readInt();
        this.newVersionFeature = in.readString();
        this.isCarefullyChosen = in.readInt();
        this.topImageLink = in.readString();
        this.detailBackground = in.readString();
        // The class loader lets the Parcel load the RankTag class named in the stream.
        this.rankTag = in.readParcelable(RankTag.class.getClassLoader());
        this.isShowGoogleTag = in.readInt();
        this.gameKeyInfo = in.createTypedArrayList(GameKeyInfo.CREATOR);
        this.cursor = in.readInt();
    }

    /**
     * Builds a DbGame, not a plain GameTable, so readers using this creator get the subclass
     * fields too.
     */
    public static final Creator<DbGame> CREATOR = new Creator<DbGame>() {
        public DbGame createFromParcel(Parcel source) {
            return new DbGame(source);
        }

        public DbGame[] newArray(int size) {
            return new DbGame[size];
        }
    };
}
