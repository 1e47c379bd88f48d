package net.calnevio.store.diff;

import net.calnevio.store.bean.AhaDownloadRecord;
import net.calnevio.store.eventcore.Event;

/**
 * The report event of a finished self-update download, following the event that started it.
 */
public class DiffEventFactory {

    public static Event create(AhaDownloadRecord record) {
        Event event = new Event();
        event.name = "SelfUpgrade";
        event.action = "Downloaded";
        if (record != null) {
            if (record.getSourceEvent() instanceof Event) {
                event.from = (Event) record.getSourceEvent();
            }
            event.result = record.versionName;
        }
        return event;
    }
}
