package net.calnevio.store.ahacomponent;

/**
 * Keys the app keeps in its default store.
 */
public final class AhaConstants {
    /** When the daily task-centre prompt was last dismissed (wall time, ms). */
    public static final String promptKey = "key.daily.prompt.time";

    private AhaConstants() {
    }
}
