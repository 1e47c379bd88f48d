/*
 * Copies string resource ids from R.string into public static final int fields of the same names,
 * so other code can read them through this class. Most fields take their id in the declaration.
 * The rest are blank finals assigned in the static block at the end, and both kinds get their
 * values when the class is initialized.
 */
package com.cloud.hisavana.sdk;

public final class StringResourceIds {
    /**
     * Blank final; it gets its value in the static block below.
     */
    public static final int about_the_advertiser;

    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static final int abc_action_mode_done = R.string.abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static final int abc_capital_off = R.string.abc_capital_off;
    public static final int abc_capital_on = R.string.abc_capital_on;
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static final int abc_search_hint = R.string.abc_search_hint;
    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * Blank final; it gets its value in the static block below.
     */
    public static final int ad_icon;
    public static final int ad_video_error = R.string.ad_video_error;
    public static final int app_name = R.string.app_name;
    public static final int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static final int bk4 = R.string.bk4;
    public static final int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static final int character_counter_content_description = R.string.character_counter_content_description;
    public static final int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;
    public static final int character_counter_pattern = R.string.character_counter_pattern;
    public static final int chip_text = R.string.chip_text;
    public static final int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
    /**
     * copy_link and copy_successfully are blank finals assigned in the static block below.
     */
    public static final int copy_link;
    public static final int copy_successfully;

