/*
 * Maps names to fixed int identifiers, one public static final int per string entry, so other code
 * can refer to an entry by field name instead of by number. Most fields get their value where they
 * are declared. Those are compile-time constants, and javac copies the number into every class
 * that uses them. The other fields are declared blank and get their value in the static
 * initializer at the end, so reads of those go through the field at run time and trigger
 * initialization of this class. Values rise with the character-code order of the names, usually by
 * one, with gaps where an id in the sequence has no name here.
 */
package app.resources2;

/**
 * Final, so it cannot be subclassed; it has only static fields and no methods, so nothing depends
 * on an instance. Values are unique across all fields, so two names never resolve to the same
 * entry. The compiler does not check that, so a new field must take a value not already used here
 * and should keep the ascending order.
 */
public final class StringResourceIds {
  /**
   * Sorts first because an uppercase C (code 67) comes before every lowercase letter (codes 97 and
   * up). It also holds the lowest value in the class, 2131886080, so every other id is larger.
   */
  public static final int CronetProviderClassName = 2131886080;
  /**
   * The abc_ run takes 27 consecutive values, 2131886081 through 2131886107, with no gap. Changing
   * one of them in place without recompiling the classes that use it leaves those classes holding
   * the old inlined number.
   */
  public static final int abc_action_bar_home_description = 2131886081;
  public static final int abc_action_bar_up_description = 2131886082;
  public static final int abc_action_menu_overflow_description = 2131886083;
  public static final int abc_action_mode_done = 2131886084;
  public static final int abc_activity_chooser_view_see_all = 2131886085;
  public static final int abc_activitychooserview_choose_application = 2131886086;
  public static final int abc_capital_off = 2131886087;
  public static final int abc_capital_on = 2131886088;
  public static final int abc_menu_alt_shortcut_label = 2131886089;
  public static final int abc_menu_ctrl_shortcut_label = 2131886090;
  public static final int abc_menu_delete_shortcut_label = 2131886091;
  public static final int abc_menu_enter_shortcut_label = 2131886092;
  public static final int abc_menu_function_shortcut_label = 2131886093;
  public static final int abc_menu_meta_shortcut_label = 2131886094;
  public static final int abc_menu_shift_shortcut_label = 2131886095;
  public static final int abc_menu_space_shortcut_label = 2131886096;
  public static final int abc_menu_sym_shortcut_label = 2131886097;
  public static final int abc_prepend_shortcut_label = 2131886098;
  public static final int abc_search_hint = 2131886099;
  public static final int abc_searchview_description_clear = 2131886100;
  public static final int abc_searchview_description_query = 2131886101;
  public static final int abc_searchview_description_search = 2131886102;
  public static final int abc_searchview_description_submit = 2131886103;
  public static final int abc_searchview_description_voice = 2131886104;
  public static final int abc_shareactionprovider_share_with = 2131886105;
  public static final int abc_shareactionprovider_share_with_application = 2131886106;
  public static final int abc_toolbar_collapse_description = 2131886107;
  /**
   * Follows the abc_ run because "abo" sorts after "abc". Its value 2131886108 continues that run,
   * and the next field jumps to 2131886110, so 2131886109 has no name in this class.
   */
  public static final int about_the_advertiser = 2131886108;
  public static final int account_blocked = 2131886110;
  public static final int account_login_require = 2131886111;
  public static final int ad_icon = 2131886113;
  public static final int ad_video_error = 2131886114;
  /**
   * Gap example: ad_video_error is 2131886114 and this is 2131886161, so the 46 values 2131886115
   * through 2131886160 are skipped. Ids in such gaps cannot be reached through any field of this
   * class.
   */
  public static final int agree_and_sign_in = 2131886161;
  public static final int androidx_startup = 2131886167;
  public static final int app_name = 2131886168;
  public static final int app_name_instant = 2131886169;
  public static final int appbar_scrolling_view_behavior = 2131886170;
  public static final int appcenter_appcenter_update_text = 2131886171;
  public static final int appcenter_no_network = 2131886172;
  public static final int appcenter_search_box_default_content = 2131886173;
  public static final int auto = 2131886178;
  public static final int bk4 = 2131886190;
  public static final int bottom_sheet_behavior = 2131886191;
  public static final int btn_continue = 2131886201;
  public static final int btn_done = 2131886202;
  public static final int cancel = 2131886203;
  public static final int character_counter_content_description = 2131886206;
  public static final int character_counter_overflowed_content_description = 2131886207;
  public static final int character_counter_pattern = 2131886208;
  public static final int check_network_retry = 2131886210;
  public static final int chip_text = 2131886215;
  public static final int choose_you_avatar = 2131886217;
  /**
   * Blank final, so this is not a constant expression and cannot be used as a switch case label.
   * The static initializer assigns 2131886218, which falls between choose_you_avatar (2131886217)
   * and claimed_failed (2131886221).
   */
  public static final int claim;
  /**
   * Continues at 2131886221 after claim's 2131886218 from the static block, leaving 2131886219 and
   * 2131886220 unnamed here.
   */
  public static final int claimed_failed = 2131886221;
  public static final int claimed_limit = 2131886222;
  public static final int clear_text_end_icon_content_description = 2131886223;
  public static final int click_try_again = 2131886224;
  public static final int coins = 2131886227;
  public static final int coins_mall = 2131886228;
  /**
   * The fifteen common_google_play_services_ entries run from 2131886231 to 2131886245 without a
   * gap, and common_open_on_phone follows directly at 2131886246.
   */
  public static final int common_google_play_services_enable_button = 2131886231;
  public static final int common_google_play_services_enable_text = 2131886232;
  public static final int common_google_play_services_enable_title = 2131886233;
  public static final int common_google_play_services_install_button = 2131886234;
  public static final int common_google_play_services_install_text = 2131886235;
  public static final int common_google_play_services_install_title = 2131886236;
  public static final int common_google_play_services_notification_channel_name = 2131886237;
  public static final int common_google_play_services_notification_ticker = 2131886238;
  public static final int common_google_play_services_unknown_issue = 2131886239;
  public static final int common_google_play_services_unsupported_text = 2131886240;
  public static final int common_google_play_services_update_button = 2131886241;
  public static final int common_google_play_services_update_text = 2131886242;
  public static final int common_google_play_services_update_title = 2131886243;
  public static final int common_google_play_services_updating_text = 2131886244;
  public static final int common_google_play_services_wear_update_text = 2131886245;
  public static final int common_open_on_phone = 2131886246;
  public static final int common_signin_button_text = 2131886247;
  public static final int common_signin_button_text_long = 2131886248;
  public static final int complete_task_alert = 2131886249;
  public static final int complete_your_info = 2131886250;
  public static final int connect_with_email = 2131886256;
  public static final int connection_net_toast = 2131886257;
  public static final int contains_special_characters = 2131886259;
  public static final int continue_download = 2131886262;
  public static final int copy_link = 2131886264;
  public static final int copy_successfully = 2131886265;
  public static final int copy_toast_msg = 2131886266;
  /**
   * Gets 2131886272 in the static block, just below the inline 2131886273 of daily_sign_in. Blank
   * and initialized fields therefore interleave in one value sequence rather than forming separate
   * ranges.
   */
  public static final int daily_check_in;
  public static final int daily_sign_in = 2131886273;
  public static final int delete = 2131886281;
  public static final int dialog_check_in_success_desc = 2131886293;
  /**
   * dialog_check_in_success_desc carries its value inline (2131886293). This field and the next
   * two are blank finals that get 2131886294, 2131886295 and 2131886296 in the static block. A
   * switch over these ids can use the first as a case label but not these three.
   */
  public static final int dialog_check_in_success_desc_new1;
  public static final int dialog_check_in_success_desc_new2;
  public static final int dialog_check_in_success_desc_toast;
  public static final int didnt_receive_code = 2131886297;
  public static final int disclaimer = 2131886300;
  public static final int download = 2131886301;
  public static final int download_by_palmstore = 2131886302;
  public static final int download_by_pamlstore = 2131886303;
  public static final int downloaded = 2131886304;
  public static final int downloading = 2131886305;
  public static final int edit_user_info_failed = 2131886309;
  public static final int enter_keywords = 2131886312;
  public static final int error_icon_content_description = 2131886316;
  public static final int exit_save_alert = 2131886317;
  /**
   * The 26 exo_controls_ entries sit on consecutive values 2131886318 to 2131886343. The exo_
   * entries after them continue without a gap up to exo_track_unknown at 2131886370.
   */
  public static final int exo_controls_cc_disabled_description = 2131886318;
  public static final int exo_controls_cc_enabled_description = 2131886319;
  public static final int exo_controls_custom_playback_speed = 2131886320;
  public static final int exo_controls_fastforward_description = 2131886321;
  public static final int exo_controls_fullscreen_enter_description = 2131886322;
  public static final int exo_controls_fullscreen_exit_description = 2131886323;
  public static final int exo_controls_hide = 2131886324;
  public static final int exo_controls_next_description = 2131886325;
  public static final int exo_controls_overflow_hide_description = 2131886326;
  public static final int exo_controls_overflow_show_description = 2131886327;
  public static final int exo_controls_pause_description = 2131886328;
  public static final int exo_controls_play_description = 2131886329;
  public static final int exo_controls_playback_speed = 2131886330;
  public static final int exo_controls_previous_description = 2131886331;
  public static final int exo_controls_repeat_all_description = 2131886332;
  public static final int exo_controls_repeat_off_description = 2131886333;
  public static final int exo_controls_repeat_one_description = 2131886334;
  public static final int exo_controls_rewind_description = 2131886335;
  public static final int exo_controls_seek_bar_description = 2131886336;
  public static final int exo_controls_settings_description = 2131886337;
  public static final int exo_controls_show = 2131886338;
  public static final int exo_controls_shuffle_off_description = 2131886339;
  public static final int exo_controls_shuffle_on_description = 2131886340;
  public static final int exo_controls_stop_description = 2131886341;
  public static final int exo_controls_time_placeholder = 2131886342;
  public static final int exo_controls_vr_description = 2131886343;
  public static final int exo_download_completed = 2131886344;
  public static final int exo_download_description = 2131886345;
  public static final int exo_download_downloading = 2131886346;
  public static final int exo_download_failed = 2131886347;
  public static final int exo_download_notification_channel_name = 2131886348;
  public static final int exo_download_paused = 2131886349;
  public static final int exo_download_paused_for_network = 2131886350;
  public static final int exo_download_paused_for_wifi = 2131886351;
  public static final int exo_download_removing = 2131886352;
  public static final int exo_item_list = 2131886353;
  public static final int exo_track_bitrate = 2131886354;
  public static final int exo_track_mono = 2131886355;
  public static final int exo_track_resolution = 2131886356;
  public static final int exo_track_role_alternate = 2131886357;
  public static final int exo_track_role_closed_captions = 2131886358;
  public static final int exo_track_role_commentary = 2131886359;
  public static final int exo_track_role_supplementary = 2131886360;
  public static final int exo_track_selection_auto = 2131886361;
  public static final int exo_track_selection_none = 2131886362;
  public static final int exo_track_selection_title_audio = 2131886363;
  public static final int exo_track_selection_title_text = 2131886364;
  public static final int exo_track_selection_title_video = 2131886365;
  public static final int exo_track_stereo = 2131886366;
  public static final int exo_track_surround = 2131886367;
  public static final int exo_track_surround_5_point_1 = 2131886368;
  public static final int exo_track_surround_7_point_1 = 2131886369;
  public static final int exo_track_unknown = 2131886370;
  public static final int exposed_dropdown_menu_content_description = 2131886372;
  public static final int fab_transformation_scrim_behavior = 2131886373;
  public static final int fab_transformation_sheet_behavior = 2131886374;
  public static final int failed = 2131886375;
  public static final int fallback_menu_item_copy_link = 2131886376;
  public static final int fallback_menu_item_open_in_browser = 2131886377;
  public static final int fallback_menu_item_share_link = 2131886378;
  public static final int fcm_fallback_notification_channel_label = 2131886380;
  /**
   * Both game_points_center_ fields are blank finals (2131886432 and 2131886433). The next inline
   * value, game_shortcut_success at 2131886447, leaves 2131886434 through 2131886446 unnamed here.
   */
  public static final int game_points_center_detail_title;
  public static final int game_points_center_title;
  public static final int game_shortcut_success = 2131886447;
  public static final int gender_female = 2131886457;
  public static final int gender_male = 2131886459;
  public static final int gender_others = 2131886460;
  public static final int get_rewards_on_the_day;
  public static final int go;
  public static final int hide_bottom_view_on_scroll_behavior = 2131886488;
  public static final int hint_email = 2131886489;
  public static final int hisavana_log_msg1 = 2131886491;
  public static final int hisavana_log_msg2 = 2131886492;
  public static final int hisavana_log_msg3 = 2131886493;
  public static final int hisavana_understand_more = 2131886494;
  public static final int hisavana_view_details = 2131886495;
  public static final int icon_content_description = 2131886505;
  public static final int incorrect_code = 2131886507;
  public static final int incorrect_email = 2131886508;
  public static final int install = 2131886510;
  public static final int installing = 2131886515;
  public static final int interstitial_close = 2131886518;
  /**
   * The nine library_android_database_sqlcipher_ ids take consecutive values from 2131886529 to
   * 2131886537. loading then follows at 2131886540, so 2131886538 and 2131886539 are skipped.
   */
  public static final int library_android_database_sqlcipher_author = 2131886529;
  public static final int library_android_database_sqlcipher_authorWebsite = 2131886530;
  public static final int library_android_database_sqlcipher_isOpenSource = 2131886531;
  public static final int library_android_database_sqlcipher_libraryDescription = 2131886532;
  public static final int library_android_database_sqlcipher_libraryName = 2131886533;
  public static final int library_android_database_sqlcipher_libraryVersion = 2131886534;
  public static final int library_android_database_sqlcipher_libraryWebsite = 2131886535;
  public static final int library_android_database_sqlcipher_licenseLink = 2131886536;
  public static final int library_android_database_sqlcipher_repositoryLink = 2131886537;
  public static final int loading = 2131886540;
  public static final int loading2 = 2131886541;
  public static final int loading_more = 2131886542;
  /**
   * Blank final that gets 2131886548, directly before the inline 2131886549 of login_failed. It
   * sorts ahead of the login_ names because the underscore (code 95) comes before the "i" (code
   * 105) in the fourth character.
   */
  public static final int log_in;
  public static final int login_failed = 2131886549;
  public static final int login_isCanceled = 2131886550;
  public static final int login_or = 2131886551;
  public static final int login_protocol = 2131886553;
  public static final int login_protocol_new = 2131886554;
  public static final int login_success = 2131886555;
  public static final int login_tv = 2131886556;
  public static final int login_with_google_facebook = 2131886557;
  public static final int login_with_tv = 2131886558;
  public static final int make_sure_is_you = 2131886561;
  public static final int make_sure_is_you_sub = 2131886562;
  public static final int manage_space_no_data_toast = 2131886564;
  public static final int manage_space_not_supported_toast = 2131886565;
  public static final int mic_permission_needed = 2131886570;
  public static final int mtrl_badge_numberless_content_description = 2131886578;
  public static final int mtrl_chip_close_icon_content_description = 2131886579;
  public static final int mtrl_exceed_max_badge_number_suffix = 2131886580;
  /**
   * The 31 mtrl_picker_ entries take values 2131886581 to 2131886611 with no gap, right after the
   * three mtrl_ entries that start at 2131886578.
   */
  public static final int mtrl_picker_a11y_next_month = 2131886581;
  public static final int mtrl_picker_a11y_prev_month = 2131886582;
  public static final int mtrl_picker_announce_current_selection = 2131886583;
  public static final int mtrl_picker_cancel = 2131886584;
  public static final int mtrl_picker_confirm = 2131886585;
  public static final int mtrl_picker_date_header_selected = 2131886586;
  public static final int mtrl_picker_date_header_title = 2131886587;
  public static final int mtrl_picker_date_header_unselected = 2131886588;
  public static final int mtrl_picker_day_of_week_column_header = 2131886589;
  public static final int mtrl_picker_invalid_format = 2131886590;
  public static final int mtrl_picker_invalid_format_example = 2131886591;
  public static final int mtrl_picker_invalid_format_use = 2131886592;
  public static final int mtrl_picker_invalid_range = 2131886593;
  public static final int mtrl_picker_navigate_to_year_description = 2131886594;
  public static final int mtrl_picker_out_of_range = 2131886595;
  public static final int mtrl_picker_range_header_only_end_selected = 2131886596;
  public static final int mtrl_picker_range_header_only_start_selected = 2131886597;
  public static final int mtrl_picker_range_header_selected = 2131886598;
  public static final int mtrl_picker_range_header_title = 2131886599;
  public static final int mtrl_picker_range_header_unselected = 2131886600;
  public static final int mtrl_picker_save = 2131886601;
  public static final int mtrl_picker_text_input_date_hint = 2131886602;
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131886603;
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131886604;
  public static final int mtrl_picker_text_input_day_abbr = 2131886605;
  public static final int mtrl_picker_text_input_month_abbr = 2131886606;
  public static final int mtrl_picker_text_input_year_abbr = 2131886607;
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886608;
  public static final int mtrl_picker_toggle_to_day_selection = 2131886609;
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131886610;
  public static final int mtrl_picker_toggle_to_year_selection = 2131886611;
  /**
   * Blank final that gets 2131886617 in the static block. The inline value before it is
   * 2131886611, so 2131886612 through 2131886616 are unnamed here.
   */
  public static final int my_record;
  public static final int native_body = 2131886619;
  public static final int native_headline = 2131886620;
  public static final int native_media_view = 2131886621;
  public static final int net_error_please_open_netwprk = 2131886622;
  /**
   * Gets 2131886623 in the static block, between 2131886622 above and 2131886625 below, so
   * 2131886624 is skipped.
   */
  public static final int network_unavailable;
  public static final int new_login_with_fb = 2131886625;
  public static final int new_login_with_google = 2131886626;
  public static final int nick_edit_count_alert = 2131886634;
  public static final int nick_edit_next_month = 2131886635;
  public static final int no = 2131886637;
  public static final int no_data = 2131886638;
  public static final int no_data_available = 2131886639;
  public static final int no_data_found = 2131886640;
  public static final int no_games = 2131886642;
  /**
   * Gets 2131886643 from the static block, filling the single value between no_games (2131886642)
   * and no_network_connection (2131886644).
   */
  public static final int no_net_get_redeem_toast;
  public static final int no_network_connection = 2131886644;
  public static final int no_provider_toast = 2131886646;
  public static final int no_search_recommand = 2131886648;
  public static final int no_search_result = 2131886649;
  public static final int not_more_content = 2131886650;
  public static final int not_set = 2131886652;
  public static final int notifications_permission_confirm = 2131886656;
  public static final int notifications_permission_decline = 2131886657;
  public static final int notifications_permission_title = 2131886658;
  public static final int offline_dialog_image_description = 2131886665;
  public static final int offline_dialog_text = 2131886666;
  public static final int offline_notification_title = 2131886668;
  public static final int offline_opt_in_confirm = 2131886669;
  public static final int offline_opt_in_decline = 2131886670;
  public static final int offline_opt_in_message = 2131886671;
  public static final int offline_opt_in_title = 2131886672;
  public static final int ok = 2131886677;
  public static final int oneid_process_name = 2131886678;
  public static final int open = 2131886679;
  public static final int password_toggle_content_description = 2131886704;
  public static final int path_password_eye = 2131886708;
  public static final int path_password_eye_mask_strike_through = 2131886709;
  public static final int path_password_eye_mask_visible = 2131886710;
  public static final int path_password_strike_through = 2131886711;
  /**
   * In the pc_check_in_ group, inline and blank fields alternate: 2131886719 here is inline,
   * 2131886720 comes from the static block, 2131886721 is inline, 2131886722 is static, 2131886723
   * is inline and 2131886724 is static. Renumbering one of them means editing both the
   * declarations and the static block.
   */
  public static final int pc_check_in_check_btn_desc = 2131886719;
  public static final int pc_check_in_check_btn_desc_new;
  public static final int pc_check_in_check_dialog_btn_desc_new = 2131886721;
  public static final int pc_check_in_day;
  public static final int pc_check_in_uncheck_btn_desc = 2131886723;
  public static final int pc_check_in_uncheck_btn_desc_new;
  /**
   * This field and the five after it are blank finals that get the consecutive values 2131886725
   * to 2131886730 in the static block.
   */
  public static final int pc_click_coupon_not_enough_coins;
  public static final int pc_coins_redemption;
  public static final int pc_continue_sign_in_desc;
  public static final int pc_daily_coin_tasks;
  public static final int pc_duration_task_desc;
  public static final int pc_duration_task_title;
  /**
   * Resumes inline values at 2131886731, directly after the last static-block value 2131886730.
   * The two kinds of field share one numbering with no overlap.
   */
  public static final int pc_login_formal_alert = 2131886731;
  public static final int pc_login_formal_btn = 2131886732;
  public static final int pc_my_redemption = 2131886733;
  public static final int pc_no_net_desc = 2131886734;
  public static final int pc_notification_check_in_title = 2131886735;
  /**
   * Four blank finals get 2131886736 to 2131886739. The _min and _mins fields are distinct
   * entries, 2131886737 and 2131886738, so the code that reads them picks between them.
   */
  public static final int pc_notification_create_widget_title;
  public static final int pc_notification_duration_task_title_min;
  public static final int pc_notification_duration_task_title_mins;
  public static final int pc_notification_single_game_title;
  public static final int pc_notification_sub_title = 2131886740;
  /**
   * Gets 2131886741 in the static block, between the inline 2131886740 above and 2131886742 below.
   */
  public static final int pc_refresh_time_alert;
  public static final int pc_task_title = 2131886742;
  /**
   * Gets 2131886743. The next field, permission_needed, is 2131886746, so 2131886744 and
   * 2131886745 are unnamed here.
   */
  public static final int pc_unregister_desc;
  public static final int permission_needed = 2131886746;
  public static final int play = 2131886755;
  public static final int please_input_email = 2131886764;
  public static final int please_input_email_alert = 2131886765;
  public static final int previous_sign_in = 2131886769;
  public static final int privacy_policy = 2131886770;
  public static final int random_nick = 2131886777;
  /**
   * Gap example: random_nick is 2131886777 and this is 2131886841, so the 63 values 2131886778
   * through 2131886840 are skipped.
   */
  public static final int redeem_free_airtime = 2131886841;
  public static final int redeem_gift = 2131886842;
  public static final int redemption_empty_sub_title = 2131886847;
  public static final int redemption_empty_title = 2131886848;
  public static final int refresh = 2131886849;
  public static final int refresh_first = 2131886851;
  public static final int resend = 2131886859;
  public static final int retry = 2131886861;
  /**
   * Gets 2131886863 in the static block. retry above is 2131886861 and the next field below is
   * 2131886865, so 2131886862 and 2131886864 are unnamed.
   */
  public static final int rule_title;
  public static final int s1 = 2131886865;
  public static final int s2 = 2131886866;
  public static final int s3 = 2131886867;
  public static final int s4 = 2131886868;
  public static final int s5 = 2131886869;
  public static final int s6 = 2131886870;
  public static final int s7 = 2131886871;
  public static final int search_menu_title = 2131886877;
  public static final int select = 2131886880;
  public static final int select_birth_year = 2131886881;
  public static final int send_again = 2131886885;
  public static final int setting_network = 2131886890;
  public static final int settings = 2131886891;
  public static final int sign_in = 2131886896;
  public static final int sign_in_successfully = 2131886897;
  /**
   * Gets 2131886898 from the static block, the single value between sign_in_successfully
   * (2131886897) and sign_in_to_aha (2131886899).
   */
  public static final int sign_in_successfully_new;
  public static final int sign_in_to_aha = 2131886899;
  public static final int sign_in_with_email = 2131886900;
  public static final int sign_in_with_google = 2131886901;
  /**
   * The ssp_log_msg entries are ordered by name as text, not by number. msg1 is 2131886906 and
   * msg10 to msg14 follow at 2131886907 to 2131886911, so msg2 is only 2131886912 and msg9 is
   * 2131886919. The numeric suffix does not predict the id.
   */
  public static final int ssp_log_msg1 = 2131886906;
  public static final int ssp_log_msg10 = 2131886907;
  public static final int ssp_log_msg11 = 2131886908;
  public static final int ssp_log_msg12 = 2131886909;
  public static final int ssp_log_msg13 = 2131886910;
  public static final int ssp_log_msg14 = 2131886911;
  public static final int ssp_log_msg2 = 2131886912;
  public static final int ssp_log_msg3 = 2131886913;
  public static final int ssp_log_msg4 = 2131886914;
  public static final int ssp_log_msg5 = 2131886915;
  public static final int ssp_log_msg6 = 2131886916;
  public static final int ssp_log_msg7 = 2131886917;
  public static final int ssp_log_msg8 = 2131886918;
  public static final int ssp_log_msg9 = 2131886919;
  public static final int status_bar_notification_info_overflow = 2131886920;
  public static final int stop = 2131886922;
  /**
   * Gets 2131886932 in the static block. stop is 2131886922 and text_no_network is 2131886935, so
   * the values between them other than 2131886932 have no name here.
   */
  public static final int task_type_1_title;
  public static final int text_no_network = 2131886935;
  public static final int title_birth_year = 2131886970;
  public static final int title_gender = 2131886972;
  public static final int title_name = 2131886973;
  public static final int to_select = 2131886979;
  public static final int toast_no_network = 2131886980;
  /**
   * Gets 2131886981 in the static block, one above the inline toast_no_network at 2131886980.
   */
  public static final int today;
  public static final int transsion_game_startup = 2131886989;
  public static final int tv_or = 2131886995;
  public static final int unavailable_sd_card = 2131886997;
  /**
   * Gets 2131886998 from the static block, filling the one value between unavailable_sd_card
   * (2131886997) and up_load_more (2131886999).
   */
  public static final int unrecorded;
  public static final int up_load_more = 2131886999;
  public static final int update_chrome_toast = 2131887000;
  public static final int update_google_service = 2131887001;
  public static final int user_agreement = 2131887004;
  public static final int user_record_btn = 2131887006;
  public static final int user_record_save_fail = 2131887007;
  public static final int user_record_save_success = 2131887008;
  public static final int user_record_tip = 2131887009;
  public static final int user_record_title_name = 2131887010;
  public static final int user_record_title_password = 2131887011;
  public static final int vuid_appid = 2131887016;
  public static final int vuid_appid_dev = 2131887017;
  public static final int waiting = 2131887018;
  public static final int watermark_label_prefix = 2131887020;
  public static final int web_ssl_error = 2131887021;
  /**
   * Largest value in the class, 2131887027. It is still 15596620 below Integer.MAX_VALUE
   * (2147483647), so every id here is a positive int.
   */
  public static final int yes = 2131887027;
  static {
    // Runs once when the class is initialized and gives each blank final its only value. Java's
    // definite-assignment rule rejects the class if any blank final above is left unassigned or
    // assigned twice, so a new blank field needs exactly one line here. The statements only store
    // int constants, so initialization cannot throw or call into other classes. The lines keep the
    // same ascending order as the declarations.
    claim = 2131886218;
    daily_check_in = 2131886272;
    dialog_check_in_success_desc_new1 = 2131886294;
    dialog_check_in_success_desc_new2 = 2131886295;
    dialog_check_in_success_desc_toast = 2131886296;
    game_points_center_detail_title = 2131886432;
    game_points_center_title = 2131886433;
    get_rewards_on_the_day = 2131886464;
    go = 2131886471;
    log_in = 2131886548;
    my_record = 2131886617;
    network_unavailable = 2131886623;
    no_net_get_redeem_toast = 2131886643;
    pc_check_in_check_btn_desc_new = 2131886720;
    pc_check_in_day = 2131886722;
    pc_check_in_uncheck_btn_desc_new = 2131886724;
    pc_click_coupon_not_enough_coins = 2131886725;
    pc_coins_redemption = 2131886726;
    pc_continue_sign_in_desc = 2131886727;
    pc_daily_coin_tasks = 2131886728;
    pc_duration_task_desc = 2131886729;
    pc_duration_task_title = 2131886730;
    pc_notification_create_widget_title = 2131886736;
    pc_notification_duration_task_title_min = 2131886737;
    pc_notification_duration_task_title_mins = 2131886738;
    pc_notification_single_game_title = 2131886739;
    pc_refresh_time_alert = 2131886741;
    pc_unregister_desc = 2131886743;
    rule_title = 2131886863;
    sign_in_successfully_new = 2131886898;
    task_type_1_title = 2131886932;
    today = 2131886981;
    unrecorded = 2131886998;
  }
}
