/*
 * Stand-in for Google's datatransport TransportFactory, only named as a type by app/perf/PerfModule
 * and app/perf/AnalyticsProviderFactory.
 */
package com.google.android.datatransport;

public interface TransportFactory {
}
