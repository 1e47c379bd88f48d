package net.calnevio.store.runtime.bean;

/**
 * When an H5 game's offline zip is fetched: after play on each of the last day days, or after
 * playTime minutes (playTimeSec seconds when set, -1 otherwise).
 */
public class ZipDownloadCondition {
    public int day;
    public int playTime;
    public int playTimeSec = -1;

    public ZipDownloadCondition(int day, int playTime) {
        this.day = day;
        this.playTime = playTime;
    }
}
