/*
 * Stand-in for Tencent VasSonic's SonicEngine, used by net/calnevio/store/view/activity/H5Activity,
 * H5HalfActivity and net/calnevio/store/widget/SonicPreLoad. Sonic would fetch and cache a page
 * ahead of the WebView; here nothing is fetched: a session holds no preloaded page, so the activity
 * hands the URL on to its plain WebView.
 */
package com.tencent.sonic.sdk;

import java.util.HashSet;
import java.util.Set;

public class SonicEngine {
    private static SonicEngine instance;

    private final SonicRuntime runtime;
    private final SonicConfig config;
    private final Set<String> preCreated = new HashSet<>();

    private SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
        this.config = config;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime, config);
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    /** Registers the URL for a later session; false if it already is. Nothing is downloaded. */
    public synchronized boolean preCreateSession(String url, SonicSessionConfig sessionConfig) {
        return preCreated.add(url);
    }

    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        preCreated.remove(url);
        return new SonicSession(url, sessionConfig);
    }
}
