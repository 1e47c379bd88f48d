/*
 * Lazily creates the single EventClient, using the EventClientBuilderFactory class named by an
 * AppInfo extra keyed with the factory interface's name. getClient uses double-checked locking on
 * a volatile field, so creation runs at most once even under concurrent first calls.
 */
package net.calnevio.store.statistics;

import app.context.AppContext;
import app.context.AppInfo;
import app.event.EventClient;

public class EventClientProvider {

    private static volatile EventClient client;

    private static EventClient createClient() {
        final AppInfo params = AppContext.getParams();
        final Class<?> f = (Class<?>) params.getExtra(EventClientBuilderFactory.class.getName());
        // The extra must be a Class implementing EventClientBuilderFactory with an accessible
        // no-argument constructor. Anything else throws on every getClient call, because no client
        // is stored.
        if (f == null || !EventClientBuilderFactory.class.isAssignableFrom(f)) {
            throw new IllegalArgumentException("must be EventClientBuilderFactory imp class. cur is "
                    + params.getExtra(EventClientBuilderFactory.class.getName()));
        }
        final EventClientBuilderFactory factory;
        try {
            factory = (EventClientBuilderFactory) f.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
        final EventClient.EventClientBuilder builder = factory.createBuilder(params);
        return builder.build();
    }

    public static EventClient getClient() {
        EventClient eventClient = EventClientProvider.client;
        if (eventClient == null) {
            synchronized (EventClientProvider.class) {
                // The field is re-read inside the lock so a thread that waited does not build a
                // second client. If createClient throws, the field stays null and the next call
                // tries again.
                eventClient = EventClientProvider.client;
                if (eventClient == null) {
                    eventClient = createClient();
                    EventClientProvider.client = eventClient;
                }
            }
        }
        return eventClient;
    }
}
