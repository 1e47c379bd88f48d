/*
 * Response holding only a timestamp for a posted comment.
 */
package net.calnevio.store.bean;

public class PostCommentResponse {

    public long timestamp;
}
