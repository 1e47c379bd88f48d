/*
 * Holds named int constants, each a fixed 32-bit identifier whose upper 16 bits are 0x7f08 in
 * every field here, while the lower 16 bits rise in step with the names in alphabetical order.
 * Because each field is static final with a constant initializer, Java copies the value into any
 * class that reads it at compile time, so a changed number here reaches callers only after they
 * are recompiled as well. The class holds no methods or mutable state and serves only as lookup by
 * name.
 */
package app.resource;

/**
 * Values are unique within this class because they strictly increase from top to bottom. A new
 * field should keep name order and take a number not already used here, so that both the ascending
 * pattern and uniqueness still hold.
 */
public final class DrawableRes {
	
	/**
	 * Although this is the first field, its lower half is 0x0055, which is 85, not 0. Code must
	 * not treat the lower 16 bits as a zero-based position in this list.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080055;

	public static final int abc_action_bar_item_background_material = 0x7f080056;

	public static final int abc_btn_borderless_material = 0x7f080057;

	public static final int abc_btn_check_material = 0x7f080058;

	public static final int abc_btn_check_material_anim = 0x7f080059;

	/**
	 * Numeric suffixes such as _000 and _015 are part of the names and sort as text, so _000 comes
	 * before _015. That matches 0x7f08005a coming before 0x7f08005b.
	 */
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

	/**
	 * The numbering breaks after this field: the next value, 0x7f0800d4, is 0xd4 - 0xa3 = 49 above
	 * this one, so the 48 numbers in between belong to no field here. A neighbour's id cannot be
	 * derived by adding one.
	 */
	public static final int abc_vector_test = 0x7f0800a3;

	public static final int btn_checkbox_checked_mtrl = 0x7f0800d4;

	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d5;

	public static final int btn_checkbox_unchecked_mtrl = 0x7f0800d6;

	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800d7;

	public static final int btn_radio_off_mtrl = 0x7f0800d8;

	public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800d9;

	public static final int btn_radio_on_mtrl = 0x7f0800da;

	public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800db;

	/**
	 * Another jump: from 0x7f0800db to 0x7f0801c8 is 0x1c8 - 0xdb = 237. The lower half carries
	 * into its next byte while the 0x7f08 prefix stays the same.
	 */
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

	/**
	 * notify_ sorts after every notification_ name because, after the shared "notif", 'y' follows
	 * 'i'. This agrees with 0x7f0801d3 lying above 0x7f0801d2.
	 */
	public static final int notify_panel_notification_icon_bg = 0x7f0801d3;

	/**
	 * The last two values, 0x7f0803a5 and 0x7f0803a6, sit 0x3a5 - 0x1d3 = 466 above the previous
	 * field. As elsewhere in this class, only the order of values relates neighbours; the size of
	 * a gap carries no meaning.
	 */
	public static final int tooltip_frame_dark = 0x7f0803a5;

	public static final int tooltip_frame_light = 0x7f0803a6;
}
