/*
 * Describes one list request: initial load or not, start position, item count and refresh flag,
 * all final. params is the only mutable field, set after construction and included in toString.
 */
package net.calnevio.store.bean;

public class RequestParams {
    public final boolean init;
    public final int startPosition;
    public final int requestCount;
    public final boolean refresh;
    /**
     * May stay null; toString then prints "params=null".
     */
    public Object params;

    public RequestParams(boolean init, int startPosition, int requestCount, boolean refresh) {
        this.init = init;
        this.startPosition = startPosition;
        this.requestCount = requestCount;
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        return "RequestParams{" +
                "init=" + init +
                ", startPosition=" + startPosition +
                ", requestCount=" + requestCount +
                ", refresh=" + refresh +
                ", params=" + params +
                '}';
    }
}
