/*
 * Gathers view ids used in this package under short constant names, with no state and no
 * instances. A layout id that is renamed or removed breaks compilation here rather than at the
 * view lookup.
 */
package download;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class IdRes {

    private IdRes() {
    }

    /**
     * tv_title and icon hold the same ids as the DownloadEngine fields of those names, so code can
     * use either class for them.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int recycler_view = R.id.recycler_view;
    public static final int root = R.id.root;
    public static final int tv_more = R.id.tv_more;
    public static final int iv_more = R.id.iv_more;
    public static final int view_line = R.id.view_line;
    public static final int tv_rate = R.id.tv_rate;
    public static final int tv_download_size = R.id.tv_download_size;
    public static final int ll_rate_and_download_size = R.id.ll_rate_and_download_size;
    public static final int iv_icon = R.id.iv_icon;
    public static final int tv_play = R.id.tv_play;
    public static final int tv_tags = R.id.tv_tags;
    public static final int iv_zip = R.id.iv_zip;
    public static final int first = R.id.first;
    public static final int second = R.id.second;
    public static final int three = R.id.three;
    public static final int icon = R.id.icon;
    public static final int iv_num_icon = R.id.iv_num_icon;
    public static final int tv_num = R.id.tv_num;
    public static final int percent = R.id.percent;
    public static final int banner = R.id.banner;
    public static final int tv_name = R.id.tv_name;
    public static final int ll_bottom_root = R.id.ll_bottom_root;
    public static final int ll_download_info = R.id.ll_download_info;
    public static final int tv_zip_size = R.id.tv_zip_size;
    public static final int view_exit = R.id.view_exit;
    public static final int view_shortcut = R.id.view_shortcut;
    public static final int view_shortcut_bg = R.id.view_shortcut_bg;
    public static final int iv_shortcut = R.id.iv_shortcut;
    public static final int tv_shortcut = R.id.tv_shortcut;
    public static final int view_download = R.id.view_download;
    public static final int view_download_bg = R.id.view_download_bg;
    public static final int iv_download = R.id.iv_download;
    public static final int tv_download = R.id.tv_download;
    public static final int v_bg = R.id.v_bg;
    public static final int v_down = R.id.v_down;
    public static final int fl_icon_bg = R.id.fl_icon_bg;
    public static final int progress = R.id.progress;
    public static final int connect_net_guide_view = R.id.connect_net_guide_view;
    public static final int rv_recommend_content = R.id.rv_recommend_content;
    public static final int view_status_bar = R.id.view_status_bar;
    public static final int tv_game_name = R.id.tv_game_name;
    public static final int tv_play_now = R.id.tv_play_now;
    public static final int iv_close = R.id.iv_close;
    public static final int tv_zip_tag = R.id.tv_zip_tag;
    public static final int tool_bar = R.id.tool_bar;
    public static final int tv_btn = R.id.tv_btn;
    public static final int tv_coupon_value = R.id.tv_coupon_value;
    public static final int tv_tip_content = R.id.tv_tip_content;
    public static final int v_progress = R.id.v_progress;
}
