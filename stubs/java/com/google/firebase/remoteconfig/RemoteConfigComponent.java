/*
 * Stand-in for Firebase's RemoteConfigComponent, only named as a type by app/perf/PerfModule and
 * app/perf/RemoteConfigProviderFactory.
 */
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
}
