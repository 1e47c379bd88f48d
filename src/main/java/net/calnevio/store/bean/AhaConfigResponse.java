package net.calnevio.store.bean;

import java.util.List;

import net.calnevio.store.runtime.bean.AdConfig;

/**
 * The store's remote config reply. Intervals are in minutes unless named otherwise; AhaConfigManager
 * stores each field under its own key.
 */
public class AhaConfigResponse {
    public long _timeStamp;
    public long updateInterval;
    public long autoUpdateInterval;
    public int lastUpdateVersion;
    public long workInterval;
    public long h5OfflineIntervalTime;
    public int networkType;
    public int cornet;
    public boolean isUseNewDomain;
    public long maxUploadDelayTime;
    public int adShieldDayCount;
    public AdConfig ad;
    public PopAdConfig popAdConfig;
    public SelfUpgrade ahaUpgrade;
    public ConfigLocalPushResponse localPush;
    public PushGlobalConfigResponse pushGlobalConfig;
    public SplashAdConfig splashAdConfig;
    public List<H5ZipUpgrade> h5ZipUpgrade;
}
