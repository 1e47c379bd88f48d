package net.calnevio.store.runtime.bean;

/** The game banner ad: the positions it may show at. */
public class BannerAdConfig {
    public int[] pos;
}
