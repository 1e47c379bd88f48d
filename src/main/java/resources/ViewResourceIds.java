/*
 * Copies eleven view ids from the generated R class into static int constants, which other code
 * reads in place of R.id.
 */
package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ViewResourceIds {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * constants.
     */
    private ViewResourceIds() {
    }

    public static final int recycler_view = R.id.recycler_view;
    public static final int view_cover_layer = R.id.view_cover_layer;
    public static final int tv_continue_sign_in = R.id.tv_continue_sign_in;
    public static final int iv_icon = R.id.iv_icon;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_button = R.id.tv_button;
    public static final int tv_check_in_btn = R.id.tv_check_in_btn;
    public static final int rl_login_formal = R.id.rl_login_formal;
    public static final int tv_login_formal = R.id.tv_login_formal;
    public static final int iv_login_cancel = R.id.iv_login_cancel;
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
}
