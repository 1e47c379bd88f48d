package sonic;

import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * Makes the builder of a Sonic session's settings.
 */
public final class SessionConfigs {
    private SessionConfigs() {
    }

    public static SonicSessionConfig.Builder builder() {
        return new SonicSessionConfig.Builder();
    }
}
