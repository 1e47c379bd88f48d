package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class IconIds {

    private IconIds() {
    }

    public static final int icon_task_type_1 = R.mipmap.icon_task_type_1;
    public static final int pc_check_in_success_today = R.mipmap.pc_check_in_success_today;
    public static final int big_card_activity_icon = R.mipmap.big_card_activity_icon;
    public static final int activity_icon = R.mipmap.activity_icon;
    public static final int pc_check_in_success_not_today = R.mipmap.pc_check_in_success_not_today;
}
