/*
 * Holds named int identifiers as static final fields. Two fields get their values in the static
 * block instead of their declarations, so they are not constant variables.
 */
package net.calnevio.store.ahacomponent;

public final class AhaResourceIds {

    /**
     * Blank final set in the static block. Callers read it at run time rather than having the
     * number compiled into their own class.
     */
    public static final int bm_avatar_place_holder;
    public static final int bm_init_loading;
    public static final int close_play_now = 2131689518;

    public static final int hisavana_ps_logo = 2131689546;
    public static final int ic_instant_avatar_logo = 2131689552;
    public static final int icon_pc_notification = 2131689572;
    public static final int ps_icon = 2131689606;
    public static final int ps_star = 2131689607;
    public static final int bm_init_load_fail = 2131689494;
    public static final int bm_no_data = 2131689501;
    public static final int bm_shortcut_default = 2131689506;
    public static final int bm_widget_example = 2131689508;

    static {
        bm_avatar_place_holder = 2131689488;
        bm_init_loading = 2131689495;
    }
}
