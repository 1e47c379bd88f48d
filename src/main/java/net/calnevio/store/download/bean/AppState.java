/*
 * Immutable snapshot of an app's store state: an int mode drawn from the constants below, plus
 * download progress figures. Callers build a snapshot with one of the constructors and compare
 * snapshots with the two appStateEquals overloads to tell whether anything changed. They can also
 * map the mode to a resource type or to a readable name. The four-argument constructor clamps the
 * sizes and derives the percent through calcPercent, while the five-argument constructor stores
 * its values exactly as given.
 */
package net.calnevio.store.download.bean;

public class AppState {

    /**
     * Mode codes are plain ints whose numeric order differs from the declaration order
     * (UPGRADEABLE is 10, NOT_DOWNLOADED is 5); the code here compares them only by equality.
     */
    public static final int UNKNOWN = 0;
    public static final int RESERVED = -5;
    public static final int NOT_RESERVED = -10;
    public static final int GUIDE_TO_OTHER_RESOURCE = -15;
    public static final int UPGRADEABLE = 10;
    public static final int NOT_DOWNLOADED = 5;
    public static final int DOWNLOADED_FAIL = 15;
    public static final int PAUSE_DOWNLOADING = 20;
    public static final int WAIT_DOWNLOADING = 25;
    public static final int WAIT_FOR_WIFI_DOWNLOADING = 30;
    public static final int DOWNLOADING = 35;
    public static final int DOWNLOADED = 40;
    public static final int INSTALL_FAIL = 43;
    public static final int INSTALLING = 45;
    public static final int INSTALLED = 50;
    public static final int DOWNLOADED_NEW_VERSION = 60;

    /**
     * Far outside the range of the other modes; neither getAppStateString nor
     * getResourceTypeByStateMode lists it, so it maps to an empty name and to resource type 1.
     */
    public static final int PLAY = 1000000;

    public final int mode;

    /**
     * When built by the four-argument constructor this is at most 100 and carries one decimal; the
     * five-argument constructor stores whatever it is given.
     */
    public final float downloadPercent;
    public final long downloadFinishSize;
    public final long downloadSpeed;
    public final long downloadTotalSize;

    /**
     * Null-safe value comparison: the same reference (including both null) gives true, and exactly
     * one null gives false; otherwise the mode and all four progress fields must match exactly,
     * with the percent compared as a float.
     */
    public static boolean appStateEquals(AppState appState, AppState app) {
        if (appState == app) {
            return true;
        }
        if (appState == null) {
            return false;
        }
        if (app == null) {
            return false;
        }

        if (appState.mode != app.mode) {
            return false;
        } else {
            if (appState.downloadPercent != app.downloadPercent) {
                return false;
            } else if (appState.downloadFinishSize != app.downloadFinishSize) {
                return false;
            } else if (appState.downloadSpeed != app.downloadSpeed) {
                return false;
            } else if (appState.downloadTotalSize != app.downloadTotalSize) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when the snapshot's mode equals state and state is DOWNLOADING, and the finished
     * size, total and speed all match; for any other state it returns false even if every field
     * matches. The percent is not compared, and note the argument order: downloaded, total, speed.
     */
    public static boolean appStateEquals(AppState appState, int state, long downloaded, long total, long speed) {

        if (appState == null) {
            return false;
        }
        if (appState.mode != state) {
            return false;
        }
        if (state != AppState.DOWNLOADING) {
            return false;
        }
        return appState.downloadFinishSize == downloaded
                && appState.downloadTotalSize == total
                && appState.downloadSpeed == speed;
    }

    public AppState(int mode) {
        this(mode, 0, 0, 0, 0);
    }

    /**
     * The finished size is clamped to the total, so 120 of 100 bytes is stored as 100 at 100.0%. A
     * total of zero or less zeroes the percent and both sizes but keeps the speed.
     */
    public AppState(int mode, long downloadSize, long totalSize, long speed) {
        this.mode = mode;
        long finish = downloadSize > totalSize ? totalSize : downloadSize;
        if (totalSize <= 0) {
            this.downloadPercent = 0;
            this.downloadFinishSize = 0;
            this.downloadTotalSize = 0;
        } else {
            this.downloadPercent = calcPercent(finish, totalSize);
            this.downloadFinishSize = finish;
            this.downloadTotalSize = totalSize;
        }
        this.downloadSpeed = speed;
    }

    /**
     * Truncates rather than rounds to one decimal. For 1 of 3: 33.333 times 10 is 333.33, the int
     * cast gives 333, and dividing by 10 gives 33.3. A zero total yields 0.
     */
    public static float calcPercent(long finishSize, long totalSize) {
        float percent;
        if (totalSize != 0) {
            percent = (int) (finishSize * 100f / totalSize * 10f) / 10f; // 保留1位小数
        } else {
            percent = 0;
        }
        return percent;
    }

    /**
     * Stores the values unchecked, with no clamping and no percent derivation, so keeping them
     * consistent is up to the caller.
     */
    public AppState(int mode, float percent, long finishSize, long totalSize, long speed) {
        this.mode = mode;
        this.downloadPercent = percent;
        this.downloadFinishSize = finishSize;
        this.downloadTotalSize = totalSize;
        this.downloadSpeed = speed;
    }

    /**
     * Returns 2 for GUIDE_TO_OTHER_RESOURCE, 3 for RESERVED or NOT_RESERVED, and 1 for every other
     * value, including modes not declared here.
     */
    public static int getResourceTypeByStateMode(int stateMode) {
        return stateMode == GUIDE_TO_OTHER_RESOURCE
                ? 2 :
                stateMode == NOT_RESERVED || stateMode == RESERVED
                        ? 3
                        : 1;
    }

    /**
     * Returns the constant's name for a listed mode. A null snapshot, UPGRADEABLE, PLAY and any
     * other unlisted mode all give an empty string.
     */
    public static String getAppStateString(AppState appState){
        if(appState == null ){
            return "";
        }
        switch (appState.mode){
            case GUIDE_TO_OTHER_RESOURCE:
                return "GUIDE_TO_OTHER_RESOURCE";
            case UNKNOWN:
                return "UNKNOWN";
            case RESERVED:
                return "RESERVED";
            case NOT_RESERVED:
                return "NOT_RESERVED";
            case NOT_DOWNLOADED:
                return "NOT_DOWNLOADED";
            case DOWNLOADING:
                return "DOWNLOADING";
            case DOWNLOADED:
                return "DOWNLOADED";
            case DOWNLOADED_FAIL:
                return "DOWNLOADED_FAIL";
            case INSTALLING:
                return "INSTALLING";
            case INSTALLED:
                return "INSTALLED";
            case INSTALL_FAIL:
                return "INSTALL_FAIL";
            case PAUSE_DOWNLOADING:
                return "PAUSE_DOWNLOADING";
            case WAIT_DOWNLOADING:
                return "WAIT_DOWNLOADING";
            case WAIT_FOR_WIFI_DOWNLOADING:
                return "WAIT_FOR_WIFI_DOWNLOADING";
            case DOWNLOADED_NEW_VERSION:
                return "DOWNLOADED_NEW_VERSION";
            default:
                return "";
        }
    }

    /**
     * The mode is printed through getAppStateString, so an unlisted mode appears as an empty mode=
     * value.
     */
    @Override
    public String toString() {
        return "AppState{" +
                "mode=" + getAppStateString(this) +
                ", downloadPercent=" + downloadPercent +
                ", downloadFinishSize=" + downloadFinishSize +
                ", downloadTotalSize=" + downloadTotalSize +
                ", downloadSpeed=" + downloadSpeed +
                '}';
    }
}
