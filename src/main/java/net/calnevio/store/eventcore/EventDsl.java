package net.calnevio.store.eventcore;

import app.event.ElementFiller;

/**
 * A short way to make an event of a client: set its action, status, source and page, then its item
 * element (element() ... end()), and build it (build) or send it (report, send).
 */
public class EventDsl {

    private final HomeCallbacks client;
    private final Event.Builder builder;

    EventDsl(HomeCallbacks client) {
        this.client = client;
        this.builder = client.newEventBuilder();
    }

    public EventDsl click() {
        builder.setAction("Click");
        return this;
    }

    public EventDsl action(String action) {
        builder.setAction(action);
        return this;
    }

    public EventDsl status(String status) {
        builder.setActionResult(status);
        return this;
    }

    public EventDsl source(String source) {
        builder.setSource(source);
        return this;
    }

    public EventDsl page(String name) {
        builder.getElement(15).setDevelopId("Page").setName(name);
        return this;
    }

    /**
     * Names the page after the screen (activity, fragment ...) it is on.
     */
    public EventDsl page(Object page) {
        ElementFiller.fillPage(builder.getElement(15).setDevelopId("Page"), page);
        return this;
    }

    public ElementDsl element() {
        return new ElementDsl(builder.getElement(5));
    }

    public Event build() {
        return builder.build();
    }

    /**
     * Sends the event; null when the client drops it.
     */
    public Event report() {
        return client.createEvent(builder);
    }

    public Event send() {
        return report();
    }

    /**
     * The item element of the event.
     */
    public class ElementDsl {

        private final Element.Builder element;

        ElementDsl(Element.Builder element) {
            this.element = element;
        }

        public ElementDsl name(String name) {
            element.setName(name);
            return this;
        }

        public ElementDsl action(String action) {
            element.setAction(action);
            return this;
        }

        public EventDsl end() {
            return EventDsl.this;
        }

        public Event build() {
            return EventDsl.this.build();
        }

        public Event report() {
            return EventDsl.this.report();
        }

        public Event send() {
            return EventDsl.this.report();
        }
    }
}
