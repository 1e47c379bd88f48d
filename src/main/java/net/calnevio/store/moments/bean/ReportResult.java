package net.calnevio.store.moments.bean;

/** The outcome of deleting a comment (type 2) or a reply (type 3) from the comment page. */
public class ReportResult {
    public final boolean success;
    public final DeleteBody body;

    public ReportResult(boolean success, DeleteBody body) {
        this.success = success;
        this.body = body;
    }
}
