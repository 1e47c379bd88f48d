/*
 * Fills a required but empty event source with NetworkMonitor's general name. Then it adds the
 * recorded process source as the foregroundPuller parameter, but only when that source is
 * non-empty.
 */
package net.calnevio.store.statistics;

import android.text.TextUtils;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventEnricher;

import network.NetworkMonitor;

public class ForegroundEnricher implements EventEnricher {
    @Override
    public void enrich(Event.Builder builder) {
        if (builder.isSourceRequired() && TextUtils.isEmpty(builder.getSource())) {
            builder.setSource(NetworkMonitor.getGeneralName());
        }

        // An empty or null process source adds no parameter, so events built before one is
        // recorded carry no foregroundPuller.
        String foregroundPuller = ProcessSourceTracker.getProcessSource();
        if (!TextUtils.isEmpty(foregroundPuller)) {
            builder.putParam("foregroundPuller", foregroundPuller);
        }
    }
}
