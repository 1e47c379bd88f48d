package net.calnevio.store.eventcore;

import java.util.Objects;
import java.util.UUID;

/**
 * The event client: makes builders through its builder factory, and turns a builder into an event
 * by filtering, naming and building it, then hands the event to its sink.
 */
public class HomeCallbacks implements EventSource {

    private final AhaDataManager listener;
    private final DownloadQueueDao filter;
    private final EventCallback callback;
    private final DownloadRecordDao sink;
    private final ConfigFactory policy;
    private final DownloadStateDaoImpl rule;

    protected HomeCallbacks(BooleanCallback builder) {
        this.listener = Objects.requireNonNull(builder.listener, "listener");
        this.filter = builder.filter;
        this.callback = builder.callback;
        this.sink = builder.sink;
        this.policy = builder.policy;
        this.rule = builder.rule;
    }

    public String newTraceId() {
        return UUID.randomUUID().toString();
    }

    public Event.Builder newEventBuilder() {
        return listener.onCreate(this);
    }

    public Event.Builder toEventBuilder(Event event) {
        return listener.onCreateWithEvent(this, newTraceId(), event);
    }

    public Event.Builder createEventBuilder(String traceId) {
        return listener.onNamed(this, traceId, null);
    }

    /**
     * Starts an event in the short form.
     */
    public EventDsl event() {
        return new EventDsl(this);
    }

    public DownloadStateDaoImpl getAttacher() {
        return rule;
    }

    public ConfigFactory getPolicy() {
        return policy;
    }

    /**
     * Returns the event built; the sink gets it only when the naming callback gave it a name (a
     * dropped name, as in a release build, keeps it from being sent, not from the caller).
     */
    public Event createEvent(Event.Builder builder) {
        if (filter != null) {
            filter.onBuild(builder);
        }
        String name = callback == null ? builder.name : callback.resolveName(builder);
        if (name != null) {
            builder.withName(name);
        }
        Event event = builder.build();
        if (name != null && sink != null) {
            sink.dispatch(event, policy);
        }
        return event;
    }

    /**
     * The parts an event client is built from.
     */
    public static class BooleanCallback {

        AhaDataManager listener;
        DownloadQueueDao filter;
        EventCallback callback;
        DownloadRecordDao sink;
        ConfigFactory policy;
        DownloadStateDaoImpl rule;

        protected void setListener(AhaDataManager listener) {
            this.listener = listener;
        }

        protected void setFilter(DownloadQueueDao filter) {
            this.filter = filter;
        }

        protected void setCallback(EventCallback callback) {
            this.callback = callback;
        }

        protected void setSink(DownloadRecordDao sink) {
            this.sink = sink;
        }

        protected void setPolicy(ConfigFactory policy) {
            this.policy = policy;
        }

        protected void setRule(DownloadStateDaoImpl rule) {
            this.rule = rule;
        }
    }
}
