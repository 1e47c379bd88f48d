/*
 * A Parcelable bean that carries an offered app's display details: name, rating, download count,
 * size, icon, screenshots and short description. It also carries the identifiers its click and
 * show tracking use. Besides the getters and setters, it has a parcel constructor and
 * writeToParcel, and the two must handle the sixteen fields in the same order and with matching
 * types. Screenshots are nested ImgListDTO parcelables.
 */
package com.cloud.hisavana.sdk.common.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The app an ad (or the store's half-screen detail) offers for install: what to show and how a click is tracked. */
public class PslinkInfo implements Parcelable {
    private int clickType;
    private String itemID;
    private String packageName;
    private String appPackageName;
    private String name;
    private String star;
    private int downloadCount;
    private String sourceSize;
    private String iconUrl;
    private Uri iconUri;
    private List<ImgListDTO> imgList;
    private String simpleDescription;
    private String gaid;
    private String showId;
    private boolean offlineAd;
    private String showTrackingSecretKey;

    /**
     * Leaves every field at its default (0, false or null) for setters to fill.
     */
    public PslinkInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Adding, removing or
     * reordering a field on one side without the other shifts every later read.
     */
    protected PslinkInfo(Parcel in) {
        clickType = in.readInt();
        itemID = in.readString();
        packageName = in.readString();
        appPackageName = in.readString();
        name = in.readString();
        star = in.readString();
        downloadCount = in.readInt();
        sourceSize = in.readString();
        iconUrl = in.readString();
        iconUri = in.readParcelable(Uri.class.getClassLoader());
        // ImgListDTO.CREATOR rebuilds each screenshot. A null list written by writeTypedList is
        // read back as null rather than as an empty list.
        imgList = in.createTypedArrayList(ImgListDTO.CREATOR);
        simpleDescription = in.readString();
        gaid = in.readString();
        showId = in.readString();
        // A boolean goes through the parcel as one byte: any nonzero byte reads as true.
        offlineAd = in.readByte() != 0;
        showTrackingSecretKey = in.readString();
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getSourceSize() {
        return sourceSize;
    }

    public void setSourceSize(String sourceSize) {
        this.sourceSize = sourceSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ImgListDTO> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListDTO> imgList) {
        this.imgList = imgList;
    }

    public String getSimpleDescription() {
        return simpleDescription;
    }

    public void setSimpleDescription(String simpleDescription) {
        this.simpleDescription = simpleDescription;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public boolean isOfflineAd() {
        return offlineAd;
    }

    public void setOfflineAd(boolean offlineAd) {
        this.offlineAd = offlineAd;
    }

    public String getShowTrackingSecretKey() {
        return showTrackingSecretKey;
    }

    public void setShowTrackingSecretKey(String showTrackingSecretKey) {
        this.showTrackingSecretKey = showTrackingSecretKey;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the parcel constructor reads.
        dest.writeInt(clickType);
        dest.writeString(itemID);
        dest.writeString(packageName);
        dest.writeString(appPackageName);
        dest.writeString(name);
        dest.writeString(star);
        dest.writeInt(downloadCount);
        dest.writeString(sourceSize);
        dest.writeString(iconUrl);
        dest.writeParcelable(iconUri, flags);
        // Writes the list length followed by each ImgListDTO. A null list is written in a form
        // that reads back as null.
        dest.writeTypedList(imgList);
        dest.writeString(simpleDescription);
        dest.writeString(gaid);
        dest.writeString(showId);
        // Written as 1 or 0 to match the byte read in the parcel constructor.
        dest.writeByte((byte) (offlineAd ? 1 : 0));
        dest.writeString(showTrackingSecretKey);
    }

    /**
     * Lets Parcel and Intent extras rebuild instances, and create arrays of them.
     */
    public static final Creator<PslinkInfo> CREATOR = new Creator<PslinkInfo>() {
        @Override
        public PslinkInfo createFromParcel(Parcel in) {
            return new PslinkInfo(in);
        }

        @Override
        public PslinkInfo[] newArray(int size) {
            return new PslinkInfo[size];
        }
    };
}
