/*
 * Turns a built CEvent into one Bundle of strings and sends it through AthenaReporter.sendEvent.
 * Each non-null named field goes under its own key, and the source's page and trace id go under
 * sourcePage and sourceTraceId. All extras are added after these. The category extra names the
 * event, with "Event" used when there is none. The trigger, realTime, auto flags and eventFlags
 * are not put into the bundle here.
 */
package net.calnevio.store.statistics.frame;

import android.os.Bundle;

import java.util.Map;

import net.calnevio.store.statistics.AthenaReporter;

/**
 * Sends a built CEvent to the analytics reporter: its named fields and extras become the values
 * of one Athena event, under the event's category ("Event" when it has none).
 */
public class EventSender {
    /**
     * Passed unchanged as the numeric argument of every sendEvent call from this class.
     */
    private static final int METRIC = 7714;
    private static final EventSender DEFAULT = new EventSender();

    public static EventSender getDefault() {
        return DEFAULT;
    }

    public void send(CEvent event) {
        final Bundle values = new Bundle();
        putIfSet(values, "traceId", event.traceId);
        putIfSet(values, "sessionId", event.sessionId);
        putIfSet(values, "module", event.module);
        putIfSet(values, "page", event.page);
        putIfSet(values, "pageId", event.pageId);
        putIfSet(values, "group", event.group);
        putIfSet(values, "groupId", event.groupId);
        // Numbers are sent as text: a groupPosition of 3 becomes "3".
        putIfSet(values, "groupPosition", event.groupPosition);
        putIfSet(values, "element", event.element);
        putIfSet(values, "elementId", event.elementId);
        putIfSet(values, "position", event.position);
        putIfSet(values, "duration", event.duration);
        putIfSet(values, "action", event.action);
        putIfSet(values, "actionResult", event.actionResult);
        putIfSet(values, "error", event.error);
        putIfSet(values, "userId", event.userId);
        putIfSet(values, "net", event.net);
        // The source fields are added only when the event has a source; its null page or trace id
        // is skipped.
        if (event.getSource() != null) {
            putIfSet(values, "sourcePage", event.getSource().page);
            putIfSet(values, "sourceTraceId", event.getSource().traceId);
        }
        // Extras come after the named fields, so an extra with the same key, such as "page",
        // replaces the named value in the bundle.
        for (Map.Entry<String, String> entry : event.extras.entrySet()) {
            values.putString(entry.getKey(), entry.getValue());
        }
        // The category stays among the bundle values too, because it was copied with the other
        // extras.
        String category = event.extras.get("category");
        AthenaReporter.sendEvent(category == null ? "Event" : category, METRIC, values);
    }

    private static void putIfSet(Bundle values, String key, Object value) {
        // Null values leave the key out entirely rather than storing "null".
        if (value != null) {
            values.putString(key, String.valueOf(value));
        }
    }
}
