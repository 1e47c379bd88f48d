/*
 * When run, emits a "Launch" event of header type "Process" marked activeType "passive" with
 * duration 4. It is the background counterpart of the "subjective" launch that
 * ForegroundLaunchTracker sends with duration 8.
 */
package net.calnevio.store.statistics;

import app.event.EventClient;

public class BgDailyActivityStatistics implements Runnable {

    @Override
    public void run() {
        final EventClient client = EventClientProvider.getClient();
        client.getEventBuilder()
                .setActionName("Launch")
                .getHeaderElement()
                .setType("Process")
                .putExtra("activeType", "passive")
                .getPageElement()
                .getBuilder().setTrigger(true)
                .setDuration(4L)
                .buildEvent();
    }
}
