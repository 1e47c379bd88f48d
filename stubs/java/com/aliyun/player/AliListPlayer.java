/*
 * Stand-in for the Aliyun video player SDK's list player AliListPlayer, used by
 * net/calnevio/store/video/player/VideoView (made by AliPlayerFactory).
 */
package com.aliyun.player;

import com.aliyun.player.nativeclass.CacheConfig;

public interface AliListPlayer extends IPlayer {
    void addUrl(String url, String uid);

    boolean moveTo(String uid);

    void setCacheConfig(CacheConfig cacheConfig);

    String getCacheFilePath(String url);
}
