package sonic;

import com.tencent.sonic.sdk.SonicSessionConfig;

/**
 * Makes the builder of a Sonic session's settings (as {@link SessionConfigs#builder()}).
 */
public final class PCTaskDelegate {
    private PCTaskDelegate() {
    }

    public static SonicSessionConfig.Builder newBuilder() {
        return SessionConfigs.builder();
    }
}
