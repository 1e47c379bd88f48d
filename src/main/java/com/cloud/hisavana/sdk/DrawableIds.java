/*
 * Holds a flat table of int constants with no methods or state. Each field is a static final int
 * set from a literal, so the compiler copies the value into any class that reads it, and a changed
 * value only reaches callers once they are recompiled. Values rise by one per declaration in long
 * runs with gaps between runs. The last five entries step back below earlier values, so the list
 * is not sorted by value.
 */
package com.cloud.hisavana.sdk;

/**
 * Final, so no subclass can add to this table; every member is a static field and no method is
 * declared.
 */
public final class DrawableIds {
   /**
    * Start of an unbroken run: from 2131230805 here each later constant is one higher, through
    * abc_vector_test at 2131230883, 79 values in all.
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
    * Continues the previous run at 2131230884; the next value skips 2131230885, which no constant
    * in this class holds.
    */
   public static final int ad_action_but_bg = 2131230884;

   public static final int ad_close = 2131230886;

   public static final int ad_disclaimer_gradient_drawable = 2131230887;

   public static final int ad_error = 2131230888;

   public static final int ad_expand = 2131230889;

   public static final int ad_interstitial_bg = 2131230890;

   public static final int ad_pg = 2131230891;

   /**
    * Jumps from 2131230891 to 2131230894, leaving 2131230892 and 2131230893 unassigned in this
    * class.
    */
   public static final int ad_skip_button = 2131230894;

   /**
    * Jumps by seven from 2131230894 to 2131230901; the run then climbs by one to 2131230904.
    */
   public static final int arrow_down = 2131230901;

   public static final int arrow_up = 2131230902;

   public static final int avd_hide_password = 2131230903;

   public static final int avd_show_password = 2131230904;

   /**
    * Values 2131230905 through 2131230931 are skipped, and the run resumes at 2131230932 for eight
    * constants up to 2131230939.
    */
   public static final int btn_checkbox_checked_mtrl = 2131230932;

   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230933;

   public static final int btn_checkbox_unchecked_mtrl = 2131230934;

   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230935;

   public static final int btn_radio_off_mtrl = 2131230936;

   public static final int btn_radio_off_to_on_mtrl_animation = 2131230937;

   public static final int btn_radio_on_mtrl = 2131230938;

   public static final int btn_radio_on_to_off_mtrl_animation = 2131230939;

   /**
    * Skips 2131230940 to 2131230968; this run covers 2131230969 to 2131230973.
    */
   public static final int design_fab_background = 2131230969;

   public static final int design_ic_visibility = 2131230970;

   public static final int design_ic_visibility_off = 2131230971;

   public static final int design_password_eye = 2131230972;

   public static final int design_snackbar_background = 2131230973;

   /**
    * A single constant after a one-value gap: 2131230974 is unused, so this one sits at
    * 2131230975.
    */
   public static final int dialog_button_background = 2131230975;

   /**
    * Second long unbroken run: 2131230982 here rises by one per constant through
    * exo_styled_controls_vr at 2131231060, 79 values, the same count as the first run.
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
    * Resumes at 2131231084 after a gap; the value just below, 2131231083, belongs to heart near
    * the end of the class.
    */
   public static final int hisavana_ad_big = 2131231084;

   public static final int hisavana_ad_video_progress_bg = 2131231085;

   public static final int hisavana_bg_blue_radius = 2131231086;

   public static final int hisavana_play = 2131231087;

   /**
    * Ends this run at 2131231088; the next two values, 2131231089 and 2131231090, are held by the
    * volume constants declared last.
    */
   public static final int hisavana_repeat = 2131231088;

   /**
    * Values 2131231091 to 2131231114 go unused, and this run covers 2131231115 to 2131231118.
    */
   public static final int ic_mtrl_checked_circle = 2131231115;

   public static final int ic_mtrl_chip_checked_black = 2131231116;

   public static final int ic_mtrl_chip_checked_circle = 2131231117;

   public static final int ic_mtrl_chip_close_circle = 2131231118;

   /**
    * 2131231141 stands alone here; 2131231142 is assigned to info further down, so sorting by
    * value would put info right after this line.
    */
   public static final int indicator_right = 2131231141;

   /**
    * Starts a run from 2131231165 to 2131231172; link, declared last, holds 2131231162, three
    * below this value.
    */
   public static final int login_back_vuid = 2131231165;

   public static final int mtrl_dialog_background = 2131231166;

   public static final int mtrl_dropdown_arrow = 2131231167;

   public static final int mtrl_ic_arrow_drop_down = 2131231168;

   public static final int mtrl_ic_arrow_drop_up = 2131231169;

   public static final int mtrl_ic_cancel = 2131231170;

   public static final int mtrl_ic_error = 2131231171;

   public static final int mtrl_popupmenu_background = 2131231172;

   /**
    * Skips 2131231173 and rises by one from 2131231174 to 2131231187, fourteen constants.
    */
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

   /**
    * Largest jump in the table, from 2131231187 to 2131231637 (a step of 450), after which nine
    * constants rise by one to 2131231645.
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

   /**
    * Gaps of three unused values lie on each side: 2131231646 to 2131231648 before this entry and
    * 2131231650 to 2131231652 after it.
    */
   public static final int test_custom_background = 2131231649;

   /**
    * The last ascending pair, 2131231653 and 2131231654, which are also the two highest values in
    * the class.
    */
   public static final int tooltip_frame_dark = 2131231653;

   public static final int tooltip_frame_light = 2131231654;

   /**
    * From here the order breaks: these five constants are lower than the entries just above, and
    * each fills a gap left earlier, e.g. 2131231083 sits just below hisavana_ad_big at 2131231084.
    */
   public static final int heart = 2131231083;

   /**
    * This pair extends the hisavana run that ended at 2131231088 on hisavana_repeat.
    */
   public static final int hisavana_volume_close = 2131231089;

   public static final int hisavana_volume_open = 2131231090;

   /**
    * One above indicator_right at 2131231141.
    */
   public static final int info = 2131231142;

   /**
    * Falls in the gap before login_back_vuid at 2131231165, so a list sorted by value would place
    * it just before that entry.
    */
   public static final int link = 2131231162;
}
