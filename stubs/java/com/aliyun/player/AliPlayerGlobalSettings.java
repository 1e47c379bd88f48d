/*
 * Stand-in for the Aliyun video player SDK's AliPlayerGlobalSettings, called by
 * net/calnevio/store/video/player/VideoView. The stand-in player caches nothing.
 */
package com.aliyun.player;

public class AliPlayerGlobalSettings {
    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
    }
}
