/*
 * Integer constants that alias layout resource ids from LayoutIds under shorter names, one per
 * item layout in the bottom and "for you" feed sections. The thirteen ids are the same set that
 * ViewHolderSetup registers, where each id serves as both view type and layout id.
 */
package app.feed.registry;

import resources.LayoutIds;

public interface BottomLayoutIds {
    int bottomYouMayLikeTitle = LayoutIds.vh_layout_bottom_you_may_like_title;
    int bottomRecently = LayoutIds.vh_game_center_bottom_recently;
    int recommendForYou = LayoutIds.vh_recommend_for_you;
    int centerForYouRecently = LayoutIds.vh_game_center_for_you_recently;
    int rightBigIcon = LayoutIds.foryou_layout_right_big_icon;
    int interceptDefaultBanner = LayoutIds.vh_game_intercept_default_banner;
    int commonListItem = LayoutIds.vh_common_list_item;
    int recentBottomH5Game = LayoutIds.vh_recent_bottom_h5_game;
    int h5GameLoadingGuessYouItem = LayoutIds.h5_game_loading_guess_you_item;
    int leftBigIcon = LayoutIds.foryou_layout_left_big_icon;
    int middleIcon = LayoutIds.foryou_layout_middle_icon;
    int pcTipStepStub = LayoutIds.vh_pc_tip_step_stub;
    int recentHistory = LayoutIds.recent_history_vh;

}
