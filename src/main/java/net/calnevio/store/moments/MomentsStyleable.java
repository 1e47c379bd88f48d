/*
 * Exposes the FollowButton and JoinGroupButton styleables under constant names, for use with
 * obtainStyledAttributes and the TypedArray getters.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The styleables of FollowButton and JoinGroupButton and their attribute indexes, as their R values. */
public final class MomentsStyleable {
    /**
     * FOLLOW_BUTTON is the array of attribute ids passed to obtainStyledAttributes. The int
     * constants after it are indexes into the TypedArray that call returns, not resource ids, and
     * they only fit that array.
     */
    public static final int[] FOLLOW_BUTTON = R.styleable.FollowButton;
    public static final int BORDER_WIDTH = R.styleable.FollowButton_border_width;
    public static final int MAX_SIZE = R.styleable.FollowButton_max_size;
    public static final int UNUSED_DIMEN = R.styleable.FollowButton_unused_dimen;
    public static final int MIN_WIDTH = R.styleable.FollowButton_min_width;
    public static final int MIN_HEIGHT = R.styleable.FollowButton_min_height;
    public static final int FOLLOW_COLOR = R.styleable.FollowButton_follow_color;
    public static final int NOT_FOLLOW_COLOR = R.styleable.FollowButton_not_follow_color;
    public static final int STATE = R.styleable.FollowButton_state;
    public static final int IS_BOLD = R.styleable.FollowButton_is_bold;
    public static final int IS_ROUNDED = R.styleable.FollowButton_is_rounded;
    public static final int IS_COMPACT = R.styleable.FollowButton_is_compact;
    /**
     * The JOIN_ indexes likewise belong to the TypedArray obtained with JOIN_GROUP_BUTTON; a
     * FollowButton index used there would read a different attribute or run past the end.
     */
    public static final int[] JOIN_GROUP_BUTTON = R.styleable.JoinGroupButton;
    public static final int JOIN_BORDER_WIDTH = R.styleable.JoinGroupButton_join_border_width;
    public static final int JOIN_MAX_SIZE = R.styleable.JoinGroupButton_join_max_size;
    public static final int JOIN_COLOR = R.styleable.JoinGroupButton_join_color;
    public static final int JOIN_SHOW_BORDER = R.styleable.JoinGroupButton_join_show_border;
    public static final int JOIN_SHOW_SHADOW = R.styleable.JoinGroupButton_join_show_shadow;

    private MomentsStyleable() {
    }
}
