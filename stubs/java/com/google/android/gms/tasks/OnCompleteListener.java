/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener, implemented by
 * net/calnevio/store/config/FirebaseConfigSyncer and a lambda in TheApplication.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
