package net.calnevio.store.bean2;

import app.download.db.DbDownloadRecord;

/** A finished download of an APK whose package is not installed at that version: the package and its record. */
public class PendingInstall {
    public final String packageName;
    public final DbDownloadRecord downloadRecord;

    public PendingInstall(String packageName, DbDownloadRecord downloadRecord) {
        this.packageName = packageName;
        this.downloadRecord = downloadRecord;
    }
}