    /**
     * Blank final; it gets its value in the static block below.
     */
    public static final int disclaimer;
    /**
     * download_by_palmstore and download_by_pamlstore are separate fields, each copying its own
     * R.string entry of the same name; renaming either breaks that link.
     */
    public static final int download_by_palmstore = R.string.download_by_palmstore;
    public static final int download_by_pamlstore;
    public static final int error_icon_content_description = R.string.error_icon_content_description;
    public static final int exo_controls_cc_disabled_description = R.string.exo_controls_cc_disabled_description;
    public static final int exo_controls_cc_enabled_description = R.string.exo_controls_cc_enabled_description;
    public static final int exo_controls_custom_playback_speed = R.string.exo_controls_custom_playback_speed;
    public static final int exo_controls_fastforward_description = R.string.exo_controls_fastforward_description;
    public static final int exo_controls_fullscreen_enter_description = R.string.exo_controls_fullscreen_enter_description;
    public static final int exo_controls_fullscreen_exit_description = R.string.exo_controls_fullscreen_exit_description;
    public static final int exo_controls_hide = R.string.exo_controls_hide;
    public static final int exo_controls_next_description = R.string.exo_controls_next_description;
    public static final int exo_controls_overflow_hide_description = R.string.exo_controls_overflow_hide_description;
    public static final int exo_controls_overflow_show_description = R.string.exo_controls_overflow_show_description;
    public static final int exo_controls_pause_description = R.string.exo_controls_pause_description;
    public static final int exo_controls_play_description = R.string.exo_controls_play_description;
    public static final int exo_controls_playback_speed = R.string.exo_controls_playback_speed;
    public static final int exo_controls_previous_description = R.string.exo_controls_previous_description;
    public static final int exo_controls_repeat_all_description = R.string.exo_controls_repeat_all_description;
    public static final int exo_controls_repeat_off_description = R.string.exo_controls_repeat_off_description;
    public static final int exo_controls_repeat_one_description = R.string.exo_controls_repeat_one_description;
    public static final int exo_controls_rewind_description = R.string.exo_controls_rewind_description;
    public static final int exo_controls_seek_bar_description = R.string.exo_controls_seek_bar_description;
    public static final int exo_controls_settings_description = R.string.exo_controls_settings_description;
    public static final int exo_controls_show = R.string.exo_controls_show;
    public static final int exo_controls_shuffle_off_description = R.string.exo_controls_shuffle_off_description;
    public static final int exo_controls_shuffle_on_description = R.string.exo_controls_shuffle_on_description;
    public static final int exo_controls_stop_description = R.string.exo_controls_stop_description;
    public static final int exo_controls_time_placeholder = R.string.exo_controls_time_placeholder;
    public static final int exo_controls_vr_description = R.string.exo_controls_vr_description;
    public static final int exo_download_completed = R.string.exo_download_completed;
    public static final int exo_download_description = R.string.exo_download_description;
    public static final int exo_download_downloading = R.string.exo_download_downloading;
    public static final int exo_download_failed = R.string.exo_download_failed;
    public static final int exo_download_notification_channel_name = R.string.exo_download_notification_channel_name;
    public static final int exo_download_paused = R.string.exo_download_paused;
    public static final int exo_download_paused_for_network = R.string.exo_download_paused_for_network;
    public static final int exo_download_paused_for_wifi = R.string.exo_download_paused_for_wifi;
    public static final int exo_download_removing = R.string.exo_download_removing;
    public static final int exo_item_list = R.string.exo_item_list;
    public static final int exo_track_bitrate = R.string.exo_track_bitrate;
    public static final int exo_track_mono = R.string.exo_track_mono;
    public static final int exo_track_resolution = R.string.exo_track_resolution;
    public static final int exo_track_role_alternate = R.string.exo_track_role_alternate;
    public static final int exo_track_role_closed_captions = R.string.exo_track_role_closed_captions;
    public static final int exo_track_role_commentary = R.string.exo_track_role_commentary;
    public static final int exo_track_role_supplementary = R.string.exo_track_role_supplementary;
    public static final int exo_track_selection_auto = R.string.exo_track_selection_auto;
    public static final int exo_track_selection_none = R.string.exo_track_selection_none;
    public static final int exo_track_selection_title_audio = R.string.exo_track_selection_title_audio;
    public static final int exo_track_selection_title_text = R.string.exo_track_selection_title_text;
    public static final int exo_track_selection_title_video = R.string.exo_track_selection_title_video;
    public static final int exo_track_stereo = R.string.exo_track_stereo;
    public static final int exo_track_surround = R.string.exo_track_surround;
    public static final int exo_track_surround_5_point_1 = R.string.exo_track_surround_5_point_1;
    public static final int exo_track_surround_7_point_1 = R.string.exo_track_surround_7_point_1;
    public static final int exo_track_unknown = R.string.exo_track_unknown;
    public static final int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;
    public static final int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static final int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    public static final int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    public static final int icon_content_description = R.string.icon_content_description;
    /**
     * install and interstitial_close are blank finals assigned in the static block below.
     */
    public static final int install;
    public static final int interstitial_close;
    public static final int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;
    public static final int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static final int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;
    public static final int mtrl_picker_a11y_next_month = R.string.mtrl_picker_a11y_next_month;
    public static final int mtrl_picker_a11y_prev_month = R.string.mtrl_picker_a11y_prev_month;
    public static final int mtrl_picker_announce_current_selection = R.string.mtrl_picker_announce_current_selection;
    public static final int mtrl_picker_cancel = R.string.mtrl_picker_cancel;
    public static final int mtrl_picker_confirm = R.string.mtrl_picker_confirm;
    public static final int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;
    public static final int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;
    public static final int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;
    public static final int mtrl_picker_day_of_week_column_header = R.string.mtrl_picker_day_of_week_column_header;
    public static final int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
    public static final int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_range = R.string.mtrl_picker_invalid_range;
    public static final int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_out_of_range = R.string.mtrl_picker_out_of_range;
    public static final int mtrl_picker_range_header_only_end_selected = R.string.mtrl_picker_range_header_only_end_selected;
    public static final int mtrl_picker_range_header_only_start_selected = R.string.mtrl_picker_range_header_only_start_selected;
    public static final int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;
    public static final int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;
    public static final int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;
    public static final int mtrl_picker_save = R.string.mtrl_picker_save;
    public static final int mtrl_picker_text_input_date_hint = R.string.mtrl_picker_text_input_date_hint;
    public static final int mtrl_picker_text_input_date_range_end_hint = R.string.mtrl_picker_text_input_date_range_end_hint;
    public static final int mtrl_picker_text_input_date_range_start_hint = R.string.mtrl_picker_text_input_date_range_start_hint;
    public static final int mtrl_picker_text_input_day_abbr = R.string.mtrl_picker_text_input_day_abbr;
    public static final int mtrl_picker_text_input_month_abbr = R.string.mtrl_picker_text_input_month_abbr;
    public static final int mtrl_picker_text_input_year_abbr = R.string.mtrl_picker_text_input_year_abbr;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = R.string.mtrl_picker_toggle_to_calendar_input_mode;
    public static final int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
    public static final int mtrl_picker_toggle_to_text_input_mode = R.string.mtrl_picker_toggle_to_text_input_mode;
    public static final int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
    /**
     * net_error_please_open_netwprk, ok and open are blank finals assigned in the static block
     * below.
     */
    public static final int net_error_please_open_netwprk;
    public static final int ok;
    public static final int oneid_process_name = R.string.oneid_process_name;
    public static final int open;
    public static final int password_toggle_content_description = R.string.password_toggle_content_description;
    public static final int path_password_eye = R.string.path_password_eye;
    public static final int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static final int path_password_strike_through = R.string.path_password_strike_through;
    public static final int search_menu_title = R.string.search_menu_title;

