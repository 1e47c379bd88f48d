/*
 * Describes one file of a download task and carries it between components as a Parcelable. The
 * identity fields (URLs, paths, hash, sequence, mime type) are final. Failure count, sizes and the
 * progress target change while the download runs. setProgressStart and setProgressTotal record
 * written and total bytes, and getProgress turns them into a share of 10000. writeToParcel and the
 * Parcel constructor must keep the same field order, because the parcel has no field names.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of a download task: where it comes from, where it is written (tempFilePath while
 * loading, filePath when done), its expected hash, and its progress. progressOf10000 is the share
 * of the file (of 10000) the task wants now; it starts at initProgressOf10000 and only grows.
 */
public class DownloadItemInfo implements Parcelable {
    public final String url;
    private final String redirectUrl;
    public final String downloadId;
    public final String name;
    public final String hashType;
    public final String fileHash;
    public final String tempFilePath;
    public final String filePath;
    private int failureCount;
    /**
     * Volatile, so a thread that reports progress sees the sizes most recently set by the thread
     * that writes the file.
     */
    private volatile long totalSize;
    private volatile long finishSize;
    public final int sequence;
    public final String mimeType;
    public final int initProgressOf10000;
    public volatile int progressOf10000;

    public DownloadItemInfo(String url, String redirectUrl, String downloadId, String name,
                            String hashType, String fileHash, String tempFilePath, String filePath,
                            int failureCount, long totalSize, long finishSize, int sequence,
                            String mimeType, int initProgressOf10000, int targetProgressOf10000) {
        this.url = url;
        this.redirectUrl = redirectUrl;
        this.downloadId = downloadId;
        this.name = name;
        this.hashType = hashType;
        this.fileHash = fileHash;
        this.tempFilePath = tempFilePath;
        this.filePath = filePath;
        this.failureCount = failureCount;
        this.totalSize = totalSize;
        this.finishSize = finishSize;
        this.sequence = sequence;
        this.mimeType = mimeType;
        this.initProgressOf10000 = initProgressOf10000;
        // The last argument becomes progressOf10000, the current target, while initProgressOf10000
        // keeps the starting share.
        this.progressOf10000 = targetProgressOf10000;
    }

    protected DownloadItemInfo(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow the exact order
        // writeToParcel writes, including the private redirectUrl and failureCount.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readInt(), in.readLong(),
                in.readLong(), in.readInt(), in.readString(), in.readInt(), in.readInt());
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getFinishSize() {
        return finishSize;
    }

    /** Bytes of the file already written. */
    public void setProgressStart(long finishSize) {
        this.finishSize = finishSize;
    }

    /** Size of the whole file in bytes. */
    public void setProgressTotal(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Reads the public progressOf10000 field; the getter and the field are the same value.
     */
    public int getTargetProgressOf10000() {
        return progressOf10000;
    }

    public void setTargetProgressOf10000(int targetProgressOf10000) {
        this.progressOf10000 = targetProgressOf10000;
    }

    /** Written share of the file, of 10000; 0 while the size is unknown. */
    public int getProgress() {
        final long total = totalSize;
        // total is read once so that the zero check and the division use the same size. Example:
        // 2,000,000 of 8,000,000 bytes gives 2500; if finishSize runs past total, 11250 is capped
        // at 10000. The long product fits for finishSize up to about 9.2e14 bytes.
        return total <= 0 ? 0 : (int) Math.min(10000L, finishSize * 10000L / total);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(redirectUrl);
        dest.writeString(downloadId);
        dest.writeString(name);
        dest.writeString(hashType);
        dest.writeString(fileHash);
        dest.writeString(tempFilePath);
        dest.writeString(filePath);
        dest.writeInt(failureCount);
        dest.writeLong(totalSize);
        dest.writeLong(finishSize);
        dest.writeInt(sequence);
        dest.writeString(mimeType);
        dest.writeInt(initProgressOf10000);
        // Written last, to match the last readInt in the Parcel constructor, which passes it as
        // the target progress.
        dest.writeInt(progressOf10000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadItemInfo> CREATOR = new Creator<DownloadItemInfo>() {
        @Override
        public DownloadItemInfo createFromParcel(Parcel in) {
            return new DownloadItemInfo(in);
        }

        @Override
        public DownloadItemInfo[] newArray(int size) {
            return new DownloadItemInfo[size];
        }
    };
}
