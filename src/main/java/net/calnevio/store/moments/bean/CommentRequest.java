package net.calnevio.store.moments.bean;

/** A reply to send from the comment page: to the comment {@code id}, or to a post when {@code post}. */
public class CommentRequest extends CommentTarget {
    public CommentRequest(String id, String replyName, boolean post) {
        super(id, replyName, post);
    }
}
