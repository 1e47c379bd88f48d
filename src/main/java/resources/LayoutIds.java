/*
 * Exposes layout resource ids for inflation, each read from R.layout. Constant names match the
 * layout file names except activityLargeImage and itemGif.
 */
package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class LayoutIds {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private LayoutIds() {
    }

    /**
     * The build assigns resource ids, and they can change from one build to the next. These values
     * therefore suit runtime inflation but should not be saved to storage or sent elsewhere.
     */
    public static final int activity_login_sms_code = R.layout.activity_login_sms_code;
    public static final int dialog_third_login = R.layout.dialog_third_login;
    public static final int activity_pick_avatar_image = R.layout.activity_pick_avatar_image;
    public static final int activity_edit_user_info = R.layout.activity_edit_user_info;
    public static final int activity_login_email = R.layout.activity_login_email;
    public static final int activity_login_choose_has_account = R.layout.activity_login_choose_has_account;
    public static final int activity_login_choose_no_account = R.layout.activity_login_choose_no_account;
    public static final int dialog_birth_year = R.layout.dialog_birth_year;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int dialog_user_record = R.layout.dialog_user_record;
    public static final int item_check_bean = R.layout.item_check_bean;
    public static final int popup_check = R.layout.popup_check;
    public static final int item_pick_avatar = R.layout.item_pick_avatar;
    public static final int popup_alert = R.layout.popup_alert;
    public static final int popup_random_nick = R.layout.popup_random_nick;
    public static final int layout_h5_game_notification_view = R.layout.layout_h5_game_notification_view;
    public static final int layout_sunnbird_task_ntf_view = R.layout.layout_sunnbird_task_ntf_view;
    /**
     * Adding a constant needs a layout file with that name, or R.layout lacks the field and the
     * class does not compile.
     */
    public static final int app_widget_played_game = R.layout.app_widget_played_game;
    public static final int fragment_h5_game_bottom_more = R.layout.fragment_h5_game_bottom_more;
    public static final int fragment_history_recent_list = R.layout.fragment_history_recent_list;
    public static final int layout_connect_net_guide = R.layout.layout_connect_net_guide;
    public static final int h5_game_check_you_network_layout = R.layout.h5_game_check_you_network_layout;
    public static final int layout_top_tip_web_game = R.layout.layout_top_tip_web_game;
    public static final int layout_pc_tip_progress = R.layout.layout_pc_tip_progress;
    /**
     * vh_pc_tip_step_item and vh_pc_tip_step_item_2 are two separate layout files. The constant
     * passed decides which XML is inflated and which view ids exist in the result.
     */
    public static final int vh_pc_tip_step_item = R.layout.vh_pc_tip_step_item;
    public static final int vh_pc_tip_step_item_2 = R.layout.vh_pc_tip_step_item_2;
    public static final int vh_layout_bottom_you_may_like_title = R.layout.vh_layout_bottom_you_may_like_title;
    public static final int vh_game_center_bottom_recently = R.layout.vh_game_center_bottom_recently;
    public static final int vh_recommend_for_you = R.layout.vh_recommend_for_you;
    public static final int vh_game_center_for_you_recently = R.layout.vh_game_center_for_you_recently;
    public static final int foryou_layout_right_big_icon = R.layout.foryou_layout_right_big_icon;
    public static final int vh_game_intercept_default_banner = R.layout.vh_game_intercept_default_banner;
    public static final int vh_common_list_item = R.layout.vh_common_list_item;
    public static final int vh_recent_bottom_h5_game = R.layout.vh_recent_bottom_h5_game;
    public static final int h5_game_loading_guess_you_item = R.layout.h5_game_loading_guess_you_item;
    public static final int foryou_layout_left_big_icon = R.layout.foryou_layout_left_big_icon;
    public static final int foryou_layout_middle_icon = R.layout.foryou_layout_middle_icon;
    public static final int vh_pc_tip_step_stub = R.layout.vh_pc_tip_step_stub;
    public static final int recent_history_vh = R.layout.recent_history_vh;
    /**
     * This camel-case constant points at the file activity_large_image, so search for the R name
     * rather than this one to find the XML.
     */
    public static final int activityLargeImage = R.layout.activity_large_image;
    /**
     * In the same way, itemGif points at item_gif.
     */
    public static final int itemGif = R.layout.item_gif;
    /**
     * activity_list and fragment_list are separate files, so a change to one layout does not
     * affect the other.
     */
    public static final int activity_list = R.layout.activity_list;
    public static final int fragment_list = R.layout.fragment_list;
    public static final int fragment_offline_grid_list = R.layout.fragment_offline_grid_list;
    public static final int fragment_progress_dialog = R.layout.fragment_progress_dialog;
    public static final int vh_pc_coupon_item = R.layout.vh_pc_coupon_item;
}
