/*
 * Holds int resource IDs as static final fields. Most are set inline; six are blank finals
 * assigned in the static block at the end.
 */
package app.resources2;

public final class ResourceIds2 {

    /**
     * Being blank and assigned in the static block, this field and the five like it are not
     * constant variables. Other classes read their values at runtime instead of inlining them, and
     * they cannot serve as switch case labels.
     */
    public static final int activity_icon;


    /**
     * Fields initialized inline are compile-time constants, so code reading them compiles the
     * number in; changing one needs those callers rebuilt.
     */
    public static final int bm_avatar_place_holder = 2131689488;


    public static final int bm_init_load_fail = 2131689494;

    public static final int bm_init_loading = 2131689495;


    public static final int bm_no_data = 2131689501;


    public static final int bm_shortcut_default = 2131689506;


    public static final int bm_widget_example = 2131689508;

    public static final int big_card_activity_icon;

    public static final int close = 2131689514;


    public static final int close_play_now = 2131689518;


    /**
     * The six default_avatar values are consecutive, so base plus suffix gives each one, e.g.
     * 2131689520 + 3 = 2131689523 for default_avatar_3.
     */
    public static final int default_avatar_0 = 2131689520;


    public static final int default_avatar_1 = 2131689521;


    public static final int default_avatar_2 = 2131689522;


    public static final int default_avatar_3 = 2131689523;


    public static final int default_avatar_4 = 2131689524;


    public static final int default_avatar_5 = 2131689525;


    public static final int dialog_check_in_center_icon = 2131689529;


    public static final int dialog_check_in_head_bg = 2131689530;


    public static final int dialog_check_in_head_icon = 2131689531;


    public static final int dialog_user_record_close = 2131689532;


    public static final int dialog_user_record_gallery = 2131689533;


    public static final int dialog_user_record_logo = 2131689534;


    public static final int game_interception_pc_icon = 2131689543;


    public static final int hisavana_ps_logo = 2131689546;


    public static final int ic_check = 2131689549;

    public static final int ic_google = 2131689551;

    public static final int ic_instant_avatar_logo = 2131689552;


    public static final int icon_coupon_107 = 2131689568;


    public static final int icon_coupon_109 = 2131689569;


    public static final int icon_coupon_41 = 2131689570;


    public static final int icon_pc_notification = 2131689572;


    public static final int icon_progress_node = 2131689574;


    /**
     * icon_task_12 through icon_task_14 are likewise consecutive, and icon_task_type_1 follows
     * them at 2131689579.
     */
    public static final int icon_task_12 = 2131689576;


    public static final int icon_task_13 = 2131689577;


    public static final int icon_task_14 = 2131689578;


    public static final int icon_task_type_1;


    public static final int pc_check_in_bg = 2131689590;


    /**
     * This value and pc_check_in_success_today are adjacent, 2131689591 and 2131689592.
     */
    public static final int pc_check_in_success_not_today;


    public static final int pc_check_in_success_today;


    public static final int pc_head_coins_mall_icon = 2131689593;


    public static final int pc_redemption_empty_icon = 2131689594;


    public static final int pc_task_coin_icon = 2131689595;


    public static final int pc_unregister_icon;


    public static final int pd_coin_icon = 2131689597;


    public static final int pd_no_data = 2131689598;


    public static final int points_center_ruler = 2131689603;


    public static final int ps_icon = 2131689606;


    public static final int ps_star = 2131689607;


    public static final int redemption_sale_off = 2131689623;

    static {
        // Runs once at class initialization, before another class can read these fields. Each
        // blank final must be assigned exactly once here, or the class does not compile.
        activity_icon = 2131689472;
        big_card_activity_icon = 2131689485;
        icon_task_type_1 = 2131689579;
        pc_check_in_success_not_today = 2131689591;
        pc_check_in_success_today = 2131689592;
        pc_unregister_icon = 2131689596;
    }

}
