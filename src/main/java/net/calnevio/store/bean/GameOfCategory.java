package net.calnevio.store.bean;

/**
 * The category a games page is asked for: its id, its kind, and whether APK games may be shown
 * (1) or only H5 games (0).
 */
public class GameOfCategory {
    public int catId;
    public int type;
    public int isSupportApk;
}
