/*
 * Holds the fields of one game listing and moves them between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, since a
 * Parcel carries no field names, and subclasses append their own fields after these. clone gives a
 * shallow copy that shares its lists with the original.
 */
package net.calnevio.store.ahacomponent.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;

@Keep
public class BaseGameResponse implements Cloneable, Parcelable {
    /**
     * Values for resourceType.
     */
    public static final int TYPE_APK = 0;
    public static final int TYPE_H5 = 1;
    public static final int TYPE_QUICK_APP = 2;

    public int id;
    public List<ApkBundle> bundles;
    public String description;
    public String gamePackage;
    public boolean hasWelfare;
    public String iconPictureLink;
    public long installAmount;
    public long lastUpdateTime;
    public long versionCode;
    public String link;
    public String md5;
    public String name;
    public List<ApkBundle> obbs;
    public String rate;
    /**
     * Defaults to TYPE_H5 for objects made with the no-arg constructor, for example by Gson when
     * the field is absent; the Parcel constructor overwrites it.
     */
    public int resourceType = TYPE_H5;
    public String size;
    public long byteSize;
    public String source;
    public String themePictureLink;
    public String infoLink; // 详情页
    public int type;
    public String version;


    /**
     * Boxed so that an absent value stays null; the parcel format encodes this with a presence
     * byte.
     */
    public Integer orientation;
    
    /* 下载优先级 */
    public Integer downloadPriority;

    public BaseGameResponse() {
    }

    /**
     * Shallow copy through Object.clone: the bundles and obbs lists are the same instances in the
     * copy.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        return "BaseGameResponse{" +
                "id='" + id + '\'' +
                ", bundles=" + bundles +
                ", description='" + description + '\'' +
                ", gamePackage='" + gamePackage + '\'' +
                ", hasWelfare=" + hasWelfare +
                ", iconPictureLink='" + iconPictureLink + '\'' +
                ", installAmount=" + installAmount +
                ", lastUpdateTime=" + lastUpdateTime +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", obbs=" + obbs +
                ", rate='" + rate + '\'' +
                ", resourceType=" + resourceType +
                ", size='" + size + '\'' +
                ", source='" + source + '\'' +
                ", themePictureLink='" + themePictureLink + '\'' +
                ", type=" + type +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                ", orientation=" + orientation +
                ", downloadPriority=" + downloadPriority +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // A null list is written as length -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.bundles);
        dest.writeString(this.description);
        dest.writeString(this.gamePackage);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasWelfare ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconPictureLink);
        dest.writeLong(this.installAmount);
        dest.writeLong(this.lastUpdateTime);
        dest.writeString(this.link);
        dest.writeString(this.md5);
        dest.writeString(this.name);
        dest.writeTypedList(this.obbs);
        dest.writeString(this.rate);
        dest.writeInt(this.resourceType);
        dest.writeString(this.size);
        dest.writeLong(this.byteSize);
        dest.writeString(this.source);
        dest.writeString(this.themePictureLink);
        dest.writeInt(this.type);
        dest.writeString(this.version);
        dest.writeLong(this.versionCode);
        dest.writeString(this.infoLink);
        // Writes a presence byte and then the value. Null writes just 0; orientation 2 writes 1
        // and then 2. The reader checks the byte before reading an int.
        if (this.orientation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.orientation);
        }
        if (this.downloadPriority == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.downloadPriority);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving or adding a field on one
     * side only would shift every later read.
     */
    protected BaseGameResponse(Parcel in) {
        this.id = in.readInt();
        this.bundles = in.createTypedArrayList(ApkBundle.CREATOR);
        this.description = in.readString();
        this.gamePackage = in.readString();
        this.hasWelfare = in.readByte() != 0;
        this.iconPictureLink = in.readString();
        this.installAmount = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.link = in.readString();
        this.md5 = in.readString();
        this.name = in.readString();
        this.obbs = in.createTypedArrayList(ApkBundle.CREATOR);
        this.rate = in.readString();
        this.resourceType = in.readInt();
        this.size = in.readString();
        this.byteSize = in.readLong();
        this.source = in.readString();
        this.themePictureLink = in.readString();
        this.type = in.readInt();
        this.version = in.readString();
        this.versionCode = in.readLong();
        this.infoLink = in.readString();
        // Byte 0 means the writer had null, so no int follows.
        if (in.readByte() == 0) {
            this.orientation = null;
        } else {
            this.orientation = in.readInt();
        }
        if (in.readByte() == 0) {
            this.downloadPriority = null;
        } else {
            this.downloadPriority = in.readInt();
        }
    }

    /**
     * Parcel uses this to rebuild instances; subclasses define their own CREATOR so they come back
     * as the subclass.
     */
    public static final Creator<BaseGameResponse> CREATOR = new Creator<BaseGameResponse>() {
        @Override
        public BaseGameResponse createFromParcel(Parcel source) {
            return new BaseGameResponse(source);
        }

        @Override
        public BaseGameResponse[] newArray(int size) {
            return new BaseGameResponse[size];
        }
    };
}
