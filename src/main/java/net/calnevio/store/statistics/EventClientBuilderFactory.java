/*
 * Lets the app supply how the shared EventClient is configured; EventClientProvider instantiates
 * the implementation class by reflection.
 */
package net.calnevio.store.statistics;

import app.context.AppInfo;
import app.event.EventClient;

public interface EventClientBuilderFactory {

    EventClient.EventClientBuilder createBuilder(AppInfo app);
}
