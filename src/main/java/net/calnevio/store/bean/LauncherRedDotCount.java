package net.calnevio.store.bean;

/**
 * The counts behind the red dot on the launcher icon: community messages and the store's own
 * flags (1: show).
 */
public class LauncherRedDotCount {
    public int comment;
    public int liked;
    public int gameDynamic;
    public int selfUpgrade;
    public int taskCenter;
}
