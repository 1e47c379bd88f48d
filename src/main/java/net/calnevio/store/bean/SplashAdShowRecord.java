package net.calnevio.store.bean;

/**
 * The splash ad show history of one day, saved as JSON under last_splash_show_info: the day's
 * first record time, the last show time, and that day's show and exemption counts.
 */
public class SplashAdShowRecord {
    public long time;
    public long lastShowTime;
    public int showedCount;
    public int exemptionsCount;

    public SplashAdShowRecord(long time, long lastShowTime, int showedCount, int exemptionsCount) {
        this.time = time;
        this.lastShowTime = lastShowTime;
        this.showedCount = showedCount;
        this.exemptionsCount = exemptionsCount;
    }

    @Override
    public String toString() {
        return "SplashAdShowRecord{time=" + time + ", lastShowTime=" + lastShowTime
                + ", showedCount=" + showedCount + ", exemptionsCount=" + exemptionsCount + '}';
    }
}
