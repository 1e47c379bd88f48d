/*
 * Carries the arguments for a game's detail page as an Android Parcelable. xAppDetailArguments
 * copies fields from a Game, writeToParcel flattens them, and the Parcel constructor, reached
 * through CREATOR, rebuilds them by reading in exactly the order they were written. Only appId is
 * fixed at construction; every other field is public and mutable. backTarget and backTargetTab are
 * transient and never written to the Parcel, so they come back null after a round trip.
 */
package net.calnevio.store.ahacomponent.bean;

import net.calnevio.store.bean.AppShotImage;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;

public class AppDetailArguments implements Parcelable {

    /**
     * Final, so it is set only by the two constructors; every other field can be filled in
     * afterward.
     */
    public final int appId;
    public int appTagId;
    public String packageName;
    public String appIcon;
    public String name;
    public String rate;
    public String link;
    public String size;
    public int type;
    public int installCount;
    public String developer;
    public String themePictureLink;
    public String description;
    public int resourceType;
    public String appVersion;
    /**
     * utmSource and postBackUrl start null and are not filled by xAppDetailArguments, so callers
     * must set them separately.
     */
    public String utmSource = null;
    public String postBackUrl = null;
    public String exprId;
    public boolean autoDownload;
    public int isCarefullyChosen;

    /**
     * 返回时要回到的目标位置，不参与序列化
     */
    public transient String backTarget;
    /**
     * Like backTarget, this is skipped by writeToParcel and so is null in a copy rebuilt from a
     * Parcel.
     */
    public transient String backTargetTab;

    /**
     * split包信息
     */
    public List<ApkBundle> bundles;
    /**
     * Taken by reference from Game.obbs in xAppDetailArguments; a null list is parceled as null
     * and read back as null.
     */
    public List<ApkBundle> obbs;

    /**
     * 游戏预览图
     */
    public List<AppShotImage> gameImage;

    public AppDetailArguments(int appId) {
        this.appId = appId;
    }

    /**
     * Returns null for a null Game. It copies most display and download fields but leaves
     * appTagId, utmSource, postBackUrl, autoDownload, gameImage and the transient back targets at
     * their defaults; the bundles and obbs lists are shared with the Game, not copied.
     */
    public static AppDetailArguments xAppDetailArguments(Game g) {
        if (null == g) {
            return null;
        }
        AppDetailArguments arguments = new AppDetailArguments(g.id);
        arguments.packageName = g.gamePackage;
        arguments.appIcon = g.iconPictureLink;
        arguments.name = g.name;
        arguments.rate = g.rate;
        arguments.link = g.link;
        arguments.size = g.size;
        arguments.type = g.type;
        // Narrowing cast of installAmount so it fits the int field.
        arguments.installCount = (int) g.installAmount;
        arguments.developer = g.developer;
        arguments.themePictureLink = g.themePictureLink;
        arguments.description = g.description;
        arguments.resourceType = g.resourceType;
        arguments.appVersion = g.version;
        // exprId is taken from the Game's algo_info.
        arguments.exprId = g.algo_info;
        arguments.isCarefullyChosen = g.isCarefullyChosen;
        arguments.bundles = g.bundles;
        arguments.obbs = g.obbs;
        return arguments;
    }

    /**
     * Prints only some of the fields, including the transient back targets; rate, appTagId,
     * installCount, developer, themePictureLink and description are left out.
     */
    @Override
    public String toString() {
        return "AppDetailArguments{" +
                "appId=" + appId +
                ", packageName='" + packageName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", size='" + size + '\'' +
                ", type=" + type +
                ", resourceType=" + resourceType +
                ", appVersion='" + appVersion + '\'' +
                ", utmSource='" + utmSource + '\'' +
                ", postBackUrl='" + postBackUrl + '\'' +
                ", exprId='" + exprId + '\'' +
                ", autoDownload=" + autoDownload +
                ", backTarget='" + backTarget + '\'' +
                ", backTargetTab='" + backTargetTab + '\'' +
                ", isCarefullyChosen=" + isCarefullyChosen +
                ", bundles=" + bundles +
                ", obbs=" + obbs +
                ", gameImage=" + gameImage +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format. The Parcel constructor must read each field at the same
     * position and with the matching type, or every later field is misread, so a new field must be
     * added to both methods at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.appId);
        dest.writeInt(this.appTagId);
        dest.writeString(this.packageName);
        dest.writeString(this.appIcon);
        dest.writeString(this.name);
        dest.writeString(this.rate);
        dest.writeString(this.link);
        dest.writeString(this.size);
        dest.writeInt(this.type);
        dest.writeInt(this.installCount);
        dest.writeString(this.developer);
        dest.writeString(this.themePictureLink);
        dest.writeString(this.description);
        dest.writeInt(this.resourceType);
        dest.writeString(this.appVersion);
        dest.writeString(this.utmSource);
        dest.writeString(this.postBackUrl);
        dest.writeString(this.exprId);
        // The boolean is stored as one byte, 1 for true and 0 for false, and is read back as true
        // for any nonzero byte.
        dest.writeByte(this.autoDownload ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isCarefullyChosen);
        dest.writeTypedList(this.bundles);
        dest.writeTypedList(this.obbs);
        dest.writeTypedList(this.gameImage);
    }

    /**
     * Used by CREATOR; it assigns the final appId from the first int that writeToParcel wrote.
     */
    protected AppDetailArguments(Parcel in) {
        this.appId = in.readInt();
        this.appTagId = in.readInt();
        this.packageName = in.readString();
        this.appIcon = in.readString();
        this.name = in.readString();
        this.rate = in.readString();
        this.link = in.readString();
        this.size = in.readString();
        this.type = in.readInt();
        this.installCount = in.readInt();
        this.developer = in.readString();
        this.themePictureLink = in.readString();
        this.description = in.readString();
        this.resourceType = in.readInt();
        this.appVersion = in.readString();
        this.utmSource = in.readString();
        this.postBackUrl = in.readString();
        this.exprId = in.readString();
        this.autoDownload = in.readByte() != 0;
        this.isCarefullyChosen = in.readInt();
        // Each list is rebuilt as a new ArrayList using the element CREATOR, so it is a separate
        // copy from the list that was written.
        this.bundles = in.createTypedArrayList(ApkBundle.CREATOR);
        this.obbs = in.createTypedArrayList(ApkBundle.CREATOR);
        this.gameImage = in.createTypedArrayList(AppShotImage.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<AppDetailArguments> CREATOR = new Creator<AppDetailArguments>() {
        @Override
        public AppDetailArguments createFromParcel(Parcel source) {
            return new AppDetailArguments(source);
        }

        @Override
        public AppDetailArguments[] newArray(int size) {
            return new AppDetailArguments[size];
        }
    };
}
