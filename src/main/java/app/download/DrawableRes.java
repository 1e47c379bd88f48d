/*
 * Maps resource names to fixed int ids through public static final fields on a holder class with
 * no methods, so other code can use a field name instead of a raw number. Every value shares the
 * upper half 0x7f08 and differs only in its low 16 bits. Most fields are set inline and become
 * compile-time constants. Eight are blank finals set once in the static initializer at the end,
 * which keeps their values out of the classes that use them. Nothing changes after class
 * initialization.
 */
package app.download;

/**
 * Because the class is final it cannot be subclassed. It declares no constructor, so Java gives it
 * a public no-argument one, but an instance would carry no data because every member is static.
 * Read top to bottom, the field names are sorted in ASCII order: digits come before the
 * underscore, and the underscore comes before lowercase letters. The values also rise in that same
 * order. To keep both patterns, a new entry goes into the slot where its name sorts, with a value
 * strictly between the values of its neighbours.
 */
public final class DrawableRes {
    /**
     * This is the lowest value in the class. No field here uses a low half below 0x0055. The
     * inline values climb strictly from here to the last inline field, so no two fields share a
     * value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080055;
    public static final int abc_action_bar_item_background_material = 0x7f080056;
    public static final int abc_btn_borderless_material = 0x7f080057;
    public static final int abc_btn_check_material = 0x7f080058;
    public static final int abc_btn_check_material_anim = 0x7f080059;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08005a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08005b;
    public static final int abc_btn_colored_material = 0x7f08005c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08005d;
    public static final int abc_btn_radio_material = 0x7f08005e;
    public static final int abc_btn_radio_material_anim = 0x7f08005f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080060;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080061;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080062;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080063;
    public static final int abc_cab_background_internal_bg = 0x7f080064;
    public static final int abc_cab_background_top_material = 0x7f080065;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080066;
    public static final int abc_control_background_material = 0x7f080067;
    public static final int abc_dialog_material_background = 0x7f080068;
    public static final int abc_edit_text_material = 0x7f080069;
    public static final int abc_ic_ab_back_material = 0x7f08006a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08006b;
    public static final int abc_ic_clear_material = 0x7f08006c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08006d;
    public static final int abc_ic_go_search_api_material = 0x7f08006e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08006f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080070;
    public static final int abc_ic_menu_overflow_material = 0x7f080071;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080072;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080073;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080074;
    public static final int abc_ic_search_api_material = 0x7f080075;
    public static final int abc_ic_voice_search_api_material = 0x7f080076;
    public static final int abc_item_background_holo_dark = 0x7f080077;
    public static final int abc_item_background_holo_light = 0x7f080078;
    public static final int abc_list_divider_material = 0x7f080079;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08007a;
    public static final int abc_list_focused_holo = 0x7f08007b;
    public static final int abc_list_longpressed_holo = 0x7f08007c;
    public static final int abc_list_pressed_holo_dark = 0x7f08007d;
    public static final int abc_list_pressed_holo_light = 0x7f08007e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08007f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080080;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080081;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080082;
    public static final int abc_list_selector_holo_dark = 0x7f080083;
    public static final int abc_list_selector_holo_light = 0x7f080084;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080085;
    public static final int abc_popup_background_mtrl_mult = 0x7f080086;
    public static final int abc_ratingbar_indicator_material = 0x7f080087;
    public static final int abc_ratingbar_material = 0x7f080088;
    public static final int abc_ratingbar_small_material = 0x7f080089;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08008a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08008b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08008c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08008d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08008e;
    public static final int abc_seekbar_thumb_material = 0x7f08008f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080090;
    public static final int abc_seekbar_track_material = 0x7f080091;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080092;
    public static final int abc_spinner_textfield_background_material = 0x7f080093;
    public static final int abc_star_black_48dp = 0x7f080094;
    public static final int abc_star_half_black_48dp = 0x7f080095;
    public static final int abc_switch_thumb_material = 0x7f080096;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080097;
    public static final int abc_tab_indicator_material = 0x7f080098;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080099;
    public static final int abc_text_cursor_material = 0x7f08009a;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08009b;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08009c;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08009d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08009e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08009f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800a0;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800a1;
    public static final int abc_textfield_search_material = 0x7f0800a2;
    public static final int abc_vector_test = 0x7f0800a3;
    /**
     * The run from 0x7f080055 to 0x7f0800a3 just above has no holes. That is 0xa3 - 0x55 + 1 = 79
     * values, one for each of the 79 fields that come before this one. This field continues the
     * run at 0x7f0800a4.
     */
    public static final int ad_action_but_bg = 0x7f0800a4;
    public static final int ad_choice = 0x7f0800a5;
    public static final int ad_close = 0x7f0800a6;
    public static final int ad_disclaimer_gradient_drawable = 0x7f0800a7;
    public static final int ad_error = 0x7f0800a8;
    public static final int ad_expand = 0x7f0800a9;
    public static final int ad_interstitial_bg = 0x7f0800aa;
    public static final int ad_pg = 0x7f0800ab;
    public static final int ad_rounded_corners_8dp = 0x7f0800ac;
    public static final int ad_shape_reward_countdown_bg = 0x7f0800ad;
    public static final int ad_skip_button = 0x7f0800ae;
    public static final int ad_vector_reward_close = 0x7f0800af;
    public static final int admob_close_button_black_circle_white_cross = 0x7f0800b0;
    public static final int admob_close_button_white_circle_black_cross = 0x7f0800b1;
    public static final int admob_close_button_white_cross = 0x7f0800b2;
    public static final int aha_instant_logo_notification_transparent = 0x7f0800b3;
    /**
     * This is the first hole in the sequence: 0x7f0800b4 belongs to no field in this class. From
     * here on, a field's position can no longer be worked out from its value. Subtracting the
     * first value gives 0xb5 - 0x55 = 96 for arrow_down, but arrow_down is the 96th field, at
     * zero-based position 95.
     */
    public static final int arrow_down = 0x7f0800b5;
    public static final int arrow_up = 0x7f0800b6;
    public static final int avd_hide_password = 0x7f0800b7;
    public static final int avd_show_password = 0x7f0800b8;
    public static final int bg_avatar_selected = 0x7f0800ba;
    public static final int bg_btn_pc_notification_go = 0x7f0800bc;
    public static final int bg_game_bottom_land = 0x7f0800bd;
    public static final int bg_game_exit = 0x7f0800be;
    public static final int bg_game_loading_background = 0x7f0800bf;
    public static final int bg_game_loading_background_no_click = 0x7f0800c0;
    public static final int bg_game_loading_background_ry = 0x7f0800c1;
    public static final int bg_game_loading_mark = 0x7f0800c2;
    public static final int bg_game_play_now = 0x7f0800c3;
    public static final int bg_game_success = 0x7f0800c4;
    public static final int bg_web_create_window_title = 0x7f0800c7;
    public static final int big_card_game_bg = 0x7f0800c8;
    public static final int big_card_play_bg = 0x7f0800c9;
    /**
     * Ten values, 0x7f0800ca through 0x7f0800d3, are skipped between big_card_play_bg and this
     * field, and none of them is held by any field in this class.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800d4;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d5;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800d6;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800d7;
    public static final int btn_radio_off_mtrl = 0x7f0800d8;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800d9;
    public static final int btn_radio_on_mtrl = 0x7f0800da;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800db;
    public static final int cardview_border = 0x7f0800dc;
    public static final int close_check_in_dialog = 0x7f0800de;
    public static final int common_full_open_on_phone = 0x7f0800df;
    public static final int common_google_signin_btn_icon_dark = 0x7f0800e0;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800e1;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800e2;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800e3;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0800e4;
    public static final int common_google_signin_btn_icon_light = 0x7f0800e5;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800e6;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800e7;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800e8;
    public static final int common_google_signin_btn_text_dark = 0x7f0800e9;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ea;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800eb;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800ec;
    public static final int common_google_signin_btn_text_disabled = 0x7f0800ed;
    public static final int common_google_signin_btn_text_light = 0x7f0800ee;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0800ef;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0800f0;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800f1;
    public static final int continue_playing_list_item_rate_star = 0x7f0800f3;
    public static final int cursor_drawable = 0x7f0800f4;
    /**
     * The three values 0x7f0800f5 to 0x7f0800f7 just below this one are not used here. The dialog_
     * fields that follow also skip 0x7f0800fe before continuing at 0x7f0800ff.
     */
    public static final int design_bottom_navigation_item_background = 0x7f0800f8;
    public static final int design_fab_background = 0x7f0800f9;
    public static final int design_ic_visibility = 0x7f0800fa;
    public static final int design_ic_visibility_off = 0x7f0800fb;
    public static final int design_password_eye = 0x7f0800fc;
    public static final int design_snackbar_background = 0x7f0800fd;
    public static final int dialog_button_background = 0x7f0800ff;
    public static final int dialog_shape_bg_color1_r20 = 0x7f080100;
    public static final int dialog_shape_bg_color1_radius_20 = 0x7f080101;
    public static final int dialog_shape_bg_color2_r12 = 0x7f080102;
    public static final int dialog_shape_bg_mask_radius_20 = 0x7f080103;
    public static final int dialog_shape_top_bar_bg = 0x7f080104;
    public static final int dialog_shape_white_radius_12 = 0x7f080105;
    /**
     * From here to exo_styled_controls_vr there are no holes: 0x154 - 0x106 + 1 = 79 values over
     * exactly 79 consecutive fields. Adding or removing a field inside this run would change that
     * count.
     */
    public static final int exo_controls_fastforward = 0x7f080106;
    public static final int exo_controls_fullscreen_enter = 0x7f080107;
    public static final int exo_controls_fullscreen_exit = 0x7f080108;
    public static final int exo_controls_next = 0x7f080109;
    public static final int exo_controls_pause = 0x7f08010a;
    public static final int exo_controls_play = 0x7f08010b;
    public static final int exo_controls_previous = 0x7f08010c;
    public static final int exo_controls_repeat_all = 0x7f08010d;
    public static final int exo_controls_repeat_off = 0x7f08010e;
    public static final int exo_controls_repeat_one = 0x7f08010f;
    public static final int exo_controls_rewind = 0x7f080110;
    public static final int exo_controls_shuffle_off = 0x7f080111;
    public static final int exo_controls_shuffle_on = 0x7f080112;
    public static final int exo_controls_vr = 0x7f080113;
    public static final int exo_edit_mode_logo = 0x7f080114;
    public static final int exo_ic_audiotrack = 0x7f080115;
    public static final int exo_ic_check = 0x7f080116;
    public static final int exo_ic_chevron_left = 0x7f080117;
    public static final int exo_ic_chevron_right = 0x7f080118;
    public static final int exo_ic_default_album_image = 0x7f080119;
    public static final int exo_ic_forward = 0x7f08011a;
    public static final int exo_ic_fullscreen_enter = 0x7f08011b;
    public static final int exo_ic_fullscreen_exit = 0x7f08011c;
    public static final int exo_ic_pause_circle_filled = 0x7f08011d;
    public static final int exo_ic_play_circle_filled = 0x7f08011e;
    public static final int exo_ic_rewind = 0x7f08011f;
    public static final int exo_ic_settings = 0x7f080120;
    public static final int exo_ic_skip_next = 0x7f080121;
    public static final int exo_ic_skip_previous = 0x7f080122;
    public static final int exo_ic_speed = 0x7f080123;
    public static final int exo_ic_subtitle_off = 0x7f080124;
    public static final int exo_ic_subtitle_on = 0x7f080125;
    public static final int exo_icon_circular_play = 0x7f080126;
    public static final int exo_icon_fastforward = 0x7f080127;
    public static final int exo_icon_fullscreen_enter = 0x7f080128;
    public static final int exo_icon_fullscreen_exit = 0x7f080129;
    public static final int exo_icon_next = 0x7f08012a;
    public static final int exo_icon_pause = 0x7f08012b;
    public static final int exo_icon_play = 0x7f08012c;
    public static final int exo_icon_previous = 0x7f08012d;
    public static final int exo_icon_repeat_all = 0x7f08012e;
    public static final int exo_icon_repeat_off = 0x7f08012f;
    public static final int exo_icon_repeat_one = 0x7f080130;
    public static final int exo_icon_rewind = 0x7f080131;
    public static final int exo_icon_shuffle_off = 0x7f080132;
    public static final int exo_icon_shuffle_on = 0x7f080133;
    public static final int exo_icon_stop = 0x7f080134;
    public static final int exo_icon_vr = 0x7f080135;
    public static final int exo_notification_fastforward = 0x7f080136;
    public static final int exo_notification_next = 0x7f080137;
    public static final int exo_notification_pause = 0x7f080138;
    public static final int exo_notification_play = 0x7f080139;
    public static final int exo_notification_previous = 0x7f08013a;
    public static final int exo_notification_rewind = 0x7f08013b;
    public static final int exo_notification_small_icon = 0x7f08013c;
    public static final int exo_notification_stop = 0x7f08013d;
    public static final int exo_rounded_rectangle = 0x7f08013e;
    public static final int exo_styled_controls_audiotrack = 0x7f08013f;
    public static final int exo_styled_controls_check = 0x7f080140;
    public static final int exo_styled_controls_fastforward = 0x7f080141;
    public static final int exo_styled_controls_fullscreen_enter = 0x7f080142;
    public static final int exo_styled_controls_fullscreen_exit = 0x7f080143;
    public static final int exo_styled_controls_next = 0x7f080144;
    public static final int exo_styled_controls_overflow_hide = 0x7f080145;
    public static final int exo_styled_controls_overflow_show = 0x7f080146;
    public static final int exo_styled_controls_pause = 0x7f080147;
    public static final int exo_styled_controls_play = 0x7f080148;
    public static final int exo_styled_controls_previous = 0x7f080149;
    public static final int exo_styled_controls_repeat_all = 0x7f08014a;
    public static final int exo_styled_controls_repeat_off = 0x7f08014b;
    public static final int exo_styled_controls_repeat_one = 0x7f08014c;
    public static final int exo_styled_controls_rewind = 0x7f08014d;
    public static final int exo_styled_controls_settings = 0x7f08014e;
    public static final int exo_styled_controls_shuffle_off = 0x7f08014f;
    public static final int exo_styled_controls_shuffle_on = 0x7f080150;
    public static final int exo_styled_controls_speed = 0x7f080151;
    public static final int exo_styled_controls_subtitle_off = 0x7f080152;
    public static final int exo_styled_controls_subtitle_on = 0x7f080153;
    public static final int exo_styled_controls_vr = 0x7f080154;
    /**
     * Of the four values between exo_styled_controls_vr (0x7f080154) and this field, 0x7f080156
     * and 0x7f080157 go to float_normal_style and float_pause_style in the static initializer.
     * Those names sort between exo_ and game_, so the static ids sit exactly where their names
     * would fall. The values 0x7f080155 and 0x7f080158 are not used by any field here.
     */
    public static final int game_center_play_now_bg = 0x7f080159;
    public static final int game_center_tab_text_color = 0x7f08015b;
    public static final int googleg_disabled_color_18 = 0x7f080167;
    public static final int googleg_standard_color_18 = 0x7f080168;
    /**
     * The two values just below this one, 0x7f080169 and 0x7f08016a, are the h5_game_notification_
     * ids set in the static initializer. Counting them, every value from 0x7f080167
     * (googleg_disabled_color_18) through 0x7f080172 (hisavana_volume_open) belongs to a field.
     */
    public static final int heart = 0x7f08016b;
    public static final int hisavana_ad_big = 0x7f08016c;
    public static final int hisavana_ad_video_progress_bg = 0x7f08016d;
    public static final int hisavana_bg_blue_radius = 0x7f08016e;
    public static final int hisavana_play = 0x7f08016f;
    public static final int hisavana_repeat = 0x7f080170;
    public static final int hisavana_volume_close = 0x7f080171;
    public static final int hisavana_volume_open = 0x7f080172;
    public static final int ic_black_navigation = 0x7f080179;
    public static final int ic_calendar_black_24dp = 0x7f08017a;
    public static final int ic_clear_black_24dp = 0x7f08017c;
    public static final int ic_edit_black_24dp = 0x7f08017d;
    public static final int ic_h5_add_shortcut = 0x7f08017e;
    /**
     * The values 0x7f08017f and 0x7f080180 between ic_h5_add_shortcut and this field are
     * ic_h5_download and ic_h5_download_gray, set in the static initializer. Their names sort
     * between add_shortcut and exit, which matches the position their values take.
     */
    public static final int ic_h5_exit = 0x7f080181;
    public static final int ic_h5_reload = 0x7f080182;
    public static final int ic_h5_shortcut = 0x7f080183;
    public static final int ic_h5_small_download = 0x7f080184;
    public static final int ic_icon_more = 0x7f080185;
    public static final int ic_keyboard_arrow_left_black_24dp = 0x7f080186;
    public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080187;
    public static final int ic_launcher_small = 0x7f080188;
    public static final int ic_menu_arrow_down_black_24dp = 0x7f080189;
    public static final int ic_menu_arrow_up_black_24dp = 0x7f08018a;
    public static final int ic_mtrl_checked_circle = 0x7f08018b;
    public static final int ic_mtrl_chip_checked_black = 0x7f08018c;
    public static final int ic_mtrl_chip_checked_circle = 0x7f08018d;
    public static final int ic_mtrl_chip_close_circle = 0x7f08018e;
    public static final int ic_no_network = 0x7f080190;
    public static final int ic_pop_bottom = 0x7f080191;
    public static final int ic_protocol_selected = 0x7f080192;
    public static final int ic_protocol_unselect = 0x7f080193;
    public static final int ic_radius_top_cancel = 0x7f080194;
    public static final int ic_site_settings = 0x7f080197;
    public static final int icon_ad_close = 0x7f08019b;
    public static final int icon_back = 0x7f08019c;
    public static final int icon_camera = 0x7f08019d;
    public static final int icon_email = 0x7f08019e;
    public static final int icon_random = 0x7f08019f;
    public static final int icon_random_nick_bg = 0x7f0801a0;
    /**
     * The four values 0x7f0801a1 to 0x7f0801a4 after icon_random_nick_bg are unused here. The next
     * hole, a single value at 0x7f0801a9, comes right after iv_exit.
     */
    public static final int indicator_right = 0x7f0801a5;
    public static final int info = 0x7f0801a6;
    public static final int instant_card_bg_color2_r12 = 0x7f0801a7;
    public static final int iv_exit = 0x7f0801a8;
    public static final int layer_gamecenter_circle_icon_place_holder = 0x7f0801aa;
    public static final int layer_gamecenter_item_place_holder2 = 0x7f0801ab;
    public static final int layer_item_place_holder_0dp = 0x7f0801ac;
    public static final int layer_item_place_holder_12dp = 0x7f0801ad;
    public static final int layer_item_place_holder_18dp = 0x7f0801ae;
    public static final int layer_item_place_holder_4dp = 0x7f0801af;
    public static final int layer_item_place_holder_8dp = 0x7f0801b0;
    public static final int layer_item_place_holder_top_8dp = 0x7f0801b1;
    /**
     * Below this value, 0x7f0801b4 and 0x7f0801b5 are the two layer_list_download_progressbar_ ids
     * from the static initializer, and their names sort just ahead of red_dot. The values
     * 0x7f0801b2 and 0x7f0801b3, between layer_item_place_holder_top_8dp and those two, belong to
     * no field.
     */
    public static final int layer_list_download_red_dot = 0x7f0801b6;
    public static final int layer_list_game_center_tab = 0x7f0801b7;
    /**
     * From this field through offline_dialog_default_icon_42dp there are no holes: 0x1d5 - 0x1ba +
     * 1 = 28 values over exactly 28 fields.
     */
    public static final int link = 0x7f0801ba;
    public static final int loadgames_hot_red = 0x7f0801bb;
    public static final int loading_rocked = 0x7f0801bc;
    public static final int login_back_vuid = 0x7f0801bd;
    public static final int mtrl_dialog_background = 0x7f0801be;
    public static final int mtrl_dropdown_arrow = 0x7f0801bf;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0801c0;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0801c1;
    public static final int mtrl_ic_cancel = 0x7f0801c2;
    public static final int mtrl_ic_error = 0x7f0801c3;
    public static final int mtrl_popupmenu_background = 0x7f0801c4;
    public static final int mtrl_popupmenu_background_dark = 0x7f0801c5;
    public static final int mtrl_tabs_default_indicator = 0x7f0801c6;
    public static final int navigation_empty_icon = 0x7f0801c7;
    public static final int notification_action_background = 0x7f0801c8;
    public static final int notification_bg = 0x7f0801c9;
    public static final int notification_bg_low = 0x7f0801ca;
    public static final int notification_bg_low_normal = 0x7f0801cb;
    public static final int notification_bg_low_pressed = 0x7f0801cc;
    public static final int notification_bg_normal = 0x7f0801cd;
    public static final int notification_bg_normal_pressed = 0x7f0801ce;
    public static final int notification_icon_background = 0x7f0801cf;
    public static final int notification_template_icon_bg = 0x7f0801d0;
    public static final int notification_template_icon_low_bg = 0x7f0801d1;
    public static final int notification_tile_bg = 0x7f0801d2;
    public static final int notify_panel_notification_icon_bg = 0x7f0801d3;
    public static final int offline_dialog_background = 0x7f0801d4;
    public static final int offline_dialog_default_icon_42dp = 0x7f0801d5;
    /**
     * This field jumps ahead by 31 unused values, 0x7f0801d6 through 0x7f0801f4, from
     * offline_dialog_default_icon_42dp.
     */
    public static final int os_btn_switch_thumb_disable = 0x7f0801f5;
    public static final int os_btn_switch_thumb_enable = 0x7f0801f6;
    public static final int os_btn_switch_thumb_selector = 0x7f0801f7;
    /**
     * This is the largest hole in the class. The values 0x7f0801f8 through 0x7f0802c4, that is
     * 0x2c4 - 0x1f8 + 1 = 205 values, lie between os_btn_switch_thumb_selector and this field, and
     * no field uses any of them.
     */
    public static final int os_switch_track_material_light_blue = 0x7f0802c5;
    public static final int os_toast_background = 0x7f0802ca;
    public static final int page_back = 0x7f0802d0;
    public static final int page_back_reverse = 0x7f0802d1;
    public static final int progress_no_radius = 0x7f0802d3;
    public static final int recommend_for_you_end = 0x7f0802d9;
    public static final int recommend_for_you_start = 0x7f0802da;
    public static final int recommend_tags_bg = 0x7f0802db;
    public static final int redbadge = 0x7f0802dc;
    public static final int refresh_snack_bar_icon = 0x7f0802de;
    public static final int selector_click_ripple = 0x7f0802e3;
    public static final int selector_product_button_bg = 0x7f0802e8;
    public static final int selector_product_image_button_bg = 0x7f0802e9;
    /**
     * The shape_ fields run from this one to shape_yellow_36_icon: 103 fields with values from
     * 0x7f0802ef to 0x7f080391. That span holds 0x391 - 0x2ef + 1 = 163 values, so 60 values
     * inside it have no field here.
     */
    public static final int shape_ad_place_holder = 0x7f0802ef;
    public static final int shape_bg_cc000000_r5 = 0x7f0802f4;
    public static final int shape_bg_pc_coupon_container = 0x7f0802f9;
    public static final int shape_big_card_tag_view_bg = 0x7f0802fc;
    public static final int shape_big_card_tag_view_bg_12 = 0x7f0802fd;
    public static final int shape_bottom_border_edit_userinfo = 0x7f0802ff;
    public static final int shape_btn_bg_user_record = 0x7f080301;
    public static final int shape_card_bg01_12 = 0x7f080302;
    public static final int shape_card_bg02_8 = 0x7f080303;
    public static final int shape_check_in_dialog_bg = 0x7f08030b;
    public static final int shape_check_in_item_bg_not_today_check = 0x7f08030c;
    public static final int shape_check_in_item_bg_not_today_uncheck = 0x7f08030d;
    public static final int shape_check_in_item_bg_today = 0x7f08030e;
    public static final int shape_check_you_network_bg = 0x7f08030f;
    public static final int shape_color_primary_radius_12 = 0x7f080310;
    public static final int shape_color_primary_radius_16 = 0x7f080311;
    public static final int shape_color_primary_radius_8 = 0x7f080313;
    public static final int shape_connect_net_guide_bg = 0x7f080314;
    public static final int shape_continue_playing_list_item_btn_bg = 0x7f080318;
    public static final int shape_corner_6dp = 0x7f080319;
    public static final int shape_corner_7dp = 0x7f08031a;
    public static final int shape_download_progressbar_bg = 0x7f080324;
    public static final int shape_email_input_border = 0x7f080325;
    public static final int shape_email_login_bg = 0x7f080326;
    public static final int shape_fb_login_bg = 0x7f080327;
    public static final int shape_ffffff_circle = 0x7f08032a;
    public static final int shape_fill04_r8 = 0x7f08032b;
    public static final int shape_fill10_r8 = 0x7f08032c;
    public static final int shape_fill10_r99 = 0x7f08032d;
    public static final int shape_fill_ffcc00_r64 = 0x7f08032e;
    public static final int shape_fill_ffffff_r8 = 0x7f08032f;
    public static final int shape_fill_instant_button_primary_fill_r64 = 0x7f080330;
    public static final int shape_fill_instant_fill6_r64 = 0x7f080332;
    public static final int shape_game_center_bottom_bg = 0x7f080333;
    public static final int shape_google_login_bg = 0x7f080335;
    public static final int shape_google_login_stroke = 0x7f080336;
    public static final int shape_green_icon = 0x7f080337;
    public static final int shape_h5_game_bottom_icon_bg = 0x7f080338;
    public static final int shape_h5_game_float_bg_drag = 0x7f080339;
    public static final int shape_h5_game_float_bg_left = 0x7f08033a;
    public static final int shape_h5_game_notification_bg = 0x7f08033b;
    public static final int shape_h5_game_notification_btn_bg = 0x7f08033c;
    public static final int shape_h5_pc_bottom = 0x7f08033d;
    public static final int shape_h5_shortcut_bg = 0x7f08033e;
    public static final int shape_home_head_bottom_gradient_bg = 0x7f080340;
    public static final int shape_internal_notification_bg = 0x7f080345;
    public static final int shape_internal_ntf_btn_bg = 0x7f080346;
    public static final int shape_large_image_top = 0x7f080347;
    public static final int shape_last_login_bg = 0x7f080348;
    public static final int shape_last_login_right_bg = 0x7f080349;
    public static final int shape_login_choose_bg = 0x7f08034a;
    public static final int shape_login_img_bg = 0x7f08034b;
    public static final int shape_myself_tag_bg = 0x7f08034d;
    public static final int shape_offline_bg_100_100 = 0x7f08034e;
    public static final int shape_offline_bg_12_8 = 0x7f08034f;
    public static final int shape_offline_bg_8_8 = 0x7f080350;
    public static final int shape_pc_check_in_btn_bg = 0x7f080354;
    public static final int shape_pc_checked_in_btn_bg = 0x7f080355;
    public static final int shape_pc_coupon_rect_r8 = 0x7f080356;
    public static final int shape_pc_head_cover_bg = 0x7f080357;
    public static final int shape_pc_head_gradient_bg = 0x7f080358;
    public static final int shape_pc_login_btn_bg = 0x7f080359;
    public static final int shape_pc_login_mask_bg = 0x7f08035a;
    public static final int shape_pc_task_step_progress_end = 0x7f08035b;
    public static final int shape_pc_task_step_progress_end_rtl = 0x7f08035c;
    public static final int shape_pc_task_step_progress_node_end = 0x7f08035d;
    public static final int shape_pc_task_step_progress_node_end_r10 = 0x7f08035e;
    public static final int shape_pc_task_step_progress_node_end_rtl_r10 = 0x7f08035f;
    public static final int shape_pc_task_step_progress_node_start = 0x7f080360;
    public static final int shape_pc_task_step_progress_start = 0x7f080361;
    public static final int shape_pc_task_step_progress_start_rtl = 0x7f080362;
    public static final int shape_pc_tip_progress_end_bg = 0x7f080363;
    public static final int shape_pc_tip_progress_end_fill = 0x7f080364;
    public static final int shape_pc_tip_progress_first_bg = 0x7f080365;
    public static final int shape_pc_tip_progress_second_bg = 0x7f080366;
    public static final int shape_pd_item = 0x7f080367;
    public static final int shape_pd_item_first = 0x7f080368;
    public static final int shape_pd_item_last = 0x7f080369;
    public static final int shape_pd_item_onlyone = 0x7f08036a;
    public static final int shape_pd_no_data = 0x7f08036b;
    public static final int shape_pick_avatar_image_bg = 0x7f08036c;
    public static final int shape_placeholder_logo = 0x7f08036d;
    public static final int shape_play_btn_bg = 0x7f08036e;
    public static final int shape_play_button_bg = 0x7f08036f;
    public static final int shape_pop_window_check_bg = 0x7f080370;
    public static final int shape_primary_18 = 0x7f080371;
    public static final int shape_quick_h5_bg_color = 0x7f080372;
    public static final int shape_recent_tag_bg = 0x7f080375;
    public static final int shape_redemption_btn_go_bg = 0x7f080377;
    public static final int shape_redemption_btn_go_unable_bg = 0x7f080378;
    public static final int shape_redemption_mask_bg = 0x7f080379;
    public static final int shape_sms_code_item_bg = 0x7f08037e;
    public static final int shape_sms_code_item_bg_selected = 0x7f08037f;
    public static final int shape_top_tip_web_game_bg = 0x7f080384;
    public static final int shape_top_tip_web_game_bg_2 = 0x7f080385;
    public static final int shape_white_9 = 0x7f080386;
    public static final int shape_white_bg_top_radius = 0x7f080387;
    public static final int shape_white_compat_stroke_2 = 0x7f080389;
    public static final int shape_white_dark_compat_radius_12 = 0x7f08038a;
    public static final int shape_white_radius = 0x7f08038b;
    public static final int shape_white_radius_12 = 0x7f08038c;
    public static final int shape_white_radius_8_stroke_1 = 0x7f08038f;
    public static final int shape_yellow_36_icon = 0x7f080391;
    /**
     * Unlike the run before it, the nine ssp_ fields have no holes: 0x39d - 0x395 + 1 = 9 values
     * over nine fields.
     */
    public static final int ssp_bg_0052e2_4_4_4_4 = 0x7f080395;
    public static final int ssp_bg_80000000_radius_4 = 0x7f080396;
    public static final int ssp_bg_border_e6e6e6_radius_4 = 0x7f080397;
    public static final int ssp_bg_border_radius_4 = 0x7f080398;
    public static final int ssp_bg_ffffff_0_0_8_8 = 0x7f080399;
    public static final int ssp_bg_ffffff_0_8_0_8 = 0x7f08039a;
    public static final int ssp_bg_white_radius = 0x7f08039b;
    public static final int ssp_no_network = 0x7f08039c;
    public static final int ssp_sdk_cancel = 0x7f08039d;
    public static final int test_custom_background = 0x7f0803a1;
    public static final int toast_bg = 0x7f0803a4;
    public static final int tooltip_frame_dark = 0x7f0803a5;
    public static final int tooltip_frame_light = 0x7f0803a6;
    /**
     * This field comes after 24 unused values, 0x7f0803a7 through 0x7f0803be, following
     * tooltip_frame_light.
     */
    public static final int vector_aha_games = 0x7f0803bf;
    public static final int vector_big_card_play_num = 0x7f0803c0;
    public static final int vector_close = 0x7f0803c1;
    public static final int vector_for_you_download_icon = 0x7f0803c2;
    public static final int vector_game_download_icon = 0x7f0803c3;
    public static final int vector_game_pad = 0x7f0803c4;
    public static final int vector_game_pad2 = 0x7f0803c5;
    public static final int vector_more = 0x7f0803c6;
    public static final int vector_ntf_right_arrow = 0x7f0803c7;
    public static final int vector_pc_check_in_arrow_right = 0x7f0803c9;
    public static final int vector_quick_game_clock = 0x7f0803ca;
    public static final int vector_rate_icon = 0x7f0803cb;
    public static final int vector_right_arrow = 0x7f0803cc;
    /**
     * This is the highest value in the class. The span from 0x7f080055 to here covers 0x3cf - 0x55
     * + 1 = 891 values. The class has 474 fields (466 set inline and 8 set in the static
     * initializer), so just over half of the span is used.
     */
    public static final int zip_tag_bg = 0x7f0803cf;
    /**
     * The fields from here down have no initializer, so Java requires the static initializer to
     * assign each one exactly once; leaving one out or assigning it twice fails to compile.
     * Because they are not constant variables, they cannot be used as switch case labels or
     * annotation values. A use in another class reads them when it runs instead of folding in the
     * number at compile time, so changing a value here reaches users without recompiling them. The
     * inline fields above, by contrast, are copied into each class that uses them.
     */
    public static final int float_normal_style;
    public static final int float_pause_style;
    /**
     * Like every field from float_normal_style down, this field's name breaks the sorted order of
     * the field list. It would sort between googleg_standard_color_18 and heart, which is where
     * its value fits.
     */
    public static final int h5_game_notification_recommend_icon;
    public static final int h5_game_notification_shortcut_icon;
    public static final int ic_h5_download;
    public static final int ic_h5_download_gray;
    public static final int layer_list_download_progressbar_gray;
    public static final int layer_list_download_progressbar_normal;

