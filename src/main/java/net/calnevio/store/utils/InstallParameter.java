package net.calnevio.store.utils;

import android.os.Parcelable;

/**
 * What an install is started with: the APK files (base first, then splits), the package, the
 * store's app id and the event that asked for it.
 */
public class InstallParameter {
    public String[] apkPaths;
    public String packageName;
    public Integer appId;
    public Parcelable sourceEvent;
}
