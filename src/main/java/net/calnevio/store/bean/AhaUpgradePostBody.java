package net.calnevio.store.bean;

/**
 * Body of the latest-version request of the self-upgrade: the device and when the app was first
 * installed.
 */
public class AhaUpgradePostBody {
    public final String deviceId;
    public final long firstInstallTime;

    public AhaUpgradePostBody(String deviceId, long firstInstallTime) {
        this.deviceId = deviceId;
        this.firstInstallTime = firstInstallTime;
    }
}
