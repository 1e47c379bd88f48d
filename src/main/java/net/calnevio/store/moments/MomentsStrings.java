/*
 * Gives the moments code one place to find the ids of the strings it shows, each copied from
 * R.string, so a missing string fails the build here. Field names keep the resource's own spelling
 * except REPLY_TO, the upper-case form of reply_to. The class holds ids only; the text is resolved
 * by callers through a Context or Resources.
 */
package net.calnevio.store.moments;

import net.calnevio.store.R;

/** The strings this part's code names, as their R values. */
public final class MomentsStrings {
    public static final int REPLY_TO = R.string.reply_to;
    public static final int commentDetailTitle = R.string.commentDetailTitle;
    public static final int empty_content = R.string.empty_content;
    public static final int errorButtonText = R.string.errorButtonText;
    /**
     * errorToast with errorButtonText and failToast with failButtonText are two separate pairs of
     * resources; which pair a screen shows is up to its caller.
     */
    public static final int errorToast = R.string.errorToast;
    public static final int failButtonText = R.string.failButtonText;
    public static final int failToast = R.string.failToast;
    public static final int image_size_limited = R.string.image_size_limited;
    public static final int joinFailText = R.string.joinFailText;
    public static final int limitToast = R.string.limitToast;
    public static final int loadErrorTip = R.string.loadErrorTip;
    public static final int load_failed = R.string.load_failed;
    public static final int loading = R.string.loading;
    public static final int moments_detail_title = R.string.moments_detail_title;
    public static final int moments_message_title = R.string.moments_message_title;
    public static final int my_forum_title = R.string.my_forum_title;
    public static final int my_posts_title = R.string.my_posts_title;
    public static final int networkErrorTip = R.string.networkErrorTip;
    /**
     * network_error, network_unavailable, no_network and networkErrorTip above are four distinct
     * ids, so changing the text of one leaves the others unchanged.
     */
    public static final int network_error = R.string.network_error;
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int no_network = R.string.no_network;
    public static final int publish_network_error = R.string.publish_network_error;
    public static final int publish_title = R.string.publish_title;
    public static final int publish_title_draft = R.string.publish_title_draft;
    public static final int refresh_failed = R.string.refresh_failed;
    /**
     * refresh_succeeded and refresh_success are distinct resources despite their close names, so
     * switching a caller from one to the other may change the text shown.
     */
    public static final int refresh_succeeded = R.string.refresh_succeeded;
    public static final int refresh_success = R.string.refresh_success;
    public static final int report_failed = R.string.report_failed;
    public static final int report_success = R.string.report_success;
    public static final int report_title = R.string.report_title;
    public static final int request_failed = R.string.request_failed;
    public static final int shelfOffToast = R.string.shelfOffToast;
    public static final int submitting = R.string.submitting;
    public static final int tab_comments = R.string.tab_comments;
    public static final int tab_fans = R.string.tab_fans;
    public static final int tab_game_dynamics = R.string.tab_game_dynamics;
    public static final int tab_games_forum = R.string.tab_games_forum;
    public static final int tab_likes = R.string.tab_likes;
    public static final int tab_posts = R.string.tab_posts;
    public static final int tab_users = R.string.tab_users;
    public static final int text_too_long = R.string.text_too_long;
    public static final int upload_in_progress = R.string.upload_in_progress;

    /**
     * Private, so the class is never instantiated; it only carries constants.
     */
    private MomentsStrings() {
    }
}
