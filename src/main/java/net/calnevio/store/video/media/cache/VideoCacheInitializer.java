package net.calnevio.store.video.media.cache;

import com.aliyun.player.AliPlayerGlobalSettings;

import java.io.File;

import app.context.AppContext;

/** Turns on the player's disk cache for short videos, in the app's cache folder. */
public final class VideoCacheInitializer {
    /** Cache size in MB, as VideoView.enableLocalCache takes it. */
    private static final int CACHE_SIZE_MB = 200;

    private VideoCacheInitializer() {
    }

    public static void init() {
        File dir = new File(AppContext.getApplication().getCacheDir(), "video_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        AliPlayerGlobalSettings.enableLocalCache(true, CACHE_SIZE_MB * 1024, dir.getAbsolutePath());
    }
}
