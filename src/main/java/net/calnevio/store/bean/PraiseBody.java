package net.calnevio.store.bean;

import java.util.List;

/**
 * Praises are grouped by token, and each IncludeToken lists the comment ids sent with that token.
 */
public class PraiseBody {

    public final List<IncludeToken> praises;

    public PraiseBody(List<IncludeToken> praises) {
        this.praises = praises;
    }

    public static class IncludeToken {

        public final String token;
        public final List<CommentId> data;

        public IncludeToken(String token, List<CommentId> data) {
            this.token = token;
            this.data = data;
        }
    }

    public static class CommentId {

        public final int commentId;

        public CommentId(int commentId) {
            this.commentId = commentId;
        }
    }
}
