/*
 * Groups a rating, a nested comment list and a separate my list.
 */
package net.calnevio.store.bean;

import java.util.List;

public class CommentResponse {
    public AppRate rate;
    public CommentList comments;
    public List<CommentWrap> my;

    public static class CommentList {
        public List<CommentWrap> list;
    }
}
