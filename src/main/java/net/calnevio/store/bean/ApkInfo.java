/*
 * Carries one offered store version between components as a Parcelable and exposes its code, name
 * and URLs through DiffItem. The parcel layout is fixed: the plain fields come first in order,
 * then a presence byte before each nested object. The Parcel constructor must therefore read
 * exactly what writeToParcel writes. Equality looks only at vc, vn, downloadUrl and
 * lastUpdateTime.
 */
package net.calnevio.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import net.calnevio.store.diff.DiffItem;

/**
 * A version of the store app that the upgrade check offers: version code and name, where to
 * download it (the full package, and a patch of the installed one when the answer names one), its
 * release notes and how the upgrade is shown (items.level).
 */
public class ApkInfo implements Parcelable, DiffItem {
    public long vc;
    public String vn;
    public String downloadUrl;
    public String patchDownloadUrl;
    public long lastUpdateTime;
    public Item items;
    public releaseNote releaseNotes;

    public long getVersionCode() {
        return vc;
    }

    @Override
    public String getVersionName() {
        return vn;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getPatchDownloadUrl() {
        return patchDownloadUrl;
    }

    public ApkInfo() {
    }

    /**
     * CREATOR uses this constructor to rebuild an instance from a parcel.
     */
    protected ApkInfo(Parcel in) {
        vc = in.readLong();
        vn = in.readString();
        downloadUrl = in.readString();
        patchDownloadUrl = in.readString();
        lastUpdateTime = in.readLong();
        // A zero byte means items was null when written, and only its level survives the round
        // trip.
        if (in.readByte() != 0) {
            items = new Item();
            items.level = in.readInt();
        }
        if (in.readByte() != 0) {
            releaseNotes = new releaseNote();
            releaseNotes.desc = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(vc);
        dest.writeString(vn);
        dest.writeString(downloadUrl);
        dest.writeString(patchDownloadUrl);
        dest.writeLong(lastUpdateTime);
        // This order must match the Parcel constructor, so a new field has to be added to both at
        // the same position.
        dest.writeByte((byte) (items != null ? 1 : 0));
        if (items != null) {
            dest.writeInt(items.level);
        }
        dest.writeByte((byte) (releaseNotes != null ? 1 : 0));
        if (releaseNotes != null) {
            dest.writeString(releaseNotes.desc);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };

    public static class Item {
        public int level;
    }

    /** The release notes, named as the server's JSON names them. */
    public static class releaseNote {
        public String desc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ApkInfo)) {
            return false;
        }
        ApkInfo other = (ApkInfo) o;
        // patchDownloadUrl, items and releaseNotes are left out, so two offers of one version that
        // differ only there compare equal. hashCode hashes the same four fields to stay consistent
        // with this.
        return vc == other.vc && lastUpdateTime == other.lastUpdateTime
                && Objects.equals(vn, other.vn) && Objects.equals(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vc, vn, downloadUrl, lastUpdateTime);
    }
}
