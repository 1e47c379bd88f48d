/*
 * Maps each key name to a fixed int, so callers get a named handle for a number that never
 * changes. The values rise strictly as the names go down in character order, so you can check any
 * field's value against the neighbors above and below it. Most fields are initialized inline,
 * which makes them compile-time constants that the compiler copies into every class that reads
 * them. The other 37 are blank finals that the static block fills in during class initialization,
 * so reads of those go to the field at run time. Both kinds share one numbering, and nothing here
 * changes after initialization.
 */
package app.download;

/**
 * Final, and every member is a public static final int, so keys are reached as StringRes.name,
 * never through an instance or a subclass. Callers bind to fields by name, so renaming or removing
 * one turns each use of it into a compile error. Changing a number compiles without complaint, so
 * the compiler will not catch a duplicate or out-of-order value.
 */
public final class StringRes {
    /**
     * Sorts first because the names follow character-code order, where uppercase letters come
     * before lowercase. It holds the smallest number in the table, 2131886080. From here on, each
     * field's value is larger than the one declared above it, including the values assigned in the
     * static block.
     */
    public static final int CronetProviderClassName = 2131886080;
    /**
     * Starts an unbroken run: the 27 names from here through abc_toolbar_collapse_description take
     * 2131886081 to 2131886107, each exactly one above the line before.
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
    public static final int about_the_advertiser = 2131886108;
    /**
     * The step from about_the_advertiser at 2131886108 to here is two, not one, so no field in
     * this class takes 2131886109. The numbering is ordered but not dense, and a new field can
     * only take a free number that still lies between its alphabetical neighbors.
     */
    public static final int account_blocked = 2131886110;
    public static final int account_login_require = 2131886111;
    public static final int activity_launch_tips = 2131886112;
    public static final int ad_icon = 2131886113;
    public static final int ad_video_error = 2131886114;
    public static final int add_desktop_shortcut = 2131886115;
    public static final int add_now = 2131886116;
    /**
     * Jumps from 2131886116 on add_now to 2131886160, skipping the 43 numbers 2131886117 through
     * 2131886159, the widest early gap. The ordering still holds across it, because only the
     * relative order of values is kept, not their spacing.
     */
    public static final int against_real_people = 2131886160;
    public static final int agree_and_sign_in = 2131886161;
    public static final int all = 2131886164;
    public static final int all_played = 2131886165;
    public static final int androidx_startup = 2131886167;
    /**
     * app_name at 2131886168 precedes app_name_instant at 2131886169, since a name sorts before
     * any longer name that starts with it. Both precede appbar_scrolling_view_behavior at
     * 2131886170 because the underscore comes before b.
     */
    public static final int app_name = 2131886168;
    public static final int app_name_instant = 2131886169;
    public static final int appbar_scrolling_view_behavior = 2131886170;
    public static final int appcenter_appcenter_update_text = 2131886171;
    public static final int appcenter_no_network = 2131886172;
    public static final int appcenter_search_box_default_content = 2131886173;
    public static final int auto = 2131886178;
    public static final int backend_download_tips = 2131886180;
    public static final int backend_loading = 2131886181;
    public static final int backend_loading_tips = 2131886182;
    public static final int backend_loading_tips2 = 2131886183;
    public static final int background_loading = 2131886184;
    public static final int battle_game = 2131886185;
    public static final int best_score = 2131886187;
    public static final int billion_above = 2131886188;
    public static final int bk4 = 2131886190;
    public static final int bottom_sheet_behavior = 2131886191;
    public static final int bottom_tip_web_game_play_four_alert = 2131886192;
    /**
     * First blank final: declared without a value and assigned 2131886193 in the static block, so
     * it is not a constant expression. A switch case label written with this field will not
     * compile, while one written with its neighbor bottom_tip_web_game_play_four_alert will,
     * because case labels need compile-time constants. The same split applies to every blank final
     * below.
     */
    public static final int bottom_tip_web_game_play_four_alert_new;
    public static final int bottom_tip_web_game_play_four_button_text = 2131886194;
    /**
     * Traced through both kinds of field, the bottom_tip group reads 2131886192 inline, 2131886193
     * from the block, 2131886194 inline, 2131886195 and 2131886196 from the block, 2131886197
     * inline, then 2131886198 and 2131886199 from the block. Inline and block values interleave
     * into one consecutive run without a clash.
     */
    public static final int bottom_tip_web_game_play_one_alert;
    public static final int bottom_tip_web_game_play_one_button_text;
    public static final int bottom_tip_web_game_play_three_alert = 2131886197;
    public static final int bottom_tip_web_game_play_three_alert_new;
    public static final int bottom_tip_web_game_play_two_alert;
    public static final int btn_continue = 2131886201;
    public static final int btn_done = 2131886202;
    public static final int cancel = 2131886203;
    public static final int categories = 2131886204;
    public static final int character_counter_content_description = 2131886206;
    public static final int character_counter_overflowed_content_description = 2131886207;
    public static final int character_counter_pattern = 2131886208;
    public static final int check_network_retry = 2131886210;
    public static final int chip_text = 2131886215;
    public static final int choose_you_avatar = 2131886217;
    public static final int claim = 2131886218;
    public static final int claimed_failed = 2131886221;
    public static final int claimed_limit = 2131886222;
    public static final int clear_text_end_icon_content_description = 2131886223;
    public static final int click_try_again = 2131886224;
    public static final int coins = 2131886227;
    public static final int coins_mall = 2131886228;
    public static final int coming_soon = 2131886230;
    /**
     * The 18 names from here through common_signin_button_text_long take every number from
     * 2131886231 to 2131886248 without a gap.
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
    /**
     * Three blank finals in a row; the static block gives them 2131886252, 2131886253 and
     * 2131886255. These sit above complete_your_info at 2131886250 and below connect_with_email at
     * 2131886256, with 2131886251 and 2131886254 skipped.
     */
    public static final int connect_internet;
    public static final int connect_internet_start_game;
    public static final int connect_net_reminder;
    public static final int connect_with_email = 2131886256;
    public static final int connection_net_toast;
    public static final int contains_special_characters = 2131886259;
    public static final int continue_download;
    public static final int continue_playing;
    public static final int copy_link = 2131886264;
    public static final int copy_successfully = 2131886265;
    public static final int copy_toast_msg = 2131886266;
    public static final int cpk_rank_unknow = 2131886267;
    public static final int cpk_trending = 2131886268;
    public static final int create_games_lobby_shortcut_on_the_desktop = 2131886269;
    public static final int create_shortcut = 2131886270;
    public static final int daily_check_in = 2131886272;
    public static final int daily_sign_in = 2131886273;
    public static final int data_free = 2131886274;
    public static final int delete = 2131886281;
    public static final int desc_recent_players = 2131886285;
    public static final int dialog_auth_allow_hint = 2131886287;
    public static final int dialog_auth_camera = 2131886288;
    public static final int dialog_auth_location = 2131886289;
    public static final int dialog_auth_record = 2131886290;
    public static final int dialog_auth_userinfo = 2131886291;
    public static final int dialog_auth_write_save_album = 2131886292;
    public static final int dialog_check_in_success_desc = 2131886293;
    public static final int dialog_check_in_success_desc_new1 = 2131886294;
    public static final int dialog_check_in_success_desc_new2 = 2131886295;
    public static final int dialog_check_in_success_desc_toast = 2131886296;
    public static final int didnt_receive_code = 2131886297;
    public static final int disclaimer = 2131886300;
    /**
     * Reads of this field load it from StringRes at run time, so a caller sees whatever the static
     * block stored, 2131886301, even if the caller was compiled against another number. An inline
     * field such as downloaded works the other way: its 2131886304 is copied into each caller at
     * that caller's compile time. Changing it here has no effect on those callers until they are
     * compiled again.
     */
    public static final int download;
    public static final int download_by_palmstore = 2131886302;
    /**
     * Follows download_by_palmstore because after by_ the two names first differ at their third
     * letter, where l comes before m. Their values, 2131886302 and 2131886303, keep that order.
     */
    public static final int download_by_pamlstore = 2131886303;
    public static final int downloaded = 2131886304;
    public static final int downloading;
    public static final int downloads = 2131886306;
    public static final int earlier = 2131886307;
    public static final int edit_user_info_failed = 2131886309;
    public static final int editor_picks = 2131886310;
    public static final int enter = 2131886311;
    public static final int enter_keywords = 2131886312;
    public static final int error_icon_content_description = 2131886316;
    public static final int exit_save_alert = 2131886317;
    /**
     * Opens a run of 53 names with the exo_ prefix that take every number from 2131886318 through
     * 2131886370. The next field, exposed_dropdown_menu_content_description, skips to 2131886372.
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
    /**
     * Blank final set to 2131886375 in the static block. It fits exactly between
     * fab_transformation_sheet_behavior at 2131886374 and fallback_menu_item_copy_link at
     * 2131886376, so inline and block values form the unbroken sequence 2131886374, 2131886375,
     * 2131886376.
     */
    public static final int failed;
    public static final int fallback_menu_item_copy_link = 2131886376;
    public static final int fallback_menu_item_open_in_browser = 2131886377;
    public static final int fallback_menu_item_share_link = 2131886378;
    public static final int favorite_game = 2131886379;
    public static final int fcm_fallback_notification_channel_label = 2131886380;
    public static final int featured = 2131886381;
    public static final int finding_happiness_is_simpler = 2131886390;
    public static final int for_you = 2131886397;
    public static final int free_airtime = 2131886398;
    /**
     * The _A and _B options sort ahead of _tips and _title because uppercase letters precede
     * lowercase in character order. That gives 2131886400 and 2131886401 before 2131886402 and
     * 2131886403.
     */
    public static final int game_center_exit_options_A = 2131886400;
    public static final int game_center_exit_options_B = 2131886401;
    public static final int game_center_exit_options_tips = 2131886402;
    public static final int game_center_exit_options_title = 2131886403;
    public static final int game_center_game_preparing = 2131886404;
    public static final int game_center_match_matching = 2131886405;
    public static final int game_center_match_ready = 2131886406;
    public static final int game_center_match_second = 2131886407;
    public static final int game_center_match_tip = 2131886408;
    public static final int game_center_play_now = 2131886409;
    public static final int game_center_result_exit = 2131886410;
    public static final int game_center_result_loading = 2131886411;
    public static final int game_center_try_again = 2131886412;
    public static final int game_challenge_btn = 2131886413;
    public static final int game_challenge_tip = 2131886414;
    public static final int game_challenge_title = 2131886415;
    public static final int game_dlg_auth = 2131886416;
    public static final int game_dlg_auth_content = 2131886417;
    public static final int game_dlg_auth_title = 2131886418;
    public static final int game_dlg_grant_hint = 2131886419;
    public static final int game_dlg_negative_hint = 2131886420;
    public static final int game_guide_pvp = 2131886421;
    public static final int game_guide_quick_content = 2131886422;
    public static final int game_guide_recent = 2131886423;
    public static final int game_guide_recommend = 2131886424;
    /**
     * Reading a blank final like this one from another class starts initialization of StringRes if
     * it has not yet happened. Other threads wait until the static block finishes, so they read
     * 2131886425 rather than the default zero. Reading an inline constant triggers nothing, since
     * its number is already in the caller.
     */
    public static final int game_loading_no_net;
    public static final int game_loading_no_network;
    public static final int game_loading_size = 2131886427;
    public static final int game_loading_tips = 2131886428;
    public static final int game_more = 2131886429;
    public static final int game_new = 2131886430;
    public static final int game_points_center_detail_title = 2131886432;
    public static final int game_points_center_title = 2131886433;
    public static final int game_quit = 2131886434;
    public static final int game_ranking_label_name = 2131886435;
    public static final int game_ranking_label_point = 2131886436;
    public static final int game_ranking_label_rank = 2131886437;
    public static final int game_ranking_once_more = 2131886438;
    public static final int game_recommend_btn = 2131886439;
    public static final int game_recommend_subtitle = 2131886440;
    public static final int game_recommend_title = 2131886441;
    public static final int game_share_fail = 2131886442;
    public static final int game_share_moments = 2131886443;
    public static final int game_shortcut_btn = 2131886444;
    public static final int game_shortcut_content = 2131886445;
    public static final int game_shortcut_exist;
    public static final int game_shortcut_success = 2131886447;
    public static final int game_wall = 2131886449;
    public static final int games_30_more = 2131886451;
    public static final int games_lobby = 2131886452;
    public static final int gender_female = 2131886457;
    public static final int gender_male = 2131886459;
    public static final int gender_others = 2131886460;
    public static final int get = 2131886462;
    public static final int get_rewards_on_the_day = 2131886464;
    public static final int get_the_reward = 2131886465;
    public static final int gifts = 2131886467;
    public static final int global = 2131886469;
    public static final int global_rank = 2131886470;
    public static final int go = 2131886471;
    public static final int go_play = 2131886473;
    public static final int go_to_set = 2131886474;
    public static final int guess_u_like = 2131886480;
    public static final int guess_you_want = 2131886481;
    public static final int h5 = 2131886483;
    public static final int h5_game_notification_add;
    public static final int h5_game_notification_go;
    public static final int h5_game_notification_shortcut_desc = 2131886486;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886488;
    public static final int hint_email = 2131886489;
    public static final int hisavana_log_msg1 = 2131886491;
    public static final int hisavana_log_msg2 = 2131886492;
    public static final int hisavana_log_msg3 = 2131886493;
    public static final int hisavana_understand_more = 2131886494;
    public static final int hisavana_view_details = 2131886495;
    /**
     * Blank final assigned 2131886500. Its neighbors, hisavana_view_details at 2131886495 and
     * http_request_fail at 2131886504, leave four skipped numbers below it and three above.
     */
    public static final int hot_games;
    public static final int http_request_fail = 2131886504;
    public static final int icon_content_description = 2131886505;
    public static final int improve_you_ranking = 2131886506;
    public static final int incorrect_code = 2131886507;
    public static final int incorrect_email = 2131886508;
    /**
     * install and installing are blank finals given 2131886510 and 2131886515, with
     * incorrect_email at 2131886508 below and instant_games at 2131886517 above. install sorts
     * before installing as the shorter name, and installing sorts before instant because l
     * precedes n.
     */
    public static final int install;
    public static final int installing;
    public static final int instant_games = 2131886517;
    public static final int interstitial_close = 2131886518;
    /**
     * Nine library_android_database_sqlcipher_ names run without gaps from 2131886529 to
     * 2131886537. That includes isOpenSource and libraryVersion, which are ints here like every
     * other field.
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
    public static final int like_the_game_send_it_to_the_desktop = 2131886538;
    /**
     * load_fail and loading are blank finals assigned 2131886539 and 2131886540. loading2, at
     * 2131886541, precedes loading_more, at 2131886542, because the digit 2 has a lower character
     * code than the underscore.
     */
    public static final int load_fail;
    public static final int loading;
    public static final int loading2 = 2131886541;
    public static final int loading_more = 2131886542;
    public static final int local = 2131886545;
    public static final int local_games;
    public static final int local_rank = 2131886547;
    /**
     * log_in sorts before every login_ name because the underscore has a lower character code than
     * the letter i. So log_in takes 2131886548 and login_failed follows at 2131886549.
     */
    public static final int log_in = 2131886548;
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
    public static final int me = 2131886569;
    public static final int mic_permission_needed = 2131886570;
    public static final int million_above = 2131886571;
    public static final int more = 2131886574;
    public static final int more_game_in_aha_games = 2131886575;
    public static final int more_games_for_you = 2131886576;
    public static final int most_used = 2131886577;
    /**
     * mtrl_badge, mtrl_chip and mtrl_exceed come first, at 2131886578 to 2131886580. Then 31
     * mtrl_picker_ names fill 2131886581 through 2131886611 without gaps.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886578;
    public static final int mtrl_chip_close_icon_content_description = 2131886579;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886580;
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
    public static final int my_games = 2131886613;
    public static final int my_record = 2131886617;
    public static final int myself = 2131886618;
    public static final int native_body = 2131886619;
    public static final int native_headline = 2131886620;
    public static final int native_media_view = 2131886621;
    public static final int net_error_please_open_netwprk = 2131886622;
    public static final int network_unavailable = 2131886623;
    /**
     * Blank final assigned 2131886624. It sorts before new_login_with_fb at 2131886625 because
     * games precedes login. All new_ names precede newest at 2131886633 because the underscore
     * comes before e.
     */
    public static final int new_games;
    public static final int new_login_with_fb = 2131886625;
    public static final int new_login_with_google = 2131886626;
    public static final int newest = 2131886633;
    public static final int nick_edit_count_alert = 2131886634;
    public static final int nick_edit_next_month = 2131886635;
    public static final int no = 2131886637;
    public static final int no_data = 2131886638;
    public static final int no_data_available = 2131886639;
    public static final int no_data_found = 2131886640;
    public static final int no_game_found = 2131886641;
    public static final int no_games = 2131886642;
    public static final int no_net_get_redeem_toast = 2131886643;
    public static final int no_network_connection = 2131886644;
    public static final int no_network_in_ranking = 2131886645;
    public static final int no_provider_toast = 2131886646;
    public static final int no_search_recommand = 2131886648;
    public static final int no_search_result = 2131886649;
    public static final int not_more_content = 2131886650;
    public static final int not_now = 2131886651;
    public static final int not_set = 2131886652;
    public static final int notifications_permission_confirm = 2131886656;
    public static final int notifications_permission_decline = 2131886657;
    public static final int notifications_permission_title = 2131886658;
    public static final int offline = 2131886662;
    public static final int offline_dialog_image_description = 2131886665;
    public static final int offline_dialog_text = 2131886666;
    /**
     * Blank final given 2131886667, the one number between offline_dialog_text at 2131886666 and
     * offline_notification_title at 2131886668.
     */
    public static final int offline_games;
    public static final int offline_notification_title = 2131886668;
    public static final int offline_opt_in_confirm = 2131886669;
    public static final int offline_opt_in_decline = 2131886670;
    public static final int offline_opt_in_message = 2131886671;
    public static final int offline_opt_in_title = 2131886672;
    public static final int ok = 2131886677;
    public static final int oneid_process_name = 2131886678;
    public static final int open = 2131886679;
    public static final int open_game_fail = 2131886680;
    public static final int password_toggle_content_description = 2131886704;
    public static final int path_password_eye = 2131886708;
    public static final int path_password_eye_mask_strike_through = 2131886709;
    public static final int path_password_eye_mask_visible = 2131886710;
    public static final int path_password_strike_through = 2131886711;
    public static final int pay = 2131886715;
    public static final int pay_fail = 2131886716;
    public static final int pay_hint = 2131886717;
    public static final int pay_success = 2131886718;
    /**
     * The 25 pc_ names from here through pc_unregister_desc take 2131886719 to 2131886743 in
     * sequence. The permission_ names then continue straight on from 2131886744.
     */
    public static final int pc_check_in_check_btn_desc = 2131886719;
    public static final int pc_check_in_check_btn_desc_new = 2131886720;
    public static final int pc_check_in_check_dialog_btn_desc_new = 2131886721;
    public static final int pc_check_in_day = 2131886722;
    public static final int pc_check_in_uncheck_btn_desc = 2131886723;
    public static final int pc_check_in_uncheck_btn_desc_new = 2131886724;
    public static final int pc_click_coupon_not_enough_coins = 2131886725;
    public static final int pc_coins_redemption = 2131886726;
    public static final int pc_continue_sign_in_desc = 2131886727;
    public static final int pc_daily_coin_tasks = 2131886728;
    public static final int pc_duration_task_desc = 2131886729;
    public static final int pc_duration_task_title = 2131886730;
    public static final int pc_login_formal_alert = 2131886731;
    public static final int pc_login_formal_btn = 2131886732;
    public static final int pc_my_redemption = 2131886733;
    public static final int pc_no_net_desc = 2131886734;
    public static final int pc_notification_check_in_title = 2131886735;
    public static final int pc_notification_create_widget_title = 2131886736;
    public static final int pc_notification_duration_task_title_min = 2131886737;
    public static final int pc_notification_duration_task_title_mins = 2131886738;
    public static final int pc_notification_single_game_title = 2131886739;
    public static final int pc_notification_sub_title = 2131886740;
    public static final int pc_refresh_time_alert = 2131886741;
    public static final int pc_task_title = 2131886742;
    public static final int pc_unregister_desc = 2131886743;
    public static final int permission_camera = 2131886744;
    public static final int permission_location = 2131886745;
    public static final int permission_needed = 2131886746;
    public static final int permission_record = 2131886747;
    public static final int permission_userinfo = 2131886748;
    public static final int permission_write_photos_album = 2131886749;
    /**
     * Blank final assigned 2131886755, six above permission_write_photos_album at 2131886749 and
     * one below play_game_to_get_free_airtime at 2131886756. The numbers 2131886750 through
     * 2131886754 are skipped.
     */
    public static final int play;
    public static final int play_game_to_get_free_airtime = 2131886756;
    public static final int play_games_anytime_anywhere = 2131886757;
    public static final int play_now = 2131886759;
    public static final int play_now_event_offline = 2131886760;
    public static final int play_now_no_internet = 2131886761;
    public static final int play_now_no_internet_option = 2131886762;
    /**
     * players comes after play_now, play_now_event_offline and the other play_ names because the
     * underscore sorts before the letter e. That is why its 2131886763 is larger than their
     * values.
     */
    public static final int players = 2131886763;
    public static final int please_input_email = 2131886764;
    public static final int please_input_email_alert = 2131886765;
    public static final int pref_download_auto = 2131886767;
    public static final int pref_download_auto_desc = 2131886768;
    public static final int previous_sign_in = 2131886769;
    public static final int privacy_policy = 2131886770;
    public static final int processing = 2131886771;
    public static final int promo = 2131886775;
    public static final int quick_history_guide_recent = 2131886776;
    public static final int random_nick = 2131886777;
    public static final int random_play = 2131886778;
    public static final int rank_board_title = 2131886779;
    public static final int rank_is_refreshed = 2131886780;
    public static final int rank_new_record = 2131886781;
    public static final int rank_percentage = 2131886782;
    public static final int rank_ranking = 2131886783;
    public static final int rank_score = 2131886784;
    public static final int recent_played_games = 2131886828;
    /**
     * recent_played_games, at 2131886828, precedes this pair because recent_ and recentl first
     * differ where the underscore sorts before l. The static block then gives recently_play
     * 2131886829 and recently_played 2131886830, just under recently_used at 2131886831.
     */
    public static final int recently_play;
    public static final int recently_played;
    public static final int recently_used = 2131886831;
    public static final int recommend = 2131886837;
    public static final int recommend_for_you = 2131886838;
    public static final int redeem_free_airtime = 2131886841;
    public static final int redeem_gift = 2131886842;
    public static final int redemption_empty_sub_title = 2131886847;
    public static final int redemption_empty_title = 2131886848;
    public static final int refresh = 2131886849;
    public static final int refresh_fail2 = 2131886850;
    public static final int refresh_first = 2131886851;
    public static final int refresh_rankings = 2131886852;
    public static final int refresh_succed2 = 2131886853;
    public static final int related_suggestion = 2131886854;
    public static final int reload = 2131886855;
    public static final int resend = 2131886859;
    public static final int resource_is_not_found = 2131886860;
    public static final int retry;
    public static final int rule_title = 2131886863;
    /**
     * s1 through s7 take seven consecutive numbers, 2131886865 to 2131886871, in digit order. With
     * single digits only, character order and numeric order agree here, unlike the ssp_log_msg
     * group below.
     */
    public static final int s1 = 2131886865;
    public static final int s2 = 2131886866;
    public static final int s3 = 2131886867;
    public static final int s4 = 2131886868;
    public static final int s5 = 2131886869;
    public static final int s6 = 2131886870;
    public static final int s7 = 2131886871;
    public static final int search = 2131886874;
    public static final int search_games = 2131886876;
    public static final int search_menu_title = 2131886877;
    public static final int search_top_games_picks = 2131886878;
    public static final int select = 2131886880;
    public static final int select_birth_year = 2131886881;
    public static final int send_again = 2131886885;
    public static final int setting_network;
    public static final int settings;
    public static final int shortcut = 2131886894;
    public static final int show_reward_confirm = 2131886895;
    public static final int sign_in = 2131886896;
    public static final int sign_in_successfully = 2131886897;
    public static final int sign_in_successfully_new = 2131886898;
    public static final int sign_in_to_aha = 2131886899;
    public static final int sign_in_with_email = 2131886900;
    public static final int sign_in_with_google = 2131886901;
    /**
     * Sorted by characters, not by the number in the name. So msg1 is 2131886906, msg10 through
     * msg14 follow as 2131886907 to 2131886911, and msg2 comes only after them, at 2131886912;
     * msg9 ends the group at 2131886919. Adding 1 to msg1's value gives msg10, not msg2.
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
    public static final int stay_tuned = 2131886921;
    public static final int stop = 2131886922;
    /**
     * Blank final assigned 2131886924. stop sits at 2131886922 and task_type_1_title at
     * 2131886932, so the values around it skip 2131886923 and 2131886925 through 2131886931.
     */
    public static final int storage_not_enough;
    public static final int task_type_1_title = 2131886932;
    public static final int ten_thousand_above = 2131886933;
    public static final int terms_of_service = 2131886934;
    public static final int text_no_network = 2131886935;
    public static final int the_game_has_finished_loading = 2131886952;
    public static final int the_game_is_loaded = 2131886953;
    public static final int they_move_up_ranks = 2131886954;
    public static final int tips_add_widget = 2131886955;
    public static final int tips_call_ps_fail = 2131886956;
    public static final int tips_check_your_network = 2131886957;
    public static final int tips_check_your_network_disc = 2131886958;
    public static final int tips_coins_exchange_bill = 2131886959;
    public static final int tips_data_free_2 = 2131886960;
    public static final int tips_failed_get_content = 2131886961;
    /**
     * tips_game_download and tips_game_load are blank finals assigned 2131886962 and 2131886963.
     * They sit between tips_failed_get_content at 2131886961 and tips_game_time_completed at
     * 2131886964, since download precedes load and load precedes time by first letter.
     */
    public static final int tips_game_download;
    public static final int tips_game_load;
    public static final int tips_game_time_completed = 2131886964;
    public static final int tips_go_download = 2131886965;
    public static final int tips_more_game_for_you = 2131886966;
    public static final int tips_play_instant = 2131886967;
    public static final int tips_play_more_content = 2131886968;
    public static final int title_birth_year = 2131886970;
    public static final int title_gender = 2131886972;
    public static final int title_name = 2131886973;
    public static final int to_select = 2131886979;
    public static final int toast_no_network = 2131886980;
    public static final int today = 2131886981;
    public static final int top_charts = 2131886982;
    public static final int top_picks_for_you = 2131886983;
    public static final int top_tip_web_game_play_more_alert = 2131886984;
    public static final int top_tip_web_game_play_one_alert = 2131886985;
    public static final int transsion_game_startup = 2131886989;
    public static final int trending = 2131886990;
    public static final int trending_games = 2131886991;
    public static final int trending_offline_game = 2131886992;
    public static final int trending_offline_game_tips = 2131886993;
    public static final int try_randomly = 2131886994;
    public static final int tv_or = 2131886995;
    public static final int unavailable_sd_card = 2131886997;
    public static final int unrecorded = 2131886998;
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
    public static final int view_all = 2131887014;
    public static final int view_more = 2131887015;
    public static final int vuid_appid = 2131887016;
    public static final int vuid_appid_dev = 2131887017;
    /**
     * Blank final assigned 2131887018 in the static block, between vuid_appid_dev at 2131887017
     * and want_to_enjoy_more at 2131887019. It is the last blank final in declaration order.
     */
    public static final int waiting;
    public static final int want_to_enjoy_more = 2131887019;
    public static final int watermark_label_prefix = 2131887020;
    public static final int web_ssl_error = 2131887021;
    public static final int widget_find_tips = 2131887024;
    public static final int widget_pin_suc_title = 2131887025;
    public static final int within_14_days = 2131887026;
    public static final int yes = 2131887027;
    public static final int you_may_also_like = 2131887028;
    public static final int you_want_play_here = 2131887029;
    /**
     * Largest value in the table, 2131887032, and the last in name order. Every value fits in an
     * int with room to spare: this one is 15596615 below Integer.MAX_VALUE. Only arithmetic that
     * adds more than that to a value here would overflow.
     */
    public static final int zip = 2131887032;

