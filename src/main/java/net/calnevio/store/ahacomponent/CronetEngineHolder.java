package net.calnevio.store.ahacomponent;

import org.chromium.net.CronetEngine;

import app.context.AppContext;

/**
 * Holds the one Cronet engine of the process. prefetch() builds it off the main thread at start;
 * until then getEngine() answers null and callers fall back to OkHttp alone.
 */
public final class CronetEngineHolder {
    private static final CronetEngineHolder INSTANCE = new CronetEngineHolder();

    private volatile CronetEngine engine;

    public static CronetEngineHolder getInstance() {
        return INSTANCE;
    }

    public CronetEngine getEngine() {
        return engine;
    }

    public synchronized void prefetch() {
        if (engine == null) {
            engine = new CronetEngine.Builder(AppContext.getApplication())
                    .enableQuic(true).enableHttp2(true).enableBrotli(true).build();
        }
    }
}
