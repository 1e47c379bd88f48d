/*
 * Exposes fifteen view ids, each equal to the R.id field of the same name.
 */
package resources;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class IdResources {

    private IdResources() {
    }

    /**
     * tv_title, tv_points, tv_task_coin, v_progress_bg, iv_node, iv_left and pc_status_button also
     * exist in ViewIds and read the same fields, so both classes give equal values.
     */
    public static final int tv_title = R.id.tv_title;
    public static final int tv_status = R.id.tv_status;
    public static final int tv_points = R.id.tv_points;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_total_points = R.id.tv_total_points;
    /**
     * tv_task_coin differs from tv_task_coins below, and mixing them up finds another view or
     * null.
     */
    public static final int tv_task_coin = R.id.tv_task_coin;
    public static final int iv_node = R.id.iv_node;
    public static final int v_progress_bg = R.id.v_progress_bg;
    public static final int pc_status_button = R.id.pc_status_button;
    public static final int tv_left_title = R.id.tv_left_title;
    public static final int tv_right_title = R.id.tv_right_title;
    public static final int tv_middle_title = R.id.tv_middle_title;
    public static final int iv_left = R.id.iv_left;
    public static final int tv_task_coins = R.id.tv_task_coins;
    public static final int tv_task_name = R.id.tv_task_name;
}
