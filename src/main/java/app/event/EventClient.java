/*
 * A client built on HomeCallbacks whose builder factory methods are narrowed to return
 * EventBuilder. EventClientBuilder sets the listener, filter, callback, sink, policy and rule
 * before build creates the client. The casts succeed only while the base class creates builders of
 * the EventBuilder type.
 */
package app.event;

import net.calnevio.store.eventcore.AhaDataManager;
import net.calnevio.store.eventcore.ConfigFactory;
import net.calnevio.store.eventcore.DownloadQueueDao;
import net.calnevio.store.eventcore.DownloadRecordDao;
import net.calnevio.store.eventcore.DownloadStateDaoImpl;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventCallback;
import net.calnevio.store.eventcore.HomeCallbacks;

public class EventClient extends HomeCallbacks {

    public EventClient(EventClientBuilder builder) {
        super(builder);
    }

    public EventBuilder getEventBuilder() {
        // The base result is cast to EventBuilder, so a builder of another type makes this throw
        // ClassCastException.
        return (EventBuilder) super.newEventBuilder();
    }

    /** A new event builder of this client; the form most callers use. */
    public EventBuilder newEvent() {
        return getEventBuilder();
    }

    public EventBuilder wrapEvent(Event event) {
        // Wraps an existing event in a builder, the same cast rule applying.
        return (EventBuilder) super.toEventBuilder(event);
    }

    @Override
    public EventBuilder createEventBuilder(String traceId) {
        return (EventBuilder) super.createEventBuilder(traceId);
    }

    public static class EventClientBuilder extends HomeCallbacks.BooleanCallback {

        public EventClient build() {
            // The builder itself is passed to the client's constructor, so every with* setting
            // must be made before build.
            return new EventClient(this);
        }

        public EventClientBuilder withListener(AhaDataManager listener) {
            super.setListener(listener);
            return this;
        }

        public EventClientBuilder withFilter(DownloadQueueDao filter) {
            super.setFilter(filter);
            return this;
        }

        public EventClientBuilder withCallback(EventCallback callback) {
            super.setCallback(callback);
            return this;
        }

        public EventClientBuilder withSink(DownloadRecordDao sink) {
            super.setSink(sink);
            return this;
        }

        /**
         * The policy is a ConfigFactory, the interface IdentityPairTracker implements.
         */
        public EventClientBuilder withPolicy(ConfigFactory policy) {
            super.setPolicy(policy);
            return this;
        }

        public EventClientBuilder withRule(DownloadStateDaoImpl repository) {
            super.setRule(repository);
            return this;
        }
    }
}
