package net.calnevio.store.moments;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class MomentsIds {

    private MomentsIds() {
    }

    public static final int detail_toolbar = R.id.detail_toolbar;
    public static final int empty_view = R.id.empty_view;
    public static final int detail_recycler_view = R.id.detail_recycler_view;
    public static final int comment_post_view = R.id.comment_post_view;
    public static final int loading_view = R.id.loading_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int report_edit = R.id.report_edit;
    public static final int toolbar = R.id.toolbar;
    public static final int report_scroll = R.id.report_scroll;
    public static final int report_reason_group = R.id.report_reason_group;
    public static final int report_submit = R.id.report_submit;
    public static final int recycler_view = R.id.recycler_view;
    public static final int posts_empty_view = R.id.posts_empty_view;
    public static final int error_view = R.id.error_view;
    public static final int retry_button = R.id.retry_button;
    public static final int publish_button = R.id.publish_button;
    public static final int publish_recycler_view = R.id.publish_recycler_view;
    public static final int publish_toolbar = R.id.publish_toolbar;
    public static final int empty_action = R.id.empty_action;
    public static final int forum_toolbar = R.id.forum_toolbar;
    public static final int tab_layout = R.id.tab_layout;
    public static final int view_pager = R.id.view_pager;
    public static final int fragment_container = R.id.fragment_container;
    public static final int homepage_toolbar = R.id.homepage_toolbar;
    public static final int appbar = R.id.appbar;
    public static final int toolbar_title = R.id.toolbar_title;
    public static final int error_container = R.id.error_container;
    public static final int loading_container = R.id.loading_container;
    public static final int back_icon = R.id.back_icon;
    public static final int status = R.id.status;
    public static final int follow_btn = R.id.follow_btn;
    public static final int homepage_follow = R.id.homepage_follow;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    public static final int feed_recycler_view = R.id.feed_recycler_view;
    public static final int loadingView = R.id.loadingView;
    public static final int emptyView = R.id.emptyView;
    public static final int errorLayout = R.id.errorLayout;
    public static final int retryButton = R.id.retryButton;
    public static final int postView = R.id.postView;
    public static final int commentList = R.id.commentList;
    public static final int groupToolbar = R.id.groupToolbar;
    public static final int postButton = R.id.postButton;
    public static final int headerView = R.id.headerView;
    public static final int contentContainer = R.id.contentContainer;
    public static final int appBar = R.id.appBar;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int content_text = R.id.content_text;
    public static final int web_container = R.id.web_container;
    public static final int time_text = R.id.time_text;
    public static final int comment_count_text = R.id.comment_count_text;
    public static final int like_view = R.id.like_view;
    public static final int comment_button = R.id.comment_button;
    public static final int comment_idle_view = R.id.comment_idle_view;
    public static final int comment_idle_avatar = R.id.comment_idle_avatar;
    public static final int comment_idle_hint = R.id.comment_idle_hint;
    public static final int game_list = R.id.game_list;
    public static final int challenge_bottom = R.id.challenge_bottom;
    public static final int challenge_top = R.id.challenge_top;
    public static final int first_rank_mark = R.id.first_rank_mark;
    public static final int first_avatar = R.id.first_avatar;
    public static final int first_name = R.id.first_name;
    public static final int first_score = R.id.first_score;
    public static final int game_icon = R.id.game_icon;
    public static final int first_crown = R.id.first_crown;
    public static final int second_rank_mark = R.id.second_rank_mark;
    public static final int second_avatar = R.id.second_avatar;
    public static final int second_name = R.id.second_name;
    public static final int second_score = R.id.second_score;
    public static final int second_crown = R.id.second_crown;
    public static final int third_rank_mark = R.id.third_rank_mark;
    public static final int third_avatar = R.id.third_avatar;
    public static final int third_name = R.id.third_name;
    public static final int third_score = R.id.third_score;
    public static final int third_crown = R.id.third_crown;
    public static final int first_rank_hint = R.id.first_rank_hint;
    public static final int second_rank_hint = R.id.second_rank_hint;
    public static final int third_rank_hint = R.id.third_rank_hint;
    public static final int header_game_icon = R.id.header_game_icon;
    public static final int header_game_name = R.id.header_game_name;
    public static final int header_chevron = R.id.header_chevron;
    public static final int challenge_rank_text = R.id.challenge_rank_text;
    public static final int challenge_label = R.id.challenge_label;
    public static final int challenge_avatar = R.id.challenge_avatar;
    public static final int challenge_name = R.id.challenge_name;
    public static final int challenge_badge = R.id.challenge_badge;
    public static final int challenge_score = R.id.challenge_score;
    public static final int challenge_arrow = R.id.challenge_arrow;
    public static final int rank_list = R.id.rank_list;
    public static final int second_self_anim = R.id.second_self_anim;
    public static final int first_self_anim = R.id.first_self_anim;
    public static final int third_self_anim = R.id.third_self_anim;
    public static final int gallery_list = R.id.gallery_list;
    public static final int ICON_VIEW = R.id.ICON_VIEW;
    public static final int COUNT_VIEW = R.id.COUNT_VIEW;
    public static final int EDIT_TEXT = R.id.EDIT_TEXT;
    public static final int POST_IMAGE = R.id.POST_IMAGE;
}
