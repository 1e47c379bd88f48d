/*
 * Dagger factory for ConfigResolver. Each get() asks the module, which returns
 * ConfigResolver.getInstance(), and a null result throws NullPointerException.
 */
package app.perf;

import com.google.firebase.perf.config.ConfigResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PerfConfigFactory implements Factory<ConfigResolver> {
    private final PerfModule module;

    public PerfConfigFactory(PerfModule module) {
        this.module = module;
    }

    public static PerfConfigFactory create(PerfModule module) {
        return new PerfConfigFactory(module);
    }

    public static ConfigResolver providePerfConfig(PerfModule module) {
        return Preconditions.checkNotNull(module.getPerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ConfigResolver get() {
        return providePerfConfig(module);
    }
}
