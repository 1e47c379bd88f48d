/*
 * Int constants that are passed elsewhere as Android resource ids; ToastUtil hands toast_bg to
 * setBackgroundResource. The values are fixed literals, so each must equal the id the resource
 * build assigns, or lookups will resolve to another resource or fail.
 */
package net.calnevio.store.util;

/**
 * 资源常量
 */
public final class DrawableIds {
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
    public static final int toast_bg = 2131231652;
}
