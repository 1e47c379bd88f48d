/*
 * Stand-in for the Aliyun video player SDK's CacheConfig, filled by net/calnevio/store/video/player/VideoView.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
