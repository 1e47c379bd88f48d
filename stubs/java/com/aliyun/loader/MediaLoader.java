/*
 * Stand-in for the Aliyun video player SDK's MediaLoader (preloading into the local cache), called by
 * net/calnevio/store/video/player/VideoView. The stand-in player caches nothing, so nothing is loaded.
 */
package com.aliyun.loader;

public class MediaLoader {
    private static final MediaLoader INSTANCE = new MediaLoader();

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, long durationMs) {
    }
}
