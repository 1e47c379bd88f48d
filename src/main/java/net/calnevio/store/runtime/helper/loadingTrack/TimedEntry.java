/*
 * Holds one millisecond value and an optional extra map, which stays null with the one-argument
 * constructor; the uploader then sends an empty string for it.
 */
package net.calnevio.store.runtime.helper.loadingTrack;

import java.util.Map;

public class TimedEntry {

    private final long durationMs;
    private Map<String, Object> extra;

    public TimedEntry(long durationMs) {
        this.durationMs = durationMs;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public TimedEntry(long durationMs, Map<String, Object> extra) {
        this.durationMs = durationMs;
        this.extra = extra;
    }
}
