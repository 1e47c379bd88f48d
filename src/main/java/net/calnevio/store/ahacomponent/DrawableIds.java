/*
 * Holds fixed int identifiers for drawables, one public static final constant per name, in
 * alphabetical order with values that rise strictly down the list. Every field except the last is
 * initialised from an int literal, so it is a compile-time constant that javac copies into each
 * class that reads it. Changing a literal here therefore means recompiling every caller. The last
 * field instead takes its value from the app's R class. Nothing in the class has behaviour:
 * callers only read the fields, and no state is shared or changed.
 */
package net.calnevio.store.ahacomponent;

public final class DrawableIds {
  /**
   * The first 79 constants, up to abc_vector_test, use the consecutive values 2131230805 through
   * 2131230883. For example, 2131230883 minus 2131230805 is 78, which plus one gives the 79
   * fields. Each value is a separate literal, not derived from its neighbour, so removing or
   * inserting a field here does not renumber the others.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230805;

  public static final int abc_action_bar_item_background_material = 2131230806;

  public static final int abc_btn_borderless_material = 2131230807;

  public static final int abc_btn_check_material = 2131230808;

  public static final int abc_btn_check_material_anim = 2131230809;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230810;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230811;

  public static final int abc_btn_colored_material = 2131230812;

  public static final int abc_btn_default_mtrl_shape = 2131230813;

  public static final int abc_btn_radio_material = 2131230814;

  public static final int abc_btn_radio_material_anim = 2131230815;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230816;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230817;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230818;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230819;

  public static final int abc_cab_background_internal_bg = 2131230820;

  public static final int abc_cab_background_top_material = 2131230821;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230822;

  public static final int abc_control_background_material = 2131230823;

  public static final int abc_dialog_material_background = 2131230824;

  public static final int abc_edit_text_material = 2131230825;

  public static final int abc_ic_ab_back_material = 2131230826;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230827;

  public static final int abc_ic_clear_material = 2131230828;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230829;

  public static final int abc_ic_go_search_api_material = 2131230830;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230831;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230832;

  public static final int abc_ic_menu_overflow_material = 2131230833;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230834;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230835;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230836;

  public static final int abc_ic_search_api_material = 2131230837;

  public static final int abc_ic_voice_search_api_material = 2131230838;

  public static final int abc_item_background_holo_dark = 2131230839;

  public static final int abc_item_background_holo_light = 2131230840;

  public static final int abc_list_divider_material = 2131230841;

  public static final int abc_list_divider_mtrl_alpha = 2131230842;

  public static final int abc_list_focused_holo = 2131230843;

  public static final int abc_list_longpressed_holo = 2131230844;

  public static final int abc_list_pressed_holo_dark = 2131230845;

  public static final int abc_list_pressed_holo_light = 2131230846;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230847;

  public static final int abc_list_selector_background_transition_holo_light = 2131230848;

  public static final int abc_list_selector_disabled_holo_dark = 2131230849;

  public static final int abc_list_selector_disabled_holo_light = 2131230850;

  public static final int abc_list_selector_holo_dark = 2131230851;

  public static final int abc_list_selector_holo_light = 2131230852;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230853;

  public static final int abc_popup_background_mtrl_mult = 2131230854;

  public static final int abc_ratingbar_indicator_material = 2131230855;

  public static final int abc_ratingbar_material = 2131230856;

  public static final int abc_ratingbar_small_material = 2131230857;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230858;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230859;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230860;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230861;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230862;

  public static final int abc_seekbar_thumb_material = 2131230863;

  public static final int abc_seekbar_tick_mark_material = 2131230864;

  public static final int abc_seekbar_track_material = 2131230865;

  public static final int abc_spinner_mtrl_am_alpha = 2131230866;

  public static final int abc_spinner_textfield_background_material = 2131230867;

  public static final int abc_star_black_48dp = 2131230868;

  public static final int abc_star_half_black_48dp = 2131230869;

  public static final int abc_switch_thumb_material = 2131230870;

  public static final int abc_switch_track_mtrl_alpha = 2131230871;

  public static final int abc_tab_indicator_material = 2131230872;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230873;

  public static final int abc_text_cursor_material = 2131230874;

  public static final int abc_text_select_handle_left_mtrl = 2131230875;

  public static final int abc_text_select_handle_middle_mtrl = 2131230876;

  public static final int abc_text_select_handle_right_mtrl = 2131230877;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230878;

  public static final int abc_textfield_default_mtrl_alpha = 2131230879;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230880;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230881;

  public static final int abc_textfield_search_material = 2131230882;

  public static final int abc_vector_test = 2131230883;

  /**
   * These eight constants, ad_action_but_bg through ad_pg, run consecutively from 2131230884 to
   * 2131230891, directly after the last abc value.
   */
  public static final int ad_action_but_bg = 2131230884;

