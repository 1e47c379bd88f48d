/*
 * Holds an enabled flag set through a chained setter, and builds a Sonic session config from a
 * fresh builder obtained from SessionConfigs.
 */
package sonic;

import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * Settings of a Sonic session to pre-create.
 */
public final class SessionConfigBuilder {
    private boolean enabled;

    private SessionConfigBuilder() {
    }

    public static SessionConfigBuilder create() {
        return new SessionConfigBuilder();
    }

    public SessionConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public SonicSessionConfig build() {
        return SessionConfigs.builder().build();
    }
}
