/*
 * Stand-in for Firebase Installations' FirebaseInstallationsApi, only held as a type by
 * app/perf/PerfModule and app/perf/InstallationsFactory.
 */
package com.google.firebase.installations;

public interface FirebaseInstallationsApi {
}
