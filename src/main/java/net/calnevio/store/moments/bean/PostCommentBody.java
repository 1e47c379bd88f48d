/*
 * Request body for a comment: postId is set for a comment on a post, and commentId for a reply to
 * a comment.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class PostCommentBody {
    public final String postId;
    public final String commentId;

    public final String content;

    /**
     * Arguments run commentId, content, postId, unlike the field order; each factory passes null
     * for the id it does not use.
     */
    public PostCommentBody(String commentId, String content, String postId) {
        this.commentId = commentId;
        this.content = content;
        this.postId = postId;
    }


    public static PostCommentBody createPostCommentBody(String postId, String content) {
        return new PostCommentBody(null, content, postId);
    }

    public static PostCommentBody createReplyCommentBody(String commentId, String content) {
        return new PostCommentBody(commentId, content, null);
    }
}
