/*
 * Dagger factory that returns the module's FirebaseInstallationsApi on each get().
 * provideInstallations can also be called statically, and it throws NullPointerException when the
 * module holds null.
 */
package app.perf;

import com.google.firebase.installations.FirebaseInstallationsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InstallationsFactory implements Factory<FirebaseInstallationsApi> {
    private final PerfModule module;

    public InstallationsFactory(PerfModule module) {
        this.module = module;
    }

    public static InstallationsFactory create(PerfModule module) {
        return new InstallationsFactory(module);
    }

    public static FirebaseInstallationsApi provideInstallations(PerfModule module) {
        return Preconditions.checkNotNull(module.getInstallations(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FirebaseInstallationsApi get() {
        return provideInstallations(this.module);
    }
}
