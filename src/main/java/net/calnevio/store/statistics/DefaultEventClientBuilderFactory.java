/*
 * Assembles the EventClient configuration that EventClientProvider builds. The configuration has
 * an EventRouter with a no-op listener and an enricher chain, StatisticsEventDispatcher as the
 * sink, and a callback that creates EventBuilder instances. It also registers ReleaseEventFilter,
 * an identity tracker limited to UI components, and FragmentEventAttacher. The returned builder is
 * built by the provider, not here.
 */
package net.calnevio.store.statistics;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.context.AppContext;
import app.context.AppInfo;
import app.event.EventBuilder;
import app.event.EventClient;
import app.event.EventFilter;
import app.event.FactoryService;
import app.event.IdentityPairTracker;

import net.calnevio.store.eventcore.Event;
import net.calnevio.store.eventcore.EventBuilderCallback;
import net.calnevio.store.eventcore.EventChain;
import net.calnevio.store.eventcore.EventRouter;
import net.calnevio.store.eventcore.EventSource;

import referrer.ReferrerEnricher;

public class DefaultEventClientBuilderFactory implements EventClientBuilderFactory {

    /**
     * Both fragment families are matched, so platform and AndroidX fragments are tracked alike.
     */
    private static boolean isUiComponent(final Object value) {
        return value instanceof Activity
                || value instanceof androidx.fragment.app.Fragment
                || value instanceof android.app.Fragment
                || value instanceof Dialog;
    }

    @Override
    public EventClient.EventClientBuilder createBuilder(AppInfo app) {
        final FactoryService factoryService = (FactoryService) app.getExtra(FactoryService.class.getName());
        // The AppInfo must carry a FactoryService under its class name; otherwise client creation
        // fails here with a NullPointerException.
        Objects.requireNonNull(factoryService);

        final NoOpEventListener listener = new NoOpEventListener();

        final EventChain.ChainBuilder chainBuilder = new EventChain.ChainBuilder();

        // Enrichers are added in this order: ReferrerEnricher before ForegroundEnricher.
        chainBuilder.add(new ReferrerEnricher());
        chainBuilder.add(new ForegroundEnricher());

        final EventBuilderCallback building = new EventBuilderCallback() {
            @Override
            public Event.Builder onNamed(EventSource source, String name, Event.Builder origin) {
                // A renamed event reuses the existing builder; a new EventBuilder bound to the
                // source client is created only when there is none.
                return origin != null
                        ? origin.withName(name)
                        : new EventBuilder(name, (EventClient) source);
            }

            @Override
            public Event.Builder onCreate(EventSource source) {
                final EventBuilder builder = new EventBuilder(null, (EventClient) source);
                // Auto-pick is enabled only for builders created in the main process.
                if (AppContext.isMainProcess()){
                    builder.setAutoPick(true);
                }
                return builder;
            }

            @Override
            public Event.Builder onCreateWithEvent(EventSource source, String name, Event parent) {
                return new EventBuilder(name, parent, (EventClient) source);
            }
        };

        // Only Activities, either kind of Fragment, and Dialogs pass this filter into
        // IdentityPairTracker.
        final EventFilter uiFilter = value -> isUiComponent(value);

        return new EventClient.EventClientBuilder()
                .withFilter(new EventRouter(listener, chainBuilder.build()))
                .withSink(new StatisticsEventDispatcher())
                .withListener(building)
                .withCallback(new ReleaseEventFilter())
                .withPolicy(new IdentityPairTracker(uiFilter))
                .withRule(new FragmentEventAttacher());
    }
}
