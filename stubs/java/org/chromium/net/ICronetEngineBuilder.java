/*
 * Stand-in for Cronet's ICronetEngineBuilder, the builder delegate (CronetEngine.Builder.mBuilderDelegate)
 * that app/melrinix/StaleDnsCronetBuilder.kt hands experimental options to. It only keeps the settings.
 */
package org.chromium.net;

import java.util.ArrayList;
import java.util.List;

public class ICronetEngineBuilder {
    String userAgent;
    String storagePath;
    boolean quic;
    boolean http2 = true;
    boolean brotli;
    int httpCacheMode;
    long httpCacheMaxSize;
    int threadPriority;
    DnsOptions dnsOptions;
    String experimentalOptions;
    final List<String> quicHints = new ArrayList<>();
    final List<String> pinnedHosts = new ArrayList<>();

    public ICronetEngineBuilder setExperimentalOptions(String options) {
        this.experimentalOptions = options;
        return this;
    }
}
