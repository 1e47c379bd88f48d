/*
 * Holds a fixed table of int constants with no methods. Most fields are compile-time constants
 * that are copied into reading classes. One blank final is set in the static block, and the values
 * rise from top to bottom with gaps.
 */
package app.account;

public final class MiscResources {
    /**
     * This is a blank final, so it is read at run time and cannot serve as a switch case label.
     * The static block gives it 2131689488, the smallest value here, below bm_init_load_fail at
     * 2131689494.
     */
    public final static int bm_avatar_place_holder;
    public final static int bm_init_load_fail=2131689494;
    public final static int bm_init_loading=2131689495;
    public final static int bm_no_data=2131689501;
    public final static int bm_shortcut_default=2131689506;
    public final static int bm_widget_example=2131689508;
    public final static int close_play_now=2131689518;
    public final static int default_avatar_0=2131689520;
    public final static int default_avatar_1=2131689521;
    public final static int default_avatar_2=2131689522;
    public final static int default_avatar_3=2131689523;
    public final static int default_avatar_4=2131689524;
    public final static int default_avatar_5=2131689525;
    public final static int dialog_user_record_close=2131689532;
    public final static int dialog_user_record_gallery=2131689533;
    public final static int dialog_user_record_logo=2131689534;
    public final static int hisavana_ps_logo=2131689546;
    public final static int ic_check=2131689549;
    public final static int ic_google=2131689551;
    public final static int ic_instant_avatar_logo=2131689552;
    public final static int icon_pc_notification=2131689572;
    public final static int ps_icon=2131689606;
    public final static int ps_star=2131689607;

    static {
        bm_avatar_place_holder=2131689488;
    }
}
