package net.calnevio.store.ahacomponent.bean;

/**
 * The item a list shows while it loads or after loading failed; retryRunnable (may be null) loads
 * again when the user taps retry.
 */
public class LoadStatusInfo {

    public final Runnable retryRunnable;

    public LoadStatusInfo(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }
}
