/*
 * Collects layout resource ids as static fields, each named after its layout and set from the
 * matching R.layout field, so ResourceIds.x holds the same id as R.layout.x. The class has no
 * state or behaviour beyond these constants.
 */
package app.resources2;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class ResourceIds {

    /**
     * Private so the class is never instantiated; it exists only for its static fields.
     */
    private ResourceIds() {
    }

    /**
     * The values come from the generated R class, so they are fixed within one build but may
     * differ between builds. They should not be saved and compared across builds.
     */
    public static final int activity_points_center = R.layout.activity_points_center;
    public static final int activity_points_center_detail = R.layout.activity_points_center_detail;
    public static final int fragment_pc_unregister = R.layout.fragment_pc_unregister;
    public static final int fragment_points_center = R.layout.fragment_points_center;
    public static final int vh_pc_task_step_node_item = R.layout.vh_pc_task_step_node_item;
    public static final int item_knot = R.layout.item_knot;
    public static final int vh_pc_head_user_total_points = R.layout.vh_pc_head_user_total_points;
    public static final int vh_pc_coupon_container = R.layout.vh_pc_coupon_container;
    public static final int vh_pc_list_coupon_empty = R.layout.vh_pc_list_coupon_empty;
    public static final int vh_pc_business_config_banner_item = R.layout.vh_pc_business_config_banner_item;
    public static final int vh_pc_check_in_item = R.layout.vh_pc_check_in_item;
    public static final int vh_pd_point_item = R.layout.vh_pd_point_item;
    public static final int vh_pd_no_data = R.layout.vh_pd_no_data;
    public static final int vh_pd_header_total_point = R.layout.vh_pd_header_total_point;
    public static final int vh_pc_business_config_two_item = R.layout.vh_pc_business_config_two_item;
    public static final int vh_pc_list_top_title = R.layout.vh_pc_list_top_title;
    public static final int vh_pc_task_item = R.layout.vh_pc_task_item;
    public static final int vh_pc_check_in = R.layout.vh_pc_check_in;
    public static final int vh_pc_list_redemption_empty = R.layout.vh_pc_list_redemption_empty;
    public static final int vh_pc_list_redemption_item = R.layout.vh_pc_list_redemption_item;
    public static final int vh_pc_task_step_item = R.layout.vh_pc_task_step_item;
}
