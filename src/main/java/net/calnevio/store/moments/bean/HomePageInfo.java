/*
 * Parcelable home page descriptor with a type, title, URL and id, all mutable, and with
 * value-based equality.
 */
package net.calnevio.store.moments.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class HomePageInfo implements Parcelable {


    public int pageType;
    public String pageTitle;
    public String pageUrl;
    public int pageId;



    public HomePageInfo(){

    }

    /**
     * Equal when the concrete class matches and all four fields match, comparing the strings with
     * null tolerance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HomePageInfo that = (HomePageInfo) o;
        return pageType == that.pageType
                && pageId == that.pageId
                && Objects.equals(pageTitle, that.pageTitle)
                && Objects.equals(pageUrl, that.pageUrl);
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same four fields keeps hashCode in step with equals; changing any
        // field of an instance used as a hash key changes its hash.
        return Objects.hash(pageType, pageTitle, pageUrl, pageId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int, string, string, int must match the reads in the Parcel constructor.
        dest.writeInt(this.pageType);
        dest.writeString(this.pageTitle);
        dest.writeString(this.pageUrl);
        dest.writeInt(this.pageId);
    }

    protected HomePageInfo(Parcel in) {
        this.pageType = in.readInt();
        this.pageTitle = in.readString();
        this.pageUrl = in.readString();
        this.pageId = in.readInt();
    }

    public static final Creator<HomePageInfo> CREATOR = new Creator<HomePageInfo>() {
        @Override
        public HomePageInfo createFromParcel(Parcel source) {
            return new HomePageInfo(source);
        }

        @Override
        public HomePageInfo[] newArray(int size) {
            return new HomePageInfo[size];
        }
    };
}
