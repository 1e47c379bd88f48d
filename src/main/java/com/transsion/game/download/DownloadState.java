/*
 * Immutable snapshot of one download's status code, byte counts and progress, passed between
 * processes as a Parcelable. The writeToParcel method and the Parcel constructor must keep the
 * same field order, and CREATOR is how the platform rebuilds instances. The equals method compares
 * all five public fields, so two snapshots with the same values count as the same state. The
 * hashCode method caches its result, which is sound because every field it hashes is final.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DownloadState implements Parcelable {
    public final int status;
    public final long downloadedSize;
    public final long totalSize;
    /**
     * Progress is scaled to 10000 rather than 100. The manager's debug log divides it by 100 to
     * get a whole percent, so 4567 prints as 45.
     */
    public final int progressOf10000;
    public final String downloadId;
    /**
     * Lazily filled hash, where zero means not yet computed. It is not written to the parcel, so a
     * rebuilt instance computes its own.
     */
    private transient int cachedHash;

    public DownloadState(String downloadId, int status, long downloadedSize, long totalSize, int progress10000) {
        this.downloadId = downloadId;
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.progressOf10000 = progress10000;
    }

    /**
     * Turns a status code into a readable label for logs and toString. Codes outside the listed
     * set, for example 60, come back as UNKNOWN_60 instead of throwing.
     */
    public static String statusName(int status) {
        switch (status) {
            case 30:
                return "DOWNLOADED";
            case 20:
                return "DOWNLOADING";
            case 5:
                return "WAIT_WIFI_DOWNLOAD";
            case 10:
                return "WAIT_DOWNLOAD";
            case 25:
                return "PAUSE_DOWNLOADING";
            case 45:
                return "INSTALLED_FAIL";
            case 50:
                return "INSTALLED";
            case 40:
                return "INSTALLING";
            case 15:
                return "DOWNLOADED_FAIL";
            case 0:
                return "NOT_DOWNLOADED";
            default:
                return "UNKNOWN_" + status;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        DownloadState that = (DownloadState) obj;
        return Objects.equals(downloadId, that.downloadId) &&
                status == that.status &&
                downloadedSize == that.downloadedSize &&
                totalSize == that.totalSize &&
                progressOf10000 == that.progressOf10000;
    }

    @Override
    public int hashCode() {
        // If Objects.hash itself yields 0, the cache never sticks and the hash is recomputed on
        // each call. That only costs time, because the hashed fields are final and the result
        // never changes.
        int result = cachedHash;
        if (result == 0)
            return cachedHash = Objects.hash(downloadId, status, downloadedSize, totalSize, progressOf10000);
        return result;
    }

    @Override
    public String toString() {
        return "DownloadState{" +
                "status=" + statusName(status) +
                ", downloadedSize=" + downloadedSize +
                ", totalSize=" + totalSize +
                ", progressOf10000=" + progressOf10000 +
                ", downloadId=" + downloadId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the same order the Parcel constructor reads them back. Reordering
        // either side without the other would shift every later value.
        dest.writeString(this.downloadId);
        dest.writeInt(this.status);
        dest.writeLong(this.downloadedSize);
        dest.writeLong(this.totalSize);
        dest.writeInt(this.progressOf10000);
    }

    /**
     * Reached through CREATOR. A null download id round-trips as null through writeString and
     * readString.
     */
    protected DownloadState(Parcel in) {
        this.downloadId = in.readString();
        this.status = in.readInt();
        this.downloadedSize = in.readLong();
        this.totalSize = in.readLong();
        this.progressOf10000 = in.readInt();
    }

    public static final Creator<DownloadState> CREATOR = new Creator<DownloadState>() {
        @Override
        public DownloadState createFromParcel(Parcel source) {
            return new DownloadState(source);
        }

        @Override
        public DownloadState[] newArray(int size) {
            return new DownloadState[size];
        }
    };
}
