/*
 * Nests reviews under tokens: the body holds IncludeToken groups, each pairing a token with its
 * Review list, and all fields are final.
 */
package net.calnevio.store.bean;

import java.util.List;

public class CommentPostBody {
    public final List<IncludeToken> comments;
    public CommentPostBody(List<IncludeToken> comments) {
        this.comments = comments;
    }

    public static class IncludeToken {
        public final String token;
        public final List<Review> data;

        public IncludeToken(String token, List<Review> data) {
            this.token = token;
            this.data = data;
        }
    }

    public static class Review {
        public final int commentId;
        public final int gameId;
        public final String content;
        public final String rate;

        /**
         * The three-argument form passes 0 as commentId to the four-argument constructor, e.g.
         * Review(7, text, rate) yields commentId 0.
         */
        public Review(int gameId,String content,String rate){
            this(gameId,content,rate,0);
        }
        public Review(int gameId,String content,String rate,int commentId){
            this.gameId = gameId;
            this.content = content;
            this.rate = rate;
            this.commentId = commentId;
        }
    }
}
