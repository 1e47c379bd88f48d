package net.calnevio.store.util.lifecycle;

/**
 * Work run by AppLifecycle when the app goes to the background or comes to the front. delayMs is
 * the wait after the switch before it runs; a negative value runs it at once.
 */
public abstract class BackFrontGroundTask implements Runnable {
    public final long delayMs;

    public BackFrontGroundTask(long delayMs) {
        this.delayMs = delayMs;
    }
}
