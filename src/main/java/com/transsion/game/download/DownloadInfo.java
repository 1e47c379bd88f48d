/*
 * Holds one download task: its items, identifying keys, network rules and timing counters, and it
 * crosses processes as a Parcelable. Identity and configuration fields are final. Priority, state,
 * timings, extras and the resume flag change only through package-private setters. writeToParcel
 * and the Parcel constructor must handle fields in exactly the same order, which differs from
 * declaration order: state is written before autoResume. Readers reach items by index, as a copy,
 * or summed into progress.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 保存整个下载任务的信息,可能包含多个文件
 */
public class DownloadInfo implements Parcelable {
    public final String downloadId;
    private int priority;
    public final String keyId;
    public final String keyName;
    /**
     * Decoded only through DownloadRequest's static helpers in the methods below.
     */
    public final int networkTypes;
    public final boolean allowedOverRoaming;
    public final String fromName;
    /**
     * Stored as a plain Parcelable; getFromEvent returns it typed as the caller asks.
     */
    private final Parcelable fromEvent;
    private Parcelable extras;
    /**
     * DownloadCall.resumeItem retries an item only while its failure count is below this value.
     */
    public final int maxRetryCount;
    public final long createTime;

    private boolean autoResume; //是否开启重新下载
    private long firstDownloadTime; //第一次下载时间
    private long latestDownloadTime; //最后一次下载接续时间
    private long cumulativeDownloadTime; //累计下载时长
    private long downloadedTime;
    private long enqueuedSequence; //入队序列号

    private int state;
    /**
     * Package-private so download code can index it directly; public readers go through getItem or
     * getItems. Its length bounds DownloadCall's flag search.
     */
    final DownloadItemInfo[] items;

    /**
     * Stores arguments as given; the items array is kept by reference, so later changes to the
     * caller's array show up here.
     */
    public DownloadInfo(String downloadId,
                        boolean autoResume,
                        int priority,
                        String keyId,
                        String keyName,
                        int networkTypes,
                        boolean allowedOverRoaming,
                        String fromName,
                        Parcelable fromEvent,
                        Parcelable extras,
                        int maxRetryCount,
                        long createTime,
                        long firstDownloadTime,
                        long latestDownloadTime,
                        long cumulativeDownloadTime,
                        long downloadedTime,
                        long enqueuedSequence,
                        int state,
                        DownloadItemInfo[] items) {
        this.downloadId = downloadId;
        this.autoResume = autoResume;
        this.priority = priority;
        this.keyId = keyId;
        this.keyName = keyName;
        this.networkTypes = networkTypes;
        this.allowedOverRoaming = allowedOverRoaming;
        this.fromName = fromName;
        this.fromEvent = fromEvent;
        this.extras = extras;
        this.maxRetryCount = maxRetryCount;
        this.createTime = createTime;
        this.firstDownloadTime = firstDownloadTime;
        this.cumulativeDownloadTime = cumulativeDownloadTime;
        this.latestDownloadTime = latestDownloadTime;
        this.enqueuedSequence = enqueuedSequence;
        this.downloadedTime = downloadedTime;
        this.state = state;
        this.items = items;
    }

