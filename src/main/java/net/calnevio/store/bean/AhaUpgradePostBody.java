package net.calnevio.store.bean;

import app.context.AppContext;

/**
 * Body of the latest-version request of the self-upgrade: the device, when the app was first
 * installed, and the version code of the store installed now (the one a patch is made for).
 */
public class AhaUpgradePostBody {
    public final String deviceId;
    public final long firstInstallTime;
    public final long versionCode = AppContext.getVersionCode();

    public AhaUpgradePostBody(String deviceId, long firstInstallTime) {
        this.deviceId = deviceId;
        this.firstInstallTime = firstInstallTime;
    }
}
