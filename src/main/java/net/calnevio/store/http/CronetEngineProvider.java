package net.calnevio.store.http;

import org.chromium.net.CronetEngine;

/**
 * Answers the process's Cronet engine, or null while it is not built yet.
 */
public interface CronetEngineProvider {
    CronetEngine getEngine();
}
