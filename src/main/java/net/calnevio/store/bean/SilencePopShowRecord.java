package net.calnevio.store.bean;

/**
 * How often and when the silent-install prompt was shown, in the foreground and the background,
 * for one version of the prompt config.
 */
public class SilencePopShowRecord {
    public int version;
    public int fgshowCount;
    public long fgShowTime;
    public int bgShowCount;
    public long bgShowTime;
}
