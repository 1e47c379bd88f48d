/*
 * Adds up the time between each start and the stop that follows it. A repeated start or stop
 * changes nothing.
 */
package net.calnevio.store.video.player;

import android.os.SystemClock;

/** Measures how long a video view has really played (between start and stop, summed). */
public class PlaybackTimer {
    private final VideoView videoView;
    /**
     * -1 means the timer is not running; any other value is the elapsedRealtime at which the
     * current run began.
     */
    private long startedAt = -1;
    private long playedMs;

    public PlaybackTimer(VideoView videoView) {
        this.videoView = videoView;
    }

    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startedAt >= 0) {
            playedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public long getPlayedMs() {
        // A run still in progress is counted too. For example, 3000 ms already summed plus a run
        // started 500 ms ago gives 3500.
        return startedAt < 0 ? playedMs : playedMs + SystemClock.elapsedRealtime() - startedAt;
    }
}
