/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task, used by
 * net/calnevio/store/config/FirebaseConfigSyncer and net/calnevio/store/base/TheApplication through
 * the Firebase and Play services stand-ins. Tasks here are complete when handed out; a listener is
 * called on the main thread, as the real one is.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