  public static final int ad_choice = 2131230885;

  public static final int ad_close = 2131230886;

  public static final int ad_disclaimer_gradient_drawable = 2131230887;

  public static final int ad_error = 2131230888;

  public static final int ad_expand = 2131230889;

  public static final int ad_interstitial_bg = 2131230890;

  public static final int ad_pg = 2131230891;

  /**
   * The sequence skips here: ad_pg is 2131230891 but ad_skip_button is 2131230894, so 2131230892
   * and 2131230893 have no name in this class. Code must not find a constant by adding an offset
   * to another one.
   */
  public static final int ad_skip_button = 2131230894;

  /**
   * The three admob constants are consecutive, 2131230896 to 2131230898, and start one past a
   * skipped 2131230895.
   */
  public static final int admob_close_button_black_circle_white_cross = 2131230896;

  public static final int admob_close_button_white_circle_black_cross = 2131230897;

  public static final int admob_close_button_white_cross = 2131230898;

  public static final int aha_instant_logo_notification_transparent = 2131230899;

  /**
   * The gap from aha_instant_logo_notification_transparent at 2131230899 to arrow_down at
   * 2131230901 leaves 2131230900 unnamed.
   */
  public static final int arrow_down = 2131230901;

  public static final int arrow_up = 2131230902;

  public static final int avd_hide_password = 2131230903;

  public static final int avd_show_password = 2131230904;

  public static final int bg_btn_pc_notification_go = 2131230908;

  /**
   * The values jump from 2131230908 to 2131230932, and the eight checkbox and radio constants that
   * follow are consecutive up to 2131230939.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230932;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230933;

  public static final int btn_checkbox_unchecked_mtrl = 2131230934;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230935;

  public static final int btn_radio_off_mtrl = 2131230936;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230937;

  public static final int btn_radio_on_mtrl = 2131230938;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230939;

  public static final int common_full_open_on_phone = 2131230943;

  /**
   * The eighteen common_google_signin_btn constants are consecutive, 2131230944 through
   * 2131230961, with icon variants before text variants because of the alphabetical order.
   */
  public static final int common_google_signin_btn_icon_dark = 2131230944;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230945;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230946;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230947;

  public static final int common_google_signin_btn_icon_disabled = 2131230948;

  public static final int common_google_signin_btn_icon_light = 2131230949;

  public static final int common_google_signin_btn_icon_light_focused = 2131230950;

  public static final int common_google_signin_btn_icon_light_normal = 2131230951;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230952;

  public static final int common_google_signin_btn_text_dark = 2131230953;

  public static final int common_google_signin_btn_text_dark_focused = 2131230954;

  public static final int common_google_signin_btn_text_dark_normal = 2131230955;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230956;

  public static final int common_google_signin_btn_text_disabled = 2131230957;

  public static final int common_google_signin_btn_text_light = 2131230958;

  public static final int common_google_signin_btn_text_light_focused = 2131230959;

  public static final int common_google_signin_btn_text_light_normal = 2131230960;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230961;

  /**
   * The six design constants, 2131230968 to 2131230973, are consecutive. dialog_button_background
   * then resumes at 2131230975, skipping 2131230974.
   */
  public static final int design_bottom_navigation_item_background = 2131230968;

  public static final int design_fab_background = 2131230969;

  public static final int design_ic_visibility = 2131230970;

  public static final int design_ic_visibility_off = 2131230971;

  public static final int design_password_eye = 2131230972;

  public static final int design_snackbar_background = 2131230973;

  public static final int dialog_button_background = 2131230975;

  public static final int dialog_shape_bg_color1_r20 = 2131230976;

  public static final int dialog_shape_bg_color1_radius_20 = 2131230977;

  public static final int dialog_shape_bg_color2_r12 = 2131230978;

  public static final int dialog_shape_bg_mask_radius_20 = 2131230979;

  public static final int dialog_shape_top_bar_bg = 2131230980;

