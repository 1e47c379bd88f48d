package net.calnevio.store.lanrolix.bean;

/** A banner or activity the points centre shows until {@code endTime} (epoch milliseconds). */
public class PCBusinessConfigItem {
    public String materialImage;
    public String jumpUrl;
    public long endTime;
}
