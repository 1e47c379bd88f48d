/*
 * Contract for objects that name a result source and describe it as a Payload, which is an event
 * name with string parameters; Payload keeps the given map reference as it is.
 */
package net.calnevio.store.ahacomponent;

import java.util.Map;

public interface ResultSource {

    String getSourceName();

    Payload getPayload();

    class Payload {
        public final String eventName;

        public final Map<String, String> params;

        public Payload(String eventName, Map<String, String> params) {
            this.eventName = eventName;
            this.params = params;

        }
    }
}