  public static final int dialog_shape_white_radius_12 = 2131230981;

  /**
   * The exo constants form the longest unbroken run in the class: 79 fields from 2131230982 to
   * 2131231060. That is 2131231060 minus 2131230982, which is 78, plus one.
   */
  public static final int exo_controls_fastforward = 2131230982;

  public static final int exo_controls_fullscreen_enter = 2131230983;

  public static final int exo_controls_fullscreen_exit = 2131230984;

  public static final int exo_controls_next = 2131230985;

  public static final int exo_controls_pause = 2131230986;

  public static final int exo_controls_play = 2131230987;

  public static final int exo_controls_previous = 2131230988;

  public static final int exo_controls_repeat_all = 2131230989;

  public static final int exo_controls_repeat_off = 2131230990;

  public static final int exo_controls_repeat_one = 2131230991;

  public static final int exo_controls_rewind = 2131230992;

  public static final int exo_controls_shuffle_off = 2131230993;

  public static final int exo_controls_shuffle_on = 2131230994;

  public static final int exo_controls_vr = 2131230995;

  public static final int exo_edit_mode_logo = 2131230996;

  public static final int exo_ic_audiotrack = 2131230997;

  public static final int exo_ic_check = 2131230998;

  public static final int exo_ic_chevron_left = 2131230999;

  public static final int exo_ic_chevron_right = 2131231000;

  public static final int exo_ic_default_album_image = 2131231001;

  public static final int exo_ic_forward = 2131231002;

  public static final int exo_ic_fullscreen_enter = 2131231003;

  public static final int exo_ic_fullscreen_exit = 2131231004;

  public static final int exo_ic_pause_circle_filled = 2131231005;

  public static final int exo_ic_play_circle_filled = 2131231006;

  public static final int exo_ic_rewind = 2131231007;

  public static final int exo_ic_settings = 2131231008;

  public static final int exo_ic_skip_next = 2131231009;

  public static final int exo_ic_skip_previous = 2131231010;

  public static final int exo_ic_speed = 2131231011;

  public static final int exo_ic_subtitle_off = 2131231012;

  public static final int exo_ic_subtitle_on = 2131231013;

  public static final int exo_icon_circular_play = 2131231014;

  public static final int exo_icon_fastforward = 2131231015;

  public static final int exo_icon_fullscreen_enter = 2131231016;

  public static final int exo_icon_fullscreen_exit = 2131231017;

  public static final int exo_icon_next = 2131231018;

  public static final int exo_icon_pause = 2131231019;

  public static final int exo_icon_play = 2131231020;

  public static final int exo_icon_previous = 2131231021;

  public static final int exo_icon_repeat_all = 2131231022;

  public static final int exo_icon_repeat_off = 2131231023;

  public static final int exo_icon_repeat_one = 2131231024;

  public static final int exo_icon_rewind = 2131231025;

  public static final int exo_icon_shuffle_off = 2131231026;

  public static final int exo_icon_shuffle_on = 2131231027;

  public static final int exo_icon_stop = 2131231028;

  public static final int exo_icon_vr = 2131231029;

  public static final int exo_notification_fastforward = 2131231030;

  public static final int exo_notification_next = 2131231031;

  public static final int exo_notification_pause = 2131231032;

  public static final int exo_notification_play = 2131231033;

  public static final int exo_notification_previous = 2131231034;

  public static final int exo_notification_rewind = 2131231035;

  public static final int exo_notification_small_icon = 2131231036;

  public static final int exo_notification_stop = 2131231037;

  public static final int exo_rounded_rectangle = 2131231038;

  public static final int exo_styled_controls_audiotrack = 2131231039;

  public static final int exo_styled_controls_check = 2131231040;

  public static final int exo_styled_controls_fastforward = 2131231041;

  public static final int exo_styled_controls_fullscreen_enter = 2131231042;

  public static final int exo_styled_controls_fullscreen_exit = 2131231043;

  public static final int exo_styled_controls_next = 2131231044;

  public static final int exo_styled_controls_overflow_hide = 2131231045;

  public static final int exo_styled_controls_overflow_show = 2131231046;

  public static final int exo_styled_controls_pause = 2131231047;

  public static final int exo_styled_controls_play = 2131231048;

  public static final int exo_styled_controls_previous = 2131231049;

  public static final int exo_styled_controls_repeat_all = 2131231050;

