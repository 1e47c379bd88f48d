package net.calnevio.store.datamanager.bean;

/**
 * How often an ad was shown in a time range, and when last.
 */
public class AdShowHistory {

    public String adId;
    public int showCount;
    public long recentShowTime;

    public AdShowHistory() {
    }
}
