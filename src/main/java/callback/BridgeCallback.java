package callback;

/**
 * Sends a bridge method's result back to the page. {@code keepCallback} keeps the callback for
 * further results (for example a listener the page registered).
 */
public interface BridgeCallback {

    void onResult(Object result, boolean keepCallback);

    default void complete(Object result, boolean keepCallback) {
        onResult(result, keepCallback);
    }
}