    // Assigned here rather than inline so the values are not compile-time constants.
    static {
        // Runs once, during initialization of StringRes, and assigns the 37 blank finals in the
        // order they are declared above. The language requires each of them to be assigned exactly
        // once here. Dropping a line leaves a final unassigned and the class no longer compiles.
        // Adding an inline initializer on top of this assignment assigns the field twice, which is
        // also rejected.
        bottom_tip_web_game_play_four_alert_new = 2131886193;
        bottom_tip_web_game_play_one_alert = 2131886195;
        bottom_tip_web_game_play_one_button_text = 2131886196;
        bottom_tip_web_game_play_three_alert_new = 2131886198;
        bottom_tip_web_game_play_two_alert = 2131886199;
        connect_internet = 2131886252;
        connect_internet_start_game = 2131886253;
        connect_net_reminder = 2131886255;
        connection_net_toast = 2131886257;
        continue_download = 2131886262;
        continue_playing = 2131886263;
        // download gets 2131886301 here and downloading gets 2131886305 one line down. The inline
        // fields download_by_palmstore, download_by_pamlstore and downloaded take 2131886302 to
        // 2131886304, between those two values.
        download = 2131886301;
        downloading = 2131886305;
        failed = 2131886375;
        game_loading_no_net = 2131886425;
        game_loading_no_network = 2131886426;
        game_shortcut_exist = 2131886446;
        h5_game_notification_add = 2131886484;
        h5_game_notification_go = 2131886485;
        hot_games = 2131886500;
        install = 2131886510;
        installing = 2131886515;
        load_fail = 2131886539;
        loading = 2131886540;
        local_games = 2131886546;
        new_games = 2131886624;
        offline_games = 2131886667;
        play = 2131886755;
        recently_play = 2131886829;
        recently_played = 2131886830;
        // retry gets 2131886861, between resource_is_not_found at 2131886860 and rule_title at
        // 2131886863. The next two, setting_network and settings, get 2131886890 and 2131886891.
        retry = 2131886861;
        setting_network = 2131886890;
        settings = 2131886891;
        storage_not_enough = 2131886924;
        tips_game_download = 2131886962;
        tips_game_load = 2131886963;
        // Final assignment in the block. Once it runs, initialization completes and all 37 blank
        // finals keep their numbers for the life of the class, since a final field cannot be
        // assigned again.
        waiting = 2131887018;
    }
}
