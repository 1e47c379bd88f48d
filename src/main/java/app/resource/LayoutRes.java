/*
 * Maps names to int identifiers that share the upper 16 bits 0x7f0d, listed in alphabetical name
 * order with strictly rising values. As compile-time constants they are copied into callers, so
 * callers must be recompiled after any renumbering.
 */
package app.resource;

public final class LayoutRes {
	
	/**
	 * Counting starts at a lower half of zero here. The first 28 fields take 0x0000 through 0x001b
	 * with no gaps.
	 */
	public static final int abc_action_bar_title_item = 0x7f0d0000;

	public static final int abc_action_bar_up_container = 0x7f0d0001;

	public static final int abc_action_menu_item_layout = 0x7f0d0002;

	public static final int abc_action_menu_layout = 0x7f0d0003;

	public static final int abc_action_mode_bar = 0x7f0d0004;

	public static final int abc_action_mode_close_item_material = 0x7f0d0005;

	public static final int abc_activity_chooser_view = 0x7f0d0006;

	public static final int abc_activity_chooser_view_list_item = 0x7f0d0007;

	public static final int abc_alert_dialog_button_bar_material = 0x7f0d0008;

	public static final int abc_alert_dialog_material = 0x7f0d0009;

	public static final int abc_alert_dialog_title_material = 0x7f0d000a;

	public static final int abc_cascading_menu_item_layout = 0x7f0d000b;

	public static final int abc_dialog_title_material = 0x7f0d000c;

	public static final int abc_expanded_menu_layout = 0x7f0d000d;

	public static final int abc_list_menu_item_checkbox = 0x7f0d000e;

	public static final int abc_list_menu_item_icon = 0x7f0d000f;

	public static final int abc_list_menu_item_layout = 0x7f0d0010;

	public static final int abc_list_menu_item_radio = 0x7f0d0011;

	public static final int abc_popup_menu_header_item_layout = 0x7f0d0012;

	public static final int abc_popup_menu_item_layout = 0x7f0d0013;

	public static final int abc_screen_content_include = 0x7f0d0014;

	public static final int abc_screen_simple = 0x7f0d0015;

	public static final int abc_screen_simple_overlay_action_mode = 0x7f0d0016;

	public static final int abc_screen_toolbar = 0x7f0d0017;

	public static final int abc_search_dropdown_item_icons_2line = 0x7f0d0018;

	public static final int abc_search_view = 0x7f0d0019;

	public static final int abc_select_dialog_material = 0x7f0d001a;

	public static final int abc_tooltip = 0x7f0d001b;

	/**
	 * After that unbroken run the values jump: from 0x7f0d001b to 0x7f0d0063 is 0x63 - 0x1b = 72,
	 * and no field here uses the numbers in between.
	 */
	public static final int custom_dialog = 0x7f0d0063;

	public static final int notification_action = 0x7f0d012c;

	public static final int notification_action_tombstone = 0x7f0d012d;

	public static final int notification_template_custom_big = 0x7f0d013e;

	public static final int notification_template_icon_group = 0x7f0d013f;

	/**
	 * From 0x7f0d013f to 0x7f0d0143 the step is 4, even though these names sit next to each other
	 * here.
	 */
	public static final int notification_template_part_chronometer = 0x7f0d0143;

	public static final int notification_template_part_time = 0x7f0d0144;

	public static final int select_dialog_item_material = 0x7f0d0196;

	public static final int select_dialog_multichoice_material = 0x7f0d0197;

	public static final int select_dialog_singlechoice_material = 0x7f0d0198;

	/**
	 * 0x7f0d019a follows 0x7f0d0198 with 0x199 skipped, so the rising order holds through the
	 * final field.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f0d019a;
}
