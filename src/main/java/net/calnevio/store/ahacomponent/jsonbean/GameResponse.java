/*
 * Extends the base game listing with display, labelling and A/B experiment fields, and stays
 * Parcelable. Its parcel layout is the base fields first, handled through super on both sides,
 * then this class's fields in one fixed order, ending with the expIds array. getABTestIds turns
 * the numeric experiment ids into strings.
 */
package net.calnevio.store.ahacomponent.jsonbean;

import android.os.Parcel;

import androidx.annotation.Keep;

import java.util.Arrays;

import net.calnevio.store.ahacomponent.bean.Tag;

@Keep
public class GameResponse extends BaseGameResponse {

    public String algo_info;
    public String category;
    public String developer;
    public String imageLink;
    public String label;
    public String labelImage;
    /**
     * Tag must be Parcelable; the array is written with writeTypedArray and rebuilt with
     * Tag.CREATOR.
     */
    public Tag[] tags;
    public String introduction;
    public int hasAd;
    public int isFree;
    public String prerequirment;
    public int gameAttribute;
    public String cover;
    public String banner;
    public int playNumber;
    public String playNumberStr;

    /**
     * A null or empty array means no experiments, and getABTestIds then returns null.
     */
    public long[] expIds;

    public String sdThemePictureLink;
    public String hdThemePictureLink;
    public String themePictureThreeLink;

    /**
     * One value that gameAttribute can hold.
     */
    public static final int GAME_ATTRIBUTE_GAME_SNACK = 6;

    public GameResponse() {
    }

    /**
     * Shallow, like the base clone: the tags and expIds arrays are shared with the copy. The
     * result is a GameResponse because Object.clone keeps the runtime class.
     */
    @Override
    public Object clone() {
        return super.clone();
    }

    /**
     * Converts each id to its decimal string, so {1024, 7} gives {"1024", "7"}. It returns null
     * rather than an empty array when there are no ids.
     */
    public String[] getABTestIds() {
        if (expIds == null || expIds.length == 0) {
            return null;
        }
        // to str
        String[] result = new String[expIds.length];
        for (int i = 0; i < expIds.length; i++) {
            result[i] = Long.toString(expIds[i]);
        }
        return result;
    }

    @Override
    public String toString() {
        return "GameResponse{" +
                "id=" + id +
                ", bundles=" + bundles +
                ", description='" + description + '\'' +
                ", gamePackage='" + gamePackage + '\'' +
                ", hasWelfare=" + hasWelfare +
                ", iconPictureLink='" + iconPictureLink + '\'' +
                ", installAmount=" + installAmount +
                ", lastUpdateTime=" + lastUpdateTime +
                ", link='" + link + '\'' +
                ", md5='" + md5 + '\'' +
                ", name='" + name + '\'' +
                ", obbs=" + obbs +
                ", rate='" + rate + '\'' +
                ", resourceType=" + resourceType +
                ", size='" + size + '\'' +
                ", byteSize=" + byteSize +
                ", source='" + source + '\'' +
                ", themePictureLink='" + themePictureLink + '\'' +
                ", type=" + type +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                ", infoLink='" + infoLink + '\'' +
                ", orientation=" + orientation +
                ", downloadPriority=" + downloadPriority +
                ", algo_info='" + algo_info + '\'' +
                ", category='" + category + '\'' +
                ", developer='" + developer + '\'' +
                ", imageLink='" + imageLink + '\'' +
                ", label='" + label + '\'' +
                ", labelImage='" + labelImage + '\'' +
                ", tags=" + Arrays.toString(tags) +
                ", introduction='" + introduction + '\'' +
                ", hasAd=" + hasAd +
                ", isFree=" + isFree +
                ", prerequirment='" + prerequirment + '\'' +
                ", gameAttribute=" + gameAttribute +
                ", cover='" + cover + '\'' +
                ", banner='" + banner + '\'' +
                ", playNumber=" + playNumber +
                ", playNumberStr=" + playNumberStr +
                ", sdThemePictureLink=" + sdThemePictureLink +
                ", hdThemePictureLink=" + hdThemePictureLink +
                ", themePictureThreeLink=" + themePictureThreeLink +
                ", expIds=" + Arrays.toString(expIds) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the Parcel constructor can read them through super(in) before
        // reading its own.
        super.writeToParcel(dest, flags);
        dest.writeString(this.algo_info);
        dest.writeString(this.category);
        dest.writeString(this.developer);
        dest.writeString(this.imageLink);
        dest.writeString(this.label);
        dest.writeString(this.labelImage);
        dest.writeTypedArray(this.tags, flags);
        dest.writeString(this.introduction);
        dest.writeInt(this.hasAd);
        dest.writeInt(this.isFree);
        dest.writeString(this.prerequirment);
        dest.writeInt(this.gameAttribute);
        dest.writeString(this.cover);
        dest.writeString(this.banner);
        dest.writeInt(this.playNumber);
        dest.writeString(this.playNumberStr);
        dest.writeString(this.sdThemePictureLink);
        dest.writeString(this.hdThemePictureLink);
        dest.writeString(this.themePictureThreeLink);
        // Must stay last, because the reader only reads it when bytes remain after every other
        // field.
        dest.writeLongArray(this.expIds);
    }

    protected GameResponse(Parcel in) {
        // Reads the base fields first, matching the order in writeToParcel.
        super(in);
        this.algo_info = in.readString();
        this.category = in.readString();
        this.developer = in.readString();
        this.imageLink = in.readString();
        this.label = in.readString();
        this.labelImage = in.readString();
        this.tags = in.createTypedArray(Tag.CREATOR);
        this.introduction = in.readString();
        this.hasAd = in.readInt();
        this.isFree = in.readInt();
        this.prerequirment = in.readString();
        this.gameAttribute = in.readInt();
        this.cover = in.readString();
        this.banner = in.readString();
        this.playNumber = in.readInt();
        this.playNumberStr = in.readString();
        this.sdThemePictureLink = in.readString();
        this.hdThemePictureLink = in.readString();
        this.themePictureThreeLink = in.readString();
        // If the parcel ends before the array, expIds stays null instead of reading past the data.
        // A field written after expIds would defeat this check.
        if (in.dataAvail() > 0) {
            this.expIds = in.createLongArray();
        } else {
            this.expIds = null;
        }
    }

    /**
     * Hides the base CREATOR, so unparcelling through GameResponse.CREATOR yields a GameResponse.
     */
    public static final Creator<GameResponse> CREATOR = new Creator<GameResponse>() {
        @Override
        public GameResponse createFromParcel(Parcel source) {
            return new GameResponse(source);
        }

        @Override
        public GameResponse[] newArray(int size) {
            return new GameResponse[size];
        }
    };
}
