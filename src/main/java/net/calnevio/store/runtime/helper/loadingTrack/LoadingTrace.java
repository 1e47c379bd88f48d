/*
 * Static helpers that key trace sessions by an int turned into a string and pass each call to the
 * shared registry. startTrace replaces any session already stored under the same key.
 */
package net.calnevio.store.runtime.helper.loadingTrack;

public class LoadingTrace {
    public static void startTrace(int key, long startTime) {
        LoadingTraceRegistry.getInstance().startSession(String.valueOf(key), startTime);
    }

    public static Path getPath(int key) {
        TraceSession session = getSession(key);
        // Null when no session is stored for the key, for example after its path has flushed.
        return session != null ? session.getPath() : null;
    }

    public static TraceSession getSession(int key) {
        return LoadingTraceRegistry.getInstance()
                .getSession(String.valueOf(key));
    }
}
