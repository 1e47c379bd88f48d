/*
 * Describes one downloadable file by name, URL, MD5 and size, with value equality and Parcel
 * support. equals and hashCode both use all four fields, so equal instances hash alike, and the
 * Parcel write and read both follow the order name, url, md5, size.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DownloadInfo implements Parcelable {
    public String name;
    public String url;
    public String md5;
    public long size;

    /**
     * Leaves the strings null and size 0; callers fill the public fields afterwards.
     */
    public DownloadInfo() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain DownloadInfo,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) return false;
        DownloadInfo that = (DownloadInfo) o;
        // Objects.equals treats two null strings as equal, so two freshly built instances compare
        // equal.
        return size == that.size &&
                Objects.equals(name, that.name) &&
                Objects.equals(url, that.url) &&
                Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url, md5, size);
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.md5);
        dest.writeLong(this.size);
    }

    protected DownloadInfo(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        this.size = in.readLong();
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
