/*
 * Exposes view ids read from R.id for findViewById lookups. R.id is one pool shared by all
 * layouts, so a constant finds its view in whichever inflated layout declares that id.
 */
package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ViewIds {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }

    /**
     * Adding a constant needs an android:id of that name in some resource XML, or R.id lacks the
     * field and the class does not compile.
     */
    public static final int iv_back = R.id.iv_back;
    public static final int tv_make_sure_email = R.id.tv_make_sure_email;
    public static final int tv_error_code = R.id.tv_error_code;
    public static final int sms_code_input_view = R.id.sms_code_input_view;
    public static final int tv_sms_op = R.id.tv_sms_op;
    public static final int google_layout = R.id.google_layout;
    public static final int cancel_button = R.id.cancel_button;
    /**
     * loading_progress and loading_progress_last_login below are different ids, so each finds only
     * the view declared with it.
     */
    public static final int loading_progress = R.id.loading_progress;
    public static final int v_mask = R.id.v_mask;
    public static final int tv_select = R.id.tv_select;
    /**
     * rv_list and recycler_view further down are distinct ids, so a view declared with one is not
     * found through the other.
     */
    public static final int rv_list = R.id.rv_list;
    public static final int iv_random = R.id.iv_random;
    public static final int tv_nick_name_error = R.id.tv_nick_name_error;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int et_name = R.id.et_name;
    public static final int tv_gender = R.id.tv_gender;
    public static final int tv_birth = R.id.tv_birth;
    public static final int tv_done = R.id.tv_done;
    public static final int bt_login_email = R.id.bt_login_email;
    public static final int text_input_edit_text = R.id.text_input_edit_text;
    public static final int tv_error_message = R.id.tv_error_message;
    public static final int iv_protocol_check = R.id.iv_protocol_check;
    public static final int fl_protocol = R.id.fl_protocol;
    public static final int tv_protocol = R.id.tv_protocol;
    public static final int loading_progress_last_login = R.id.loading_progress_last_login;
    public static final int rl_last_login = R.id.rl_last_login;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_email = R.id.tv_email;
    public static final int v_bg = R.id.v_bg;
    public static final int v_login_email = R.id.v_login_email;
    public static final int ll_login_google = R.id.ll_login_google;
    public static final int tv_positive = R.id.tv_positive;
    public static final int tv_negative = R.id.tv_negative;
    public static final int number_picker = R.id.number_picker;
    /**
     * tv_title also appears in IdResources and reads the same R.id field, so the two constants are
     * equal. The same holds for pc_status_button, tv_task_coin, v_progress_bg, iv_node, tv_points
     * and iv_left.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int tv_content = R.id.tv_content;
    public static final int user_record_logo_img = R.id.user_record_logo_img;
    public static final int user_record_close_img = R.id.user_record_close_img;
    public static final int user_record_btn = R.id.user_record_btn;
    public static final int iv_check = R.id.iv_check;
    public static final int iv_selected_bg = R.id.iv_selected_bg;
    public static final int iv_title = R.id.iv_title;
    public static final int iv_h5_tag = R.id.iv_h5_tag;
    public static final int line = R.id.line;
    public static final int game_icon = R.id.game_icon;
    public static final int iv_zip = R.id.iv_zip;
    public static final int vs_stub = R.id.vs_stub;
    public static final int bt_coupon = R.id.bt_coupon;
    public static final int pc_tip_view = R.id.pc_tip_view;
    public static final int iv_get = R.id.iv_get;
    public static final int tv_get = R.id.tv_get;
    public static final int tv_tip_content = R.id.tv_tip_content;
    public static final int tv_coupon_value = R.id.tv_coupon_value;
    /**
     * findViewById returns null rather than failing when the searched hierarchy lacks the id, so a
     * constant from the wrong layout shows up as a null view.
     */
    public static final int layout_bottom = R.id.layout_bottom;
    public static final int game_name = R.id.game_name;
    public static final int players = R.id.players;
    public static final int big_pic = R.id.big_pic;
    /**
     * Several layouts may declare generic ids such as button, title and back. The view found
     * depends on which hierarchy the lookup runs on, and within one hierarchy it is the first
     * match.
     */
    public static final int button = R.id.button;
    public static final int more_avatar = R.id.more_avatar;
    /**
     * viewPager, indexText, totalText and gifImage are camel case as declared, because R.id keeps
     * the declared spelling.
     */
    public static final int viewPager = R.id.viewPager;
    public static final int indexText = R.id.indexText;
    public static final int totalText = R.id.totalText;
    public static final int gifImage = R.id.gifImage;
    public static final int tv_desc = R.id.tv_desc;
    public static final int iv_icon = R.id.iv_icon;
    public static final int claim_btn = R.id.claim_btn;
    /**
     * fl_container and ll_container further down are different ids.
     */
    public static final int fl_container = R.id.fl_container;
    public static final int view_status_bar = R.id.view_status_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int title = R.id.title;
    public static final int back = R.id.back;
    public static final int iv_ruler = R.id.iv_ruler;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    /**
     * tv_user_total_points here and tv_total_points in IdResources are different ids.
     */
    public static final int tv_user_total_points = R.id.tv_user_total_points;
    public static final int ll_points_detail = R.id.ll_points_detail;
    public static final int ll_btn_mall = R.id.ll_btn_mall;
    public static final int ll_coupon_container = R.id.ll_coupon_container;
    public static final int tv_my_record = R.id.tv_my_record;
    public static final int iv_coupon = R.id.iv_coupon;
    public static final int ll_btn_coupon = R.id.ll_btn_coupon;
    public static final int pc_status_button = R.id.pc_status_button;
    public static final int ll_nodes = R.id.ll_nodes;
    public static final int h_scroll_view = R.id.h_scroll_view;
    /**
     * The left and right progress views and their two nodes are four separate ids, so swapping
     * left and right finds the opposite view.
     */
    public static final int v_progress_right = R.id.v_progress_right;
    public static final int v_progress_left = R.id.v_progress_left;
    public static final int iv_progress_left_node = R.id.iv_progress_left_node;
    public static final int iv_progress_right_node = R.id.iv_progress_right_node;
    public static final int tv_play_time = R.id.tv_play_time;
    public static final int tv_task_coin = R.id.tv_task_coin;
    public static final int v_progress_bg = R.id.v_progress_bg;
    public static final int iv_node = R.id.iv_node;
    public static final int tv_points = R.id.tv_points;
    public static final int tv_day = R.id.tv_day;
    public static final int ll_points_icon = R.id.ll_points_icon;
    public static final int iv_left = R.id.iv_left;
    public static final int iv_right = R.id.iv_right;
    public static final int iv_redemption_icon = R.id.iv_redemption_icon;
    public static final int iv_coin_icon = R.id.iv_coin_icon;
    public static final int iv_redemption_mask_bg = R.id.iv_redemption_mask_bg;
    public static final int iv_redemption_mask_icon = R.id.iv_redemption_mask_icon;
    public static final int tv_coin_num = R.id.tv_coin_num;
    public static final int tv_go = R.id.tv_go;
    public static final int tv_continue_sign_in = R.id.tv_continue_sign_in;
    public static final int recycler_view = R.id.recycler_view;
    public static final int tv_check_in_btn = R.id.tv_check_in_btn;
    public static final int ll_container = R.id.ll_container;
}
