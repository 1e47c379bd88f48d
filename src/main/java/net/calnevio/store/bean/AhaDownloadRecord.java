package net.calnevio.store.bean;

import android.os.Parcelable;

/**
 * A download of a store upgrade through the system DownloadManager, kept so it can be found
 * again after a restart.
 */
public class AhaDownloadRecord {
    public String url;
    public String mimeType;
    public String versionName;
    public long versionCode;
    public int networkTypes;
    public boolean allowedOverRoaming;
    public String downloadPath;
    public Long downloadId;
    public ApkInfo upgradeInfo;
    /** The event that started the download; not stored. */
    private transient Parcelable sourceEvent;

    public Parcelable getSourceEvent() {
        return sourceEvent;
    }

    public void setSourceEvent(Parcelable sourceEvent) {
        this.sourceEvent = sourceEvent;
    }
}