    void setLatestDownloadTime(long latestDownloadTime) {
        this.latestDownloadTime = latestDownloadTime;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    void setState(int state) {
        this.state = state;
    }

    public boolean isWifiAllowed() {
        return DownloadRequest.isMobileAllowed(networkTypes);
    }

    public boolean isMobileAllowed() {
        return DownloadRequest.isRoamingAllowed(networkTypes);
    }

    public boolean isUnmeteredAllowed() {
        return DownloadRequest.isWifiAllowed(networkTypes);
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public long getCumulativeDownloadTime() {
        return cumulativeDownloadTime;
    }

    public long getDownloadedTime() {
        return downloadedTime;
    }

    public long getEnqueuedSequence() {
        return enqueuedSequence;
    }

    public <T extends Parcelable> T getExtras() {
        try {
            return (T) this.extras;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public long getFirstDownloadTime() {
        return firstDownloadTime;
    }

    public <T extends Parcelable> T getFromEvent() {
        try {
            return (T) fromEvent;
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Negative or past-the-end indexes give null instead of throwing: with 3 items, getItem(3) is
     * null.
     */
    public DownloadItemInfo getItem(int index) {
        DownloadItemInfo[] items = this.items;
        if (index < 0 || index >= items.length) {
            return null;
        }
        return items[index];
    }

    public int getItemCount() {
        return this.items.length;
    }

    /**
     * Copies the array so callers cannot replace entries, though the DownloadItemInfo objects
     * themselves are shared.
     */
    public DownloadItemInfo[] getItems() {
        DownloadItemInfo[] src = this.items;
        DownloadItemInfo[] dest = new DownloadItemInfo[src.length];
        System.arraycopy(src, 0, dest, 0, src.length);
        return dest;
    }

    public long getLatestDownloadTime() {
        return latestDownloadTime;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Sums finished and total sizes over every item and returns {finished, total}. Example: items
     * at 30/100 and 50/50 give {80, 150}; with no items both are 0.
     */
    public long[] getItemProgress() {
        long total = 0, finished = 0;
        DownloadItemInfo[] items = this.items;
        for (DownloadItemInfo item : items) {
            finished += item.getFinishSize();
            total += item.getTotalSize();
        }
        return new long[]{finished, total};
    }

    public int getState() {
        return state;
    }

    void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    void setCumulativeDownloadTime(long time) {
        cumulativeDownloadTime = time;
    }

    void setDownloadedTime(long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "downloadId='" + downloadId + '\'' +
                ", priority=" + priority +
                ", keyId='" + keyId + '\'' +
                ", keyName='" + keyName + '\'' +
                ", networkTypes=" + networkTypes +
                ", allowedOverRoaming=" + allowedOverRoaming +
                ", fromName='" + fromName + '\'' +
                ", fromEvent=" + fromEvent +
                ", extras=" + extras +
                ", maxRetryCount=" + maxRetryCount +
                ", createTime=" + createTime +
                ", autoResume=" + autoResume +
                ", firstDownloadTime=" + firstDownloadTime +
                ", latestDownloadTime=" + latestDownloadTime +
                ", cumulativeDownloadTime=" + cumulativeDownloadTime +
                ", downloadedTime=" + downloadedTime +
                ", enqueuedSequence=" + enqueuedSequence +
                ", state=" + state +
                ", items=" + Arrays.toString(items) +
                '}';
    }

    void setEnqueuedSequence(long enqueuedSequence) {
        this.enqueuedSequence = enqueuedSequence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format read back by the Parcel constructor, so adding or moving a
     * field needs the same change there. Booleans are written as bytes 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadId);
        dest.writeInt(this.priority);
        dest.writeString(this.keyId);
        dest.writeString(this.keyName);
        dest.writeInt(this.networkTypes);
        dest.writeByte(this.allowedOverRoaming ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromName);
        dest.writeParcelable(this.fromEvent, flags);
        dest.writeParcelable(this.extras, flags);
        dest.writeInt(this.maxRetryCount);
        dest.writeLong(this.createTime);
        dest.writeInt(this.state);
        dest.writeByte(this.autoResume ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstDownloadTime);
        dest.writeLong(this.latestDownloadTime);
        dest.writeLong(this.cumulativeDownloadTime);
        dest.writeLong(this.downloadedTime);
        dest.writeLong(this.enqueuedSequence);
        // Written with writeTypedArray and rebuilt through DownloadItemInfo.CREATOR on the reading
        // side.
        dest.writeTypedArray(this.items, flags);
    }

    <T extends Parcelable> void setExtras(T extras) {
        this.extras = extras;
    }

    void setFirstDownloadTime(long firstDownloadTime) {
        this.firstDownloadTime = firstDownloadTime;
    }

    /**
     * Reads fields in writeToParcel's order. A missing downloadId becomes an empty string, so a
     * parcelled instance never has a null downloadId.
     */
    protected DownloadInfo(Parcel in) {
        String downloadId = in.readString();
        this.downloadId = downloadId == null ? "" : downloadId;
        this.priority = in.readInt();
        this.keyId = in.readString();
        this.keyName = in.readString();
        this.networkTypes = in.readInt();
        this.allowedOverRoaming = in.readByte() != 0;
        this.fromName = in.readString();
        // Nested Parcelables are loaded with this class's class loader, so their classes must be
        // visible to it.
        this.fromEvent = in.readParcelable(DownloadInfo.class.getClassLoader());
        this.extras = in.readParcelable(DownloadInfo.class.getClassLoader());
        this.maxRetryCount = in.readInt();
        this.createTime = in.readLong();
        this.state = in.readInt();
        this.autoResume = in.readByte() != 0;
        this.firstDownloadTime = in.readLong();
        this.latestDownloadTime = in.readLong();
        this.cumulativeDownloadTime = in.readLong();
        this.downloadedTime = in.readLong();
        this.enqueuedSequence = in.readLong();
        this.items = in.createTypedArray(DownloadItemInfo.CREATOR);
    }

    /**
     * Required by the Parcelable contract to rebuild single instances and arrays from a Parcel.
     */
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
