/*
 * Builds one batch of thirteen registry entries for the bottom and "for you" feed items and hands
 * it to ViewHolders.register. Every entry passes the same LayoutIds constant as view type and as
 * layout id. An adapter can therefore use a layout id directly as its item type and get the layout
 * back from ViewHolders.getLayoutId, and none of these entries lands in the registry's
 * changedTypes list. registerAll must run before createHolder is called for any of these types, or
 * that call throws. A repeat call replaces each entry with an equal one.
 */
package app.feed.registry;

import android.util.SparseArray;

import resources.LayoutIds;

import app.home.holder.BannerHolder;
import app.home.holder.GameCardHolder;
import app.home.holder.GameItemViewHolder;
import app.home.holder.HomeGameRowHolderOne;
import app.home.holder.HomeGameRowHolderThree;
import app.home.holder.HomeGameRowHolderTwo;
import app.home.holder.PcTipHolder;
import app.home.holder.PlaceholderHolder;
import app.home.holder.RecentGameHolder;
import app.home.holder.RecentGamesHolder;
import app.home.holder.RecentPlayedHolder;
import app.home.holder.RecommendHolder;
import app.home.holder.GameItemHolder2;

import binder.BaseViewHolder;

public final class ViewHolderSetup {
    public static void registerAll() {
        SparseArray<ViewHolderRegistry2.Entry> entries = new SparseArray<>();
        // For example, an item whose type is vh_layout_bottom_you_may_like_title gets that layout
        // and a RecommendHolder. Its getName label is "GameBottomYouMayLikeTitleVH". Each name
        // string here is what ViewHolders.getName returns for its type.
        register(entries, LayoutIds.vh_layout_bottom_you_may_like_title, LayoutIds.vh_layout_bottom_you_may_like_title, RecommendHolder.class.getName(), "GameBottomYouMayLikeTitleVH",
                RecommendHolder::new);
        register(entries, LayoutIds.vh_game_center_bottom_recently, LayoutIds.vh_game_center_bottom_recently, RecentGamesHolder.class.getName(), "GameBottomRecentlyVH",
                RecentGamesHolder::new);
        register(entries, LayoutIds.vh_recommend_for_you, LayoutIds.vh_recommend_for_you, PlaceholderHolder.class.getName(), "RecommendForYouVH",
                PlaceholderHolder::new);
        register(entries, LayoutIds.vh_game_center_for_you_recently, LayoutIds.vh_game_center_for_you_recently, RecentPlayedHolder.class.getName(), "GameCenterForYouRecentlyVH",
                RecentPlayedHolder::new);
        register(entries, LayoutIds.foryou_layout_right_big_icon, LayoutIds.foryou_layout_right_big_icon, HomeGameRowHolderThree.class.getName(), "ForYouRightBigIconVH",
                HomeGameRowHolderThree::new);
        register(entries, LayoutIds.vh_game_intercept_default_banner, LayoutIds.vh_game_intercept_default_banner, BannerHolder.class.getName(), "GameInterceptDefaultBannerVH",
                BannerHolder::new);
        register(entries, LayoutIds.vh_common_list_item, LayoutIds.vh_common_list_item, GameItemViewHolder.class.getName(), "CommonListItemVH",
                GameItemViewHolder::new);
        register(entries, LayoutIds.vh_recent_bottom_h5_game, LayoutIds.vh_recent_bottom_h5_game, RecentGameHolder.class.getName(), "RecentBottomH5VH",
                RecentGameHolder::new);
        register(entries, LayoutIds.h5_game_loading_guess_you_item, LayoutIds.h5_game_loading_guess_you_item, GameCardHolder.class.getName(), "H5GameLoadingGuessYouLikeItem",
                GameCardHolder::new);
        register(entries, LayoutIds.foryou_layout_left_big_icon, LayoutIds.foryou_layout_left_big_icon, HomeGameRowHolderOne.class.getName(), "ForYouLeftBigIconVH",
                HomeGameRowHolderOne::new);
        register(entries, LayoutIds.foryou_layout_middle_icon, LayoutIds.foryou_layout_middle_icon, HomeGameRowHolderTwo.class.getName(), "ForYouMiddleIconVH",
                HomeGameRowHolderTwo::new);
        register(entries, LayoutIds.vh_pc_tip_step_stub, LayoutIds.vh_pc_tip_step_stub, PcTipHolder.class.getName(), "PCTipStepItemVH",
                PcTipHolder::new);
        register(entries, LayoutIds.recent_history_vh, LayoutIds.recent_history_vh, GameItemHolder2.class.getName(), "RecentHistoryVH",
                GameItemHolder2::new);

        // The whole batch goes over in one call, so the registry takes its write lock once for all
        // thirteen entries.
        ViewHolders.register(entries);
    }

    /**
     * The entry is keyed by viewType. A second call with the same viewType overwrites the first.
     * registerAll ignores the returned entry.
     */
    private static ViewHolderRegistry2.Entry register(SparseArray<ViewHolderRegistry2.Entry> entries, int viewType, int layoutId, String className, String name, ViewHolderRegistry2.Factory<? extends BaseViewHolder> factory) {
        ViewHolderRegistry2.Entry entry = new ViewHolderRegistry2.Entry(viewType, layoutId, className, name, factory);
        entries.put(viewType, entry);
        return entry;
    }
}
