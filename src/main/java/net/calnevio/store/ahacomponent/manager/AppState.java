package net.calnevio.store.ahacomponent.manager;

/**
 * The download and install state of one game, as its buttons show it. type is 0 for an APK and 1
 * for an H5 game; link names the H5 game (or the APK's package); progress is in 1/10000.
 */
public class AppState {

    public final String downloadId;
    public final int type;
    public final String link;
    public final int status;
    public final long downloadedSize;
    public final long totalSize;
    public final int progress;

    public AppState(String downloadId, int type, String link, int status, long downloadedSize,
                    long totalSize, int progress) {
        this.downloadId = downloadId;
        this.type = type;
        this.link = link;
        this.status = status;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.progress = progress;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppState)) return false;
        AppState that = (AppState) o;
        return type == that.type && status == that.status && downloadedSize == that.downloadedSize
                && totalSize == that.totalSize && progress == that.progress
                && java.util.Objects.equals(downloadId, that.downloadId) && java.util.Objects.equals(link, that.link);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(downloadId, type, link, status, downloadedSize, totalSize, progress);
    }

    @Override
    public String toString() {
        return "AppState{downloadId=" + downloadId + ", type=" + type + ", link=" + link + ", status=" + status
                + ", downloaded=" + downloadedSize + "/" + totalSize + ", progress=" + progress + '}';
    }
}
