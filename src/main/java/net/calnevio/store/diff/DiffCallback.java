package net.calnevio.store.diff;

/**
 * The steps of a patch request: it is prepared, the merge starts, completes (with its cost in ms) or fails, and
 * at the end every step of the request is done.
 */
public interface DiffCallback {

    /** Before the request is sent; only passed on. */
    default void onPrepare(DiffRequest request) {
    }

    void onStartDiff(DiffRequest request);

    void onDiffCompleted(DiffRequest request, long costMillis);

    void onDiffFailed(DiffRequest request, ErrorInfo errorInfo);

    default void onAllCompleted(DiffRequest request) {
    }
}
