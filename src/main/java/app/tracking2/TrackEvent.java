/*
 * Holds an event name and its Bundle of parameters together, so EventBuffer can queue them until
 * flush passes both to the reporter.
 */
package app.tracking2;

import android.os.Bundle;

public class TrackEvent {
    public final String eventName;
    public final Bundle trackData;

    public TrackEvent(String eventName, Bundle trackData) {
        this.eventName = eventName;
        this.trackData = trackData;
    }

    @Override
    public String toString() {
        return "Entity{" +
                "eventName='" + eventName + '\'' +
                ", trackData=" + trackData +
                '}';
    }
}
