/*
 * Response that carries the id of a created comment.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class PostCommentResponse {
    public String commentId;
}
