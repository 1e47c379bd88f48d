/*
 * Describes one downloadable bundle by name, URL, MD5, size and publish time, and supports
 * copying, value comparison, logging and Parcel transfer. Equality and hashing use only name, url,
 * md5 and size, so two bundles that differ only in updatedAt compare equal and hash alike.
 */
package net.calnevio.store.datamanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ApkBundle implements Cloneable, Parcelable {
    public String name;
    public String url;
    public String md5;
    public long size;
    /**
     * When the bundle was last published; an H5 zip's version.
     */
    public long updatedAt;

    public ApkBundle() {

    }

    /**
     * Object.clone makes a field-by-field copy; the strings are shared, and since they are
     * immutable the copy cannot change the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApkBundle that = (ApkBundle) o;

        if (size != that.size) return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(url, that.url)) return false;
        return Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        // Folds the 64-bit size into 32 bits by XORing its high and low halves, as Long.hashCode
        // does. Example: size 2^32 + 1 has halves 1 and 1, so it contributes 0.
        result = 31 * result + (int) (size ^ (size >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Leaves out updatedAt, like equals and hashCode.
        return "ApkBundle{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", size=" + size +
                '}';
    }

    //Parcelable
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
        dest.writeLong(this.updatedAt);
    }

    /**
     * Must read in the order writeToParcel writes: three strings, then size and updatedAt as
     * longs.
     */
    protected ApkBundle(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        this.size = in.readLong();
        this.updatedAt = in.readLong();
    }

    public static final Parcelable.Creator<ApkBundle> CREATOR = new Parcelable.Creator<ApkBundle>() {
        @Override
        public ApkBundle createFromParcel(Parcel source) {
            return new ApkBundle(source);
        }

        @Override
        public ApkBundle[] newArray(int size) {
            return new ApkBundle[size];
        }
    };
}