    /**
     * Of the ssp_log_msg fields, 1, 10, 13 and 2 to 5 are blank finals assigned in the static
     * block; the others take their id in the declaration.
     */
    public static final int ssp_log_msg1;
    public static final int ssp_log_msg10;
    public static final int ssp_log_msg11 = R.string.ssp_log_msg11;
    public static final int ssp_log_msg12 = R.string.ssp_log_msg12;
    public static final int ssp_log_msg13;
    public static final int ssp_log_msg14 = R.string.ssp_log_msg14;
    public static final int ssp_log_msg2;
    public static final int ssp_log_msg3;
    public static final int ssp_log_msg4;
    public static final int ssp_log_msg5;
    public static final int ssp_log_msg6 = R.string.ssp_log_msg6;
    public static final int ssp_log_msg7 = R.string.ssp_log_msg7;
    public static final int ssp_log_msg8 = R.string.ssp_log_msg8;
    public static final int ssp_log_msg9 = R.string.ssp_log_msg9;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static final int text_no_network = R.string.text_no_network;
    /**
     * Blank final; it gets its value in the static block below.
     */
    public static final int toast_no_network;
    public static final int web_ssl_error = R.string.web_ssl_error;

    static {
        // Every blank final declared above must be assigned exactly once here; leaving one out, or
        // assigning one twice, fails to compile.
        about_the_advertiser = R.string.about_the_advertiser;
        ad_icon = R.string.ad_icon;
        copy_link = R.string.copy_link;
        copy_successfully = R.string.copy_successfully;
        disclaimer = R.string.disclaimer;
        download_by_pamlstore = R.string.download_by_pamlstore;
        install = R.string.install;
        interstitial_close = R.string.interstitial_close;
        net_error_please_open_netwprk = R.string.net_error_please_open_netwprk;
        ok = R.string.ok;
        open = R.string.open;
        ssp_log_msg1 = R.string.ssp_log_msg1;
        ssp_log_msg10 = R.string.ssp_log_msg10;
        ssp_log_msg13 = R.string.ssp_log_msg13;
        ssp_log_msg2 = R.string.ssp_log_msg2;
        ssp_log_msg3 = R.string.ssp_log_msg3;
        ssp_log_msg4 = R.string.ssp_log_msg4;
        ssp_log_msg5 = R.string.ssp_log_msg5;
        toast_no_network = R.string.toast_no_network;
    }
}
