/*
 * Dagger factory that supplies the TransportFactory provider held by a PerfModule. Both get() and
 * the static provide method read the module on every call, and they throw NullPointerException
 * with a fixed message if it returns null.
 */
package app.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsProviderFactory implements Factory<Provider<TransportFactory>> {
    private final PerfModule module;

    public AnalyticsProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static AnalyticsProviderFactory create(PerfModule module) {
        return new AnalyticsProviderFactory(module);
    }

    public static Provider<TransportFactory> provideAnalyticsProvider(PerfModule module) {
        return Preconditions.checkNotNull(module.getAnalyticsProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Provider<TransportFactory> get() {
        return provideAnalyticsProvider(this.module);
    }
}
