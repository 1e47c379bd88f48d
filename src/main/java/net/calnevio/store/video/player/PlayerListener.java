package net.calnevio.store.video.player;

/**
 * Hears a VideoView: its play state (see VideoView for the codes) with an optional value such as
 * the error text, and its progress in milliseconds.
 */
public interface PlayerListener {
    void onPlayStateChanged(int playState, Object value);

    void onProgressChanged(long durationMs, long positionMs);
}
