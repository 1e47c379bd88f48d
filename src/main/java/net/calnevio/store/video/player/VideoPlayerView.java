/*
 * Contract for a view that plays videos by URL. Callers get the widget from getView and drive
 * playback through getControl. They bind the view to a lifecycle by registering the observer from
 * getLifecycleObserver. State and progress reach PlayerListener callbacks.
 */
package net.calnevio.store.video.player;

import android.view.View;

import androidx.lifecycle.LifecycleObserver;

import com.aliyun.player.IPlayer;

/** A view that plays a list of videos: what to play, caching, listeners and its lifecycle hooks. */
public interface VideoPlayerView {
    View getView();

    VideoPlayerControl getControl();

    LifecycleObserver getLifecycleObserver();

    void addUrl(String url, String uid);

    void setCurrentVideoUUid(String videoUuid);

    void preload(String url);

    void setCacheConfig(int keepTime, int maxSize, String dir);

    void enableLocalCache(int cacheSize, String path);

    boolean isCached(String url);

    void setTrackingEnabled(boolean enable);

    void setSuspended(boolean suspend);

    void setScaleMode(IPlayer.ScaleMode scaleMode);

    void setPlayerListener(PlayerListener listener);

    void addPlayerListener(PlayerListener listener);

    void removePlayerListener(PlayerListener listener);
}
