/*
 * Stand-in for Firebase Performance's SessionManager, obtained by app/perf/PerfModule.
 */
package com.google.firebase.perf.session;

public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
