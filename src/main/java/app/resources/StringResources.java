/*
 * Holds int constants whose names match Android string resources. They cover os_gdpr_ privacy and
 * agreement strings, app_name, abc_ action bar, menu and search strings, plus search_menu_title
 * and status_bar_notification_info_overflow. Most are set in their declarations. Five os_gdpr_
 * fields are blank finals, assigned once in the static block at the end. No value is computed;
 * each is a fixed literal.
 */
package app.resources;

public final class StringResources {
    /**
     * A final primitive with a constant initializer is a compile-time constant, so the compiler
     * copies its value into each class that reads it; changing it means recompiling those classes.
     */
    public final static int os_gdpr_privacy_announcement = 2131886691;
    /**
     * Blank final with no initializer, so Java requires exactly one assignment in the static
     * block; without it this class does not compile.
     */
    public final static int os_gdpr_privacy_policy;
    public final static int os_gdpr_privacy_announcement_splash;
    public final static int os_gdpr_accept_btn = 2131886688;
    public final static int os_gdpr_default_privacy_link;
    public final static int os_gdpr_user_agreement;
    public final static int os_gdpr_cancel_btn = 2131886689;
    public final static int os_gdpr_privacy_title = 2131886695;
    public final static int os_gdpr_tip_screen_pin = 2131886697;
    public final static int os_gdpr_tip_screen_pin_gesture = 2131886698;
    public final static int os_gdpr_shalltry_holding_privacy_link = 2131886696;
    public final static int os_gdpr_privacy_content = 2131886693;
    public final static int os_gdpr_user_agreement_link;
    public final static int app_name = 2131886168;
    public final static int abc_action_bar_home_description = 2131886081;
    public final static int abc_action_bar_up_description = 2131886082;
    public final static int abc_action_menu_overflow_description = 2131886083;
    public final static int abc_action_mode_done = 2131886084;
    public final static int abc_activity_chooser_view_see_all = 2131886085;
    public final static int abc_activitychooserview_choose_application = 2131886086;
    public final static int abc_capital_off = 2131886087;
    public final static int abc_capital_on = 2131886088;
    public final static int abc_menu_alt_shortcut_label = 2131886089;
    public final static int abc_menu_ctrl_shortcut_label = 2131886090;
    public final static int abc_menu_delete_shortcut_label = 2131886091;
    public final static int abc_menu_enter_shortcut_label = 2131886092;
    public final static int abc_menu_function_shortcut_label = 2131886093;
    public final static int abc_menu_meta_shortcut_label = 2131886094;
    public final static int abc_menu_shift_shortcut_label = 2131886095;
    public final static int abc_menu_space_shortcut_label = 2131886096;
    public final static int abc_menu_sym_shortcut_label = 2131886097;
    public final static int abc_prepend_shortcut_label = 2131886098;
    public final static int abc_search_hint = 2131886099;
    public final static int abc_searchview_description_clear = 2131886100;
    public final static int abc_searchview_description_query = 2131886101;
    public final static int abc_searchview_description_search = 2131886102;
    public final static int abc_searchview_description_submit = 2131886103;
    public final static int abc_searchview_description_voice = 2131886104;
    public final static int abc_shareactionprovider_share_with = 2131886105;
    public final static int abc_shareactionprovider_share_with_application = 2131886106;
    public final static int abc_toolbar_collapse_description = 2131886107;
    public final static int search_menu_title = 2131886877;
    public final static int status_bar_notification_info_overflow = 2131886920;

    static {
        // Values assigned here are not constant expressions. Other classes therefore read them
        // from the field at run time, after class initialization, and none of these five can serve
        // as a switch case label.
        os_gdpr_default_privacy_link = 2131886690;
        os_gdpr_privacy_announcement_splash = 2131886692;
        os_gdpr_privacy_policy = 2131886694;
        os_gdpr_user_agreement = 2131886699;
        os_gdpr_user_agreement_link = 2131886700;
    }
}
