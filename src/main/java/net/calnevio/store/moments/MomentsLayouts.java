/*
 * Holds the layout ids of the moments screens and views, copied from R.layout, so screens refer to
 * their layouts through one class.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The layouts this part's code names, as their R values. */
public final class MomentsLayouts {
    public static final int COMMENT_POST_LAYOUT = R.layout.comment_post_layout;
    public static final int LIKE_VIEW = R.layout.like_view;
    public static final int activity_moments_detail = R.layout.activity_moments_detail;
    public static final int activity_moments_message = R.layout.activity_moments_message;
    public static final int activity_moments_publish = R.layout.activity_moments_publish;
    public static final int activity_moments_topic_list = R.layout.activity_moments_topic_list;
    public static final int activity_my_forum = R.layout.activity_my_forum;
    public static final int activity_my_moments = R.layout.activity_my_moments;
    public static final int activity_my_posts = R.layout.activity_my_posts;
    public static final int activity_report = R.layout.activity_report;
    public static final int activity_user_homepage = R.layout.activity_user_homepage;
    /**
     * These two fields use camel case but point to the snake-case resources comment_detail_layout
     * and group_detail_layout.
     */
    public static final int commentDetailLayout = R.layout.comment_detail_layout;
    public static final int groupDetailLayout = R.layout.group_detail_layout;

    /**
     * Private constructor; the class only carries constants.
     */
    private MomentsLayouts() {
    }
}
