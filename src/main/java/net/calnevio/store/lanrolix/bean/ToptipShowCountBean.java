package net.calnevio.store.lanrolix.bean;

/** How often the points tip was shown in H5 games on the day of {@code timestamp}. */
public class ToptipShowCountBean {
    public long timestamp;
    public int showCount;
}
