package net.calnevio.store.runtime.bean;

/**
 * Loading progress, in percent, at which an H5 game counts as shown, and the A/B experiment it
 * came from (-1 when none).
 */
public class ProgressInfo {
    public final int progress;
    public final long expId;

    public ProgressInfo(int progress, long expId) {
        this.progress = progress;
        this.expId = expId;
    }
}