  public static final int exo_styled_controls_repeat_off = 2131231051;

  public static final int exo_styled_controls_repeat_one = 2131231052;

  public static final int exo_styled_controls_rewind = 2131231053;

  public static final int exo_styled_controls_settings = 2131231054;

  public static final int exo_styled_controls_shuffle_off = 2131231055;

  public static final int exo_styled_controls_shuffle_on = 2131231056;

  public static final int exo_styled_controls_speed = 2131231057;

  public static final int exo_styled_controls_subtitle_off = 2131231058;

  public static final int exo_styled_controls_subtitle_on = 2131231059;

  public static final int exo_styled_controls_vr = 2131231060;

  /**
   * After the exo run the values jump by nineteen, from 2131231060 to 2131231079.
   */
  public static final int googleg_disabled_color_18 = 2131231079;

  public static final int googleg_standard_color_18 = 2131231080;

  public static final int heart = 2131231083;

  /**
   * The seven hisavana constants are consecutive, 2131231084 to 2131231090.
   */
  public static final int hisavana_ad_big = 2131231084;

  public static final int hisavana_ad_video_progress_bg = 2131231085;

  public static final int hisavana_bg_blue_radius = 2131231086;

  public static final int hisavana_play = 2131231087;

  public static final int hisavana_repeat = 2131231088;

  public static final int hisavana_volume_close = 2131231089;

  public static final int hisavana_volume_open = 2131231090;

  /**
   * From here on gaps are frequent. For example, ic_calendar_black_24dp is 2131231098 and
   * ic_clear_black_24dp is 2131231100, so alphabetical neighbours need not differ by one.
   */
  public static final int ic_black_navigation = 2131231097;

  public static final int ic_calendar_black_24dp = 2131231098;

  public static final int ic_clear_black_24dp = 2131231100;

  public static final int ic_edit_black_24dp = 2131231101;

  public static final int ic_keyboard_arrow_left_black_24dp = 2131231110;

  public static final int ic_keyboard_arrow_right_black_24dp = 2131231111;

  public static final int ic_launcher_small = 2131231112;

  public static final int ic_menu_arrow_down_black_24dp = 2131231113;

  public static final int ic_menu_arrow_up_black_24dp = 2131231114;

  public static final int ic_mtrl_checked_circle = 2131231115;

  public static final int ic_mtrl_chip_checked_black = 2131231116;

  public static final int ic_mtrl_chip_checked_circle = 2131231117;

  public static final int ic_mtrl_chip_close_circle = 2131231118;

  public static final int ic_no_network = 2131231120;

  public static final int ic_site_settings = 2131231127;

  public static final int indicator_right = 2131231141;

  public static final int info = 2131231142;

  public static final int instant_card_bg_color2_r12 = 2131231143;

  /**
   * The eight layer placeholder constants run consecutively from 2131231146 to 2131231153. Their
   * alphabetical order puts 12dp and 18dp before 4dp and 8dp, and the values follow that order
   * rather than the numbers in the names.
   */
  public static final int layer_gamecenter_circle_icon_place_holder = 2131231146;

  public static final int layer_gamecenter_item_place_holder2 = 2131231147;

  public static final int layer_item_place_holder_0dp = 2131231148;

  public static final int layer_item_place_holder_12dp = 2131231149;

  public static final int layer_item_place_holder_18dp = 2131231150;

  public static final int layer_item_place_holder_4dp = 2131231151;

  public static final int layer_item_place_holder_8dp = 2131231152;

  public static final int layer_item_place_holder_top_8dp = 2131231153;

  public static final int link = 2131231162;

  public static final int loadgames_hot_red = 2131231163;

  public static final int login_back_vuid = 2131231165;

  /**
   * The nine mtrl constants, the navigation constant and the twelve notification constants all
   * form one unbroken run, 2131231166 through 2131231187.
   */
  public static final int mtrl_dialog_background = 2131231166;

  public static final int mtrl_dropdown_arrow = 2131231167;

  public static final int mtrl_ic_arrow_drop_down = 2131231168;

  public static final int mtrl_ic_arrow_drop_up = 2131231169;

  public static final int mtrl_ic_cancel = 2131231170;

  public static final int mtrl_ic_error = 2131231171;

  public static final int mtrl_popupmenu_background = 2131231172;

  public static final int mtrl_popupmenu_background_dark = 2131231173;

