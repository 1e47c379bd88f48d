/*
 * Stand-in for com.google.firebase.FirebaseApp, only held as a type by app/perf/PerfModule and
 * app/perf/AppFactory.
 */
package com.google.firebase;

public class FirebaseApp {
}
