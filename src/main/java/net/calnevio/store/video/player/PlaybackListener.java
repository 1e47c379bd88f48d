package net.calnevio.store.video.player;

/** A card that shows a player's events (VideoView's play-state codes) and progress. */
public interface PlaybackListener {
    void onPlayerEvent(int event, Object arg);

    void onProgress(long durationMs, long currentMs);
}
