package referrer;

import android.app.Activity;
import android.net.Uri;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventEnricher;
import net.calnevio.store.util.lifecycle.AppLifecycle;

/**
 * Adds to each event who opened the screen now on top (the app or site that launched it), as the
 * "referrer" parameter, when the system knows one.
 */
public class ReferrerEnricher implements EventEnricher {
    @Override
    public void enrich(Event.Builder builder) {
        Activity top = AppLifecycle.getTopActivity();
        Uri referrer = top == null ? null : top.getReferrer();
        if (referrer != null && referrer.getHost() != null) {
            builder.putParam("referrer", referrer.getHost());
        }
    }
}
