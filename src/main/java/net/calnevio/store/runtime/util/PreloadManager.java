package net.calnevio.store.runtime.util;

import net.calnevio.store.runtime.RuntimeManager;
import net.calnevio.store.thread.ThreadUtils;

/** Makes the quick-game runtime ready (and reads its installed core) off the main thread, once. */
public final class PreloadManager {
    private static final PreloadManager instance = new PreloadManager();
    private boolean started;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        ThreadUtils.execute(RuntimeManager::getRuntime);
    }
}
