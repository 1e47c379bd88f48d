package net.calnevio.store.moments.bean;

import java.util.Objects;

/**
 * Where a comment typed in the post view goes: a post ({@code post} true, {@code id} the post id)
 * or a comment to reply to ({@code id} the comment id), with the name shown as "reply to".
 */
public class CommentTarget {
    public final String id;
    public final String replyName;
    public final boolean post;

    public CommentTarget(String id, String replyName, boolean post) {
        this.id = id;
        this.replyName = replyName;
        this.post = post;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommentTarget)) return false;
        CommentTarget that = (CommentTarget) o;
        return post == that.post && Objects.equals(id, that.id) && Objects.equals(replyName, that.replyName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, replyName, post);
    }
}