  public static final int mtrl_tabs_default_indicator = 2131231174;

  public static final int navigation_empty_icon = 2131231175;

  public static final int notification_action_background = 2131231176;

  public static final int notification_bg = 2131231177;

  public static final int notification_bg_low = 2131231178;

  public static final int notification_bg_low_normal = 2131231179;

  public static final int notification_bg_low_pressed = 2131231180;

  public static final int notification_bg_normal = 2131231181;

  public static final int notification_bg_normal_pressed = 2131231182;

  public static final int notification_icon_background = 2131231183;

  public static final int notification_template_icon_bg = 2131231184;

  public static final int notification_template_icon_low_bg = 2131231185;

  public static final int notification_tile_bg = 2131231186;

  public static final int notify_panel_notification_icon_bg = 2131231187;

  public static final int offline_dialog_background = 2131231188;

  public static final int offline_dialog_default_icon_42dp = 2131231189;

  /**
   * The three os_btn_switch_thumb constants are consecutive, 2131231221 to 2131231223.
   */
  public static final int os_btn_switch_thumb_disable = 2131231221;

  public static final int os_btn_switch_thumb_enable = 2131231222;

  public static final int os_btn_switch_thumb_selector = 2131231223;

  /**
   * This is the largest gap in the class: os_switch_track_material_light_blue is 2131231429, which
   * is 206 above the previous value of 2131231223.
   */
  public static final int os_switch_track_material_light_blue = 2131231429;

  public static final int os_toast_background = 2131231434;

  public static final int page_back = 2131231440;

  public static final int page_back_reverse = 2131231441;

  public static final int refresh_snack_bar_icon = 2131231454;

  public static final int selector_click_ripple = 2131231459;

  public static final int selector_product_button_bg = 2131231464;

  public static final int selector_product_image_button_bg = 2131231465;

  public static final int shape_card_bg01_12 = 2131231490;

  public static final int shape_card_bg02_8 = 2131231491;

  public static final int shape_color_primary_radius_12 = 2131231504;

  public static final int shape_color_primary_radius_16 = 2131231505;

  /**
   * shape_color_primary_radius_8 is 2131231507, so 2131231506 between it and the radius_16
   * constant has no name here.
   */
  public static final int shape_color_primary_radius_8 = 2131231507;

  public static final int shape_fill04_r8 = 2131231531;

  public static final int shape_home_head_bottom_gradient_bg = 2131231552;

  public static final int shape_large_image_top = 2131231559;

  public static final int shape_login_choose_bg = 2131231562;

  public static final int shape_pick_avatar_image_bg = 2131231596;

  public static final int shape_placeholder_logo = 2131231597;

  public static final int shape_primary_18 = 2131231601;

  public static final int shape_white_radius_8_stroke_1 = 2131231631;

  /**
   * The nine ssp constants are consecutive, 2131231637 through 2131231645. The highest literal in
   * the class, 2131231692 for vector_right_arrow, still fits in an int with 16251955 to spare
   * below 2147483647.
   */
  public static final int ssp_bg_0052e2_4_4_4_4 = 2131231637;

  public static final int ssp_bg_80000000_radius_4 = 2131231638;

  public static final int ssp_bg_border_e6e6e6_radius_4 = 2131231639;

  public static final int ssp_bg_border_radius_4 = 2131231640;

  public static final int ssp_bg_ffffff_0_0_8_8 = 2131231641;

  public static final int ssp_bg_ffffff_0_8_0_8 = 2131231642;

  public static final int ssp_bg_white_radius = 2131231643;

  public static final int ssp_no_network = 2131231644;

  public static final int ssp_sdk_cancel = 2131231645;

  public static final int test_custom_background = 2131231649;

  public static final int toast_bg = 2131231652;

  public static final int tooltip_frame_dark = 2131231653;

  public static final int tooltip_frame_light = 2131231654;

  public static final int vector_aha_games = 2131231679;

  public static final int vector_big_card_play_num = 2131231680;

  public static final int vector_game_pad = 2131231684;

  public static final int vector_game_pad2 = 2131231685;

  public static final int vector_right_arrow = 2131231692;

  /**
   * Unlike every field above, this one copies R.drawable.placeholder instead of a literal, so its
   * value follows the app's generated R class and does not fit the alphabetical or ascending-value
   * order of the others.
   */
  public static final int placeholder = net.calnevio.store.R.drawable.placeholder;
}