    // Assigned here rather than inline so these ids are not compile-time constants
    static {
        // This block runs once, during class initialization. Reading an inline constant field from
        // elsewhere does not start initialization, because that value is folded in, but the first
        // read of any of these eight fields does. None of the assignments reads another field, so
        // their order does not matter. They are written in declaration order, and their values
        // rise: 0x156, 0x157, 0x169, 0x16a, 0x17f, 0x180, 0x1b4, 0x1b5.
        float_normal_style = 0x7f080156;
        float_pause_style = 0x7f080157;
        h5_game_notification_recommend_icon = 0x7f080169;
        h5_game_notification_shortcut_icon = 0x7f08016a;
        // Each of the eight values fills a hole in the inline sequence that no other field uses.
        // Here, 0x7f08017f and 0x7f080180 sit between 0x7f08017e and 0x7f080181.
        ic_h5_download = 0x7f08017f;
        ic_h5_download_gray = 0x7f080180;
        // These two values close the list. Together with the six above, they make the static ids
        // pairwise consecutive: 0x156 and 0x157, 0x169 and 0x16a, 0x17f and 0x180, and 0x1b4 and
        // 0x1b5.
        layer_list_download_progressbar_gray = 0x7f0801b4;
        layer_list_download_progressbar_normal = 0x7f0801b5;
    }
}
