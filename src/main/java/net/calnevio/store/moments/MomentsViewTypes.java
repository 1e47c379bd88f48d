/*
 * Each constant is an R.layout id, so the values are distinct from each other and from every other
 * resource id in the app. This lets them serve as view-type keys without a separately kept
 * numbering. Their numbers can change between builds, so they should be compared in memory and
 * never stored.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The view types (item layouts) this part's code names, as their R values. */
public final class MomentsViewTypes {
    /**
     * Field names are the layout names in upper case; for example, CHALLENGE_BOTTOM is
     * challenge_bottom, and the same holds for every field below.
     */
    public static final int CHALLENGE_BOTTOM = R.layout.challenge_bottom;
    public static final int CHALLENGE_RANK_ITEM = R.layout.challenge_rank_item;
    public static final int CHALLENGE_TOP = R.layout.challenge_top;
    public static final int COMMENTS_NUM = R.layout.comments_num;
    public static final int COMMENT_DETAIL = R.layout.comment_detail;
    public static final int FORUM_ITEM = R.layout.forum_item;
    public static final int FORUM_RECENT_ITEM = R.layout.forum_recent_item;
    public static final int GROUP_DETAIL_TOP = R.layout.group_detail_top;
    public static final int GROUP_POST_ITEM = R.layout.group_post_item;
    public static final int HOME_PAGE_POST_ITEM = R.layout.home_page_post_item;
    public static final int HOME_PAGE_USER_INFO = R.layout.home_page_user_info;
    public static final int MOMENTS_FANS = R.layout.moments_fans;
    /**
     * MOMENTS_FORUM_ITEM and FORUM_ITEM point to different layouts, as do POST_ITEM and
     * POST_WHITE_BG_ITEM, so swapping one for its neighbour changes which layout an item inflates.
     */
    public static final int MOMENTS_FORUM_ITEM = R.layout.moments_forum_item;
    public static final int MOMENTS_GAME_DYNAMICS = R.layout.moments_game_dynamics;
    public static final int MOMENTS_MESSAGE = R.layout.moments_message;
    public static final int MOMENTS_POST_GAME = R.layout.moments_post_game;
    public static final int MOMENTS_POST_GAME_MORE = R.layout.moments_post_game_more;
    public static final int MOMENTS_PUBLISH_CHALLENGE = R.layout.moments_publish_challenge;
    public static final int MOMENTS_PUBLISH_EDIT = R.layout.moments_publish_edit;
    public static final int MOMENTS_PUBLISH_GAME = R.layout.moments_publish_game;
    public static final int MOMENTS_PUBLISH_PICTURE = R.layout.moments_publish_picture;
    /**
     * MOMENTS_PUBLISH_PICTURE_CONTAINER is a separate layout from MOMENTS_PUBLISH_PICTURE, with
     * its own id.
     */
    public static final int MOMENTS_PUBLISH_PICTURE_CONTAINER = R.layout.moments_publish_picture_container;
    public static final int MOMENTS_TAB = R.layout.moments_tab;
    public static final int MOMENTS_TAB_TOP = R.layout.moments_tab_top;
    public static final int MOMENTS_UN_LOGIN = R.layout.moments_un_login;
    public static final int POST_COMMENT = R.layout.post_comment;
    public static final int POST_IMAGE = R.layout.post_image;
    public static final int POST_ITEM = R.layout.post_item;
    public static final int POST_WHITE_BG_ITEM = R.layout.post_white_bg_item;
    public static final int RECOMMEND_GROUPS_ITEM = R.layout.recommend_groups_item;
    public static final int REPLY_COMMENT = R.layout.reply_comment;
    public static final int SELECT_GROUP = R.layout.select_group;

    /**
     * Private constructor; the class only carries constants.
     */
    private MomentsViewTypes() {
    }
}
