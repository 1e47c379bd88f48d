/*
 * Dagger factory for the FirebaseApp held by a PerfModule. get() delegates to provideApp, which
 * rejects a null app with NullPointerException.
 */
package app.perf;

import com.google.firebase.FirebaseApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<FirebaseApp> {
    private final PerfModule module;

    public AppFactory(PerfModule module) {
        this.module = module;
    }

    public static AppFactory create(PerfModule module) {
        return new AppFactory(module);
    }

    public static FirebaseApp provideApp(PerfModule module) {
        return Preconditions.checkNotNull(module.getApp(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseApp get() {
        return provideApp(this.module);
    }
}
