package net.calnevio.store.diff;

import android.os.Bundle;

import net.calnevio.store.eventcore.Event;

/**
 * One download of a DiffItem. targetUrl, when set, is the address to fetch as is; event is the
 * report event that led to it; sourceTag names who asked.
 */
public class DiffTask {
    public final DiffItem item;
    public final String targetUrl;
    public final Event event;
    public final String sourceTag;
    public final Bundle extras;

    protected DiffTask(Builder builder) {
        this.item = builder.item;
        this.targetUrl = builder.targetUrl;
        this.event = builder.event;
        this.sourceTag = builder.sourceTag;
        this.extras = builder.extras;
    }

    /**
     * A builder holding this task's values, for a copy that changes some of them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder(item);
        builder.targetUrl = targetUrl;
        builder.event = event;
        builder.sourceTag = sourceTag;
        builder.extras = extras;
        return builder;
    }

    public static class Builder {
        final DiffItem item;
        String targetUrl;
        Event event;
        String sourceTag;
        Bundle extras;

        public Builder(DiffItem item) {
            this.item = item;
        }

        public Builder targetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder event(Event event) {
            this.event = event;
            return this;
        }

        public Builder extras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public DiffTask build() {
            return new DiffTask(this);
        }
    }
}
