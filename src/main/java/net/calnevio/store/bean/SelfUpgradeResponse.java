package net.calnevio.store.bean;

/**
 * Answer of the latest-version request (and of the "aha_upgrade_info" remote config).
 */
public class SelfUpgradeResponse {
    public ApkInfo apkInfo;
}
