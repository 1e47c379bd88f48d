/*
 * Dagger factory that exposes the module's Provider of RemoteConfigComponent. The provider is
 * returned as it is, without calling it, and both get() and the static provide method reject a
 * null provider.
 */
package app.perf;

import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RemoteConfigProviderFactory implements Factory<Provider<RemoteConfigComponent>> {
    private final PerfModule module;

    public RemoteConfigProviderFactory(PerfModule module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static Provider<RemoteConfigComponent> provideRemoteConfigProvider(PerfModule module) {
        return Preconditions.checkNotNull(module.getRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Provider<RemoteConfigComponent> get() {
        return provideRemoteConfigProvider(this.module);
    }
}
