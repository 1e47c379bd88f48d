/*
 * Holds the Firebase objects that the performance factories in this package read. Four of them are
 * fixed at construction, while ConfigResolver, RemoteConfigManager and SessionManager are fetched
 * from each class's getInstance() on every call. The getters are package-private, so only code in
 * this package can call them.
 */
package app.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class PerfModule {
    private final FirebaseApp app;
    private final FirebaseInstallationsApi installations;
    private final Provider<RemoteConfigComponent> remoteConfigProvider;
    private final Provider<TransportFactory> analyticsProvider;

    /**
     * The arguments are stored as given and none is checked here, so a null shows up only when a
     * factory's checkNotNull reads it.
     */
    public PerfModule(FirebaseApp app, FirebaseInstallationsApi installations,
            Provider<RemoteConfigComponent> remoteConfigProvider, Provider<TransportFactory> analyticsProvider) {
        this.app = app;
        this.installations = installations;
        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
    }

    ConfigResolver getPerfConfig() {
        return ConfigResolver.getInstance();
    }

    FirebaseApp getApp() {
        return this.app;
    }

    FirebaseInstallationsApi getInstallations() {
        return this.installations;
    }

    Provider<RemoteConfigComponent> getRemoteConfigProvider() {
        return this.remoteConfigProvider;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    Provider<TransportFactory> getAnalyticsProvider() {
        return this.analyticsProvider;
    }
}
