/*
 * Integer constants that alias resource ids from ResourceIds under shorter names, one per item
 * layout for the PC screens. ViewHolderSetup registers none of these ids. Until an entry is added
 * for one of them, ViewHolders.getLayoutId returns 0 for it, getName returns "unknown_" followed
 * by the id, and createHolder throws.
 */
package app.feed.registry;

import app.resources2.ResourceIds;

public interface PcLayoutIds {
    int headUserTotalPoints = ResourceIds.vh_pc_head_user_total_points;
    int couponContainer = ResourceIds.vh_pc_coupon_container;
    int listCouponEmpty = ResourceIds.vh_pc_list_coupon_empty;
    int businessConfigBannerItem = ResourceIds.vh_pc_business_config_banner_item;
    int checkInItem = ResourceIds.vh_pc_check_in_item;
    int pointItem = ResourceIds.vh_pd_point_item;
    int noData = ResourceIds.vh_pd_no_data;
    int headerTotalPoint = ResourceIds.vh_pd_header_total_point;
    int businessConfigTwoItem = ResourceIds.vh_pc_business_config_two_item;
    int listTopTitle = ResourceIds.vh_pc_list_top_title;
    int taskItem = ResourceIds.vh_pc_task_item;
    int taskStepNodeItem = ResourceIds.vh_pc_task_step_node_item;
    int checkIn = ResourceIds.vh_pc_check_in;
    int listRedemptionEmpty = ResourceIds.vh_pc_list_redemption_empty;
    int listRedemptionItem = ResourceIds.vh_pc_list_redemption_item;
    int taskStepItem = ResourceIds.vh_pc_task_step_item;

}
