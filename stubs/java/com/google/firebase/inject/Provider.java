/*
 * Stand-in for Firebase's com.google.firebase.inject.Provider, a lazy value named by app/perf.
 */
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
