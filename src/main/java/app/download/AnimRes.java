/*
 * Declares animation resource identifiers as int constants in one final class, so code in this
 * package can refer to them by name. Most values are fixed hexadecimal literals, so they only stay
 * correct while they match the identifiers the resource build produces. Two entries instead read
 * their value from the app's generated R.anim class. The literal values are not contiguous.
 */
package app.download;

public final class AnimRes {
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int anim_guess_like_item_in = 0x7f01000c;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000f;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010010;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010011;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010012;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010013;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010014;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010015;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010016;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010017;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010018;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010019;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f01001a;
    public static final int design_bottom_sheet_slide_in = 0x7f01001b;
    public static final int design_bottom_sheet_slide_out = 0x7f01001c;
    public static final int design_snackbar_in = 0x7f01001d;
    public static final int design_snackbar_out = 0x7f01001e;
    /**
     * This value comes from net.calnevio.store.R.anim instead of a literal, so it follows that
     * generated class when its identifiers change. The literal constants around it do not follow
     * it.
     */
    public static final int dialog_in_from_bottom = net.calnevio.store.R.anim.dialog_in_from_bottom;
    /**
     * Like dialog_in_from_bottom, this is read from the generated R.anim class rather than
     * hard-coded.
     */
    public static final int dialog_out_to_bottom = net.calnevio.store.R.anim.dialog_out_to_bottom;
    public static final int fragment_fast_out_extra_slow_in = 0x7f010021;
    public static final int in_from_end = 0x7f010022;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010023;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010024;
    public static final int mtrl_card_lowers_interpolator = 0x7f010025;
    public static final int out_to_end = 0x7f010065;
}
