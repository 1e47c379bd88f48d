package net.calnevio.store.moments.bean;

/** Whether a comment was accepted. */
public class CommentResult {
    public final boolean success;

    public CommentResult(boolean success) {
        this.success = success;
    }
}
