/*
 * Builds the table that maps each view-type key to what is needed to wrap a RecyclerView holder in
 * its typed IVH class, then hands that table to ViewHolderTypeRegister in a single call.
 * registerAll fills a local SparseArray through addEntry, one call per holder class. Each Entry
 * pairs a key with a layout resource, the holder's fully qualified class name, a short provider
 * name and a Factory that wraps an already created RecyclerView.ViewHolder. Most keys are the
 * layout's own R.layout id, while fifteen are small literal numbers that carry their layout
 * separately. Every registerAll run builds a fresh table and fresh factories.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import net.calnevio.store.view.holder.impl.BannerVH;
import net.calnevio.store.view.holder.impl.GuessULikeHorizontalVH;
import net.calnevio.store.view.holder.impl.AppUpgradeVH;
import net.calnevio.store.view.holder.impl.RecommendFirstChildVH;
import net.calnevio.store.view.holder.impl.DownloadingRecordVH;
import net.calnevio.store.view.holder.impl.TopicImageItemXVerticalVH;
import net.calnevio.store.view.holder.impl.ForYouCardVH;
import net.calnevio.store.view.holder.impl.DownloadGroupTitleVH;
import net.calnevio.store.view.holder.impl.UpgradeDataEmptyVH;
import net.calnevio.store.view.holder.impl.PlayedGamesH5VH;
import net.calnevio.store.view.holder.impl.InstallingGameVH;
import net.calnevio.store.view.holder.impl.HomeQuickGameItemVH;
import net.calnevio.store.view.holder.impl.CouponItemVH;
import net.calnevio.store.view.holder.impl.RankHeadVH;
import net.calnevio.store.view.holder.impl.TopSpecialRecommendItemVH;
import net.calnevio.store.view.holder.impl.AppDetailApkBannerVH;
import net.calnevio.store.view.holder.impl.LineVH;
import net.calnevio.store.view.holder.impl.RecommendGameVH;
import net.calnevio.store.view.holder.impl.DetailsRateDisplayVH;
import net.calnevio.store.view.holder.impl.RecommendGameLongTimeNoSeeItemVH;
import net.calnevio.store.view.holder.impl.MarqueeCardVH;
import net.calnevio.store.view.holder.impl.ForYouTiltMatrixVH;
import net.calnevio.store.view.holder.impl.GuessULikeHorizontalItemVH;
import net.calnevio.store.view.holder.impl.HorizontalScrollItemVH;
import net.calnevio.store.view.holder.impl.PlaceHolderItemVH;
import net.calnevio.store.view.holder.impl.ForYouGridItemVH;
import net.calnevio.store.view.holder.impl.NormalNoSizeVH;
import net.calnevio.store.view.holder.impl.HomeTopVH;
import net.calnevio.store.view.holder.impl.CommentDisplayVH;
import net.calnevio.store.view.holder.impl.AppDetailBottomVH;
import net.calnevio.store.view.holder.impl.MyGamesTabTopVH;
import net.calnevio.store.view.holder.impl.RecommendGame3HorizontalVH;
import net.calnevio.store.view.holder.impl.PlayedGamesApkTitleVH;
import net.calnevio.store.view.holder.impl.UpgradeGroupTitleVH;
import net.calnevio.store.view.holder.impl.NormalTopicVH;
import net.calnevio.store.view.holder.impl.TopicSpecialRecommendVH;
import net.calnevio.store.view.holder.impl.QuickSearchVH;
import net.calnevio.store.view.holder.impl.ForYouBannerVH;
import net.calnevio.store.view.holder.impl.AddAppGameItemVH;
import net.calnevio.store.view.holder.impl.NotificationBlankVH;
import net.calnevio.store.view.holder.impl.WelfareItemVH;
import net.calnevio.store.view.holder.impl.HomeCategoryVH;
import net.calnevio.store.view.holder.impl.AppIconVH;
import net.calnevio.store.view.holder.impl.HorizontalScrollFeatureItemVH;
import net.calnevio.store.view.holder.impl.AppDetailTopButtonVH;
import net.calnevio.store.view.holder.impl.DiscoverNormalVH;
import net.calnevio.store.view.holder.impl.ForYouItemNormalVH;
import net.calnevio.store.view.holder.impl.TopicImage3VerticalVH;
import net.calnevio.store.view.holder.impl.PostsTopAppVH;
import net.calnevio.store.view.holder.impl.ForYouQuickGameItemVH;
import net.calnevio.store.view.holder.impl.RankVH;
import net.calnevio.store.view.holder.impl.ForYouArtificialVH;
import net.calnevio.store.view.holder.impl.PlayedGamesDataEmptyVH;
import net.calnevio.store.view.holder.impl.Normal2VH;
import net.calnevio.store.view.holder.impl.TopicRankBoardItemVH;
import net.calnevio.store.view.holder.impl.CustomizeTopicItemXSmallBannerVH;
import net.calnevio.store.view.holder.impl.DownloadDataEmptyVH;
import net.calnevio.store.view.holder.impl.HotWordVH;
import net.calnevio.store.view.holder.impl.HomeSectionVH;
import net.calnevio.store.view.holder.impl.GuessULike4HorizontalVH;
import net.calnevio.store.view.holder.impl.TopicImageItemXVerticalVH2;
import net.calnevio.store.view.holder.impl.UserRecommendItem2VH;
import net.calnevio.store.view.holder.impl.ForYouAppListVH;
import net.calnevio.store.view.holder.impl.SelectLanguageItemAutoVH;
import net.calnevio.store.view.holder.impl.CustomizeTopicItemXBigBannerVH;
import net.calnevio.store.view.holder.impl.UnknownVH;
import net.calnevio.store.view.holder.impl.AppDetailBarButtonVH;
import net.calnevio.store.view.holder.impl.PhoneCodeSelectVH;
import net.calnevio.store.view.holder.impl.DownloadClickSimilarRecommendVH;
import net.calnevio.store.view.holder.impl.AppDetailAboutTheGameVH;
import net.calnevio.store.view.holder.impl.TopicTitle4HorizontalVH;
import net.calnevio.store.view.holder.impl.UserRecommendItemVH;
import net.calnevio.store.view.holder.impl.InstantTabTopVH;
import net.calnevio.store.view.holder.impl.HomeSectionGameItemVH;
import net.calnevio.store.view.holder.impl.NewCategoryTagVH;
import net.calnevio.store.view.holder.impl.RateDisplayVH;
import net.calnevio.store.view.holder.impl.AppDetailPostsVH;
import net.calnevio.store.view.holder.impl.NormalVH;
import net.calnevio.store.view.holder.impl.AppDetailH5RecommendVH;
import net.calnevio.store.view.holder.impl.HomeSectionQuickGameVH;
import net.calnevio.store.view.holder.impl.PlayedGamesApkVH;
import net.calnevio.store.view.holder.impl.RecommendOtherItemVH;
import net.calnevio.store.view.holder.impl.TopicTitle3VerticalVH;
import net.calnevio.store.view.holder.impl.TopicTopChartsVH;
import net.calnevio.store.view.holder.impl.Topic3VerticalVH;
import net.calnevio.store.view.holder.impl.RecommendFirstItemVH;
import net.calnevio.store.view.holder.impl.ForYouSingleSmallListVH;
import net.calnevio.store.view.holder.impl.CategoryItemVH;
import net.calnevio.store.view.holder.impl.ForYouH5GameVH;
import net.calnevio.store.view.holder.impl.AppDetailTagVH;
import net.calnevio.store.view.holder.impl.QuickAppItemVH;
import net.calnevio.store.view.holder.impl.CardVH;
import net.calnevio.store.view.holder.impl.DownloadClickTagVH;
import net.calnevio.store.view.holder.impl.NewCategoryTitleVH;
import net.calnevio.store.view.holder.impl.AppDetailWelfareVH;
import net.calnevio.store.view.holder.impl.NewCategoryGameVH;
import net.calnevio.store.view.holder.impl.PostsContentVH;
import net.calnevio.store.view.holder.impl.RecommendForYouHorizontalScrollVH;
import net.calnevio.store.view.holder.impl.DownloadRecordVH;
import net.calnevio.store.view.holder.impl.SearchNoResultVH;
import net.calnevio.store.view.holder.impl.AppDetailBannerItemVH;
import net.calnevio.store.view.holder.impl.HomeSectionItemVH;
import net.calnevio.store.view.holder.impl.RecommendReviewGamesVH;
import net.calnevio.store.view.holder.impl.AppDetailH5TopVH;
import net.calnevio.store.view.holder.impl.AllPlayedItemVH;
import net.calnevio.store.view.holder.impl.AppDetailCommentVH;
import net.calnevio.store.view.holder.impl.TopicImage4HorizontalVH;
import net.calnevio.store.view.holder.impl.NormalNoSizeRateVH;
import net.calnevio.store.view.holder.impl.NotificationVH;
import net.calnevio.store.view.holder.impl.AppDetailVersionFeatureVH;
import net.calnevio.store.view.holder.impl.SimilarGamesHorizontalScrollVH;
import net.calnevio.store.view.holder.impl.SelectLanguageItemVH;
import net.calnevio.store.view.holder.impl.HomeSectionGameVH;
import net.calnevio.store.view.holder.impl.PostsBottomAppVH;
import net.calnevio.store.view.holder.impl.UserRecommendHorizontalVH;
import net.calnevio.store.view.holder.impl.Vertical6AdjustableVH;
import net.calnevio.store.view.holder.impl.AppDetailApkTopVH;
import net.calnevio.store.view.holder.impl.CategoryVH;
import net.calnevio.store.view.holder.impl.CommentDisplayMyVH;
import net.calnevio.store.view.holder.impl.CouponDetailVH;
import net.calnevio.store.view.holder.impl.ForYouQuickGameVH;
import net.calnevio.store.view.holder.impl.TagVH;

/**
 * Has no fields and only static methods, so all of its work happens inside registerAll, and the
 * table it builds stays local to that call until the final hand-off.
 */
public final class AppVHProvider {

    /**
     * Creates one Entry from its five values and stores it under id. SparseArray.put replaces
     * whatever is already held for that key, so if two calls share an id the later one wins
     * without any warning and the earlier entry drops out of the table. The new entry is returned
     * as well as stored.
     */
    private static TotalViewHolderProvider.Entry addEntry(SparseArray<TotalViewHolderProvider.Entry> entries, int id, int layoutId, String viewHolderClassName, String providerClassName, TotalViewHolderProvider.Factory<? extends IVH> factory) {
        // Argument order matters: id comes first, then layoutId. For literal-key calls such as key
        // 5 with layout_topic_image_item_x_vertical, swapping the two would file the holder under
        // the layout id and leave key 5 empty.
        TotalViewHolderProvider.Entry entry = new TotalViewHolderProvider.Entry(id, layoutId, viewHolderClassName, providerClassName, factory);
        // SparseArray keeps its keys sorted and finds them by binary search, so the order of
        // addEntry calls never changes lookup or iteration order; it only decides which entry
        // survives when a key repeats.
        entries.put(id, entry);
        return entry;
    }

    /**
     * Every entry reaches ViewHolderTypeRegister only through this method, which adds all of them
     * before the one registerEntries call at its end. Each call allocates new Entry and Factory
     * objects.
     */
    public static void registerAll() {
        // A local variable, never stored in a field, so nothing else can read it while it is half
        // filled. This matters because SparseArray is not synchronized.
        SparseArray<TotalViewHolderProvider.Entry> entries = new SparseArray<TotalViewHolderProvider.Entry>();
        // A typical layout-keyed entry. Both key and layoutId are R.layout.banner, the class name
        // is BannerVH's fully qualified name from getName(), and the provider name is the literal
        // "BannerVH". A lookup for key R.layout.banner finds this entry, and its factory turns the
        // supplied holder into a BannerVH.
        addEntry(entries, net.calnevio.store.R.layout.banner, net.calnevio.store.R.layout.banner, BannerVH.class.getName(), "BannerVH",
                new TotalViewHolderProvider.Factory<BannerVH>() {
                    // create is the only method each factory overrides. It receives a holder that
                    // already exists and returns the typed wrapper, so no layout is inflated
                    // inside these factories.
                    @Override
                    public BannerVH create(RecyclerView.ViewHolder vh) {
                        // Builds a new BannerVH on each call and keeps no cache, so two calls with
                        // the same holder give two distinct wrappers.
                        return new BannerVH(vh);
                    }
                });
        // Keyed by layout_guess_u_like_horizontal. GuessULike4HorizontalVH further down uses
        // layout_guess_u_like_4_horizontal, a different resource id, so the two classes never
        // compete for one key.
        addEntry(entries, net.calnevio.store.R.layout.layout_guess_u_like_horizontal, net.calnevio.store.R.layout.layout_guess_u_like_horizontal, GuessULikeHorizontalVH.class.getName(), "GuessULikeHorizontalVH",
                new TotalViewHolderProvider.Factory<GuessULikeHorizontalVH>() {
                    @Override
                    public GuessULikeHorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new GuessULikeHorizontalVH(vh);
                    }
                });
        // AppUpgradeVH, UpgradeGroupTitleVH and UpgradeDataEmptyVH each have their own layout and
        // therefore their own key. A lookup returns exactly one of them, chosen only by which
        // layout id is asked for.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_upgrade, net.calnevio.store.R.layout.vh_app_upgrade, AppUpgradeVH.class.getName(), "AppUpgradeVH",
                new TotalViewHolderProvider.Factory<AppUpgradeVH>() {
                    @Override
                    public AppUpgradeVH create(RecyclerView.ViewHolder vh) {
                        return new AppUpgradeVH(vh);
                    }
                });
        // RecommendFirstChildVH (vh_recommend_first_child) and RecommendFirstItemVH
        // (vh_recommend_first_item) have similar names but distinct keys. Pointing one of these
        // calls at the other's layout would make a later put replace the earlier entry.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_first_child, net.calnevio.store.R.layout.vh_recommend_first_child, RecommendFirstChildVH.class.getName(), "RecommendFirstChildVH",
                new TotalViewHolderProvider.Factory<RecommendFirstChildVH>() {
                    @Override
                    public RecommendFirstChildVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendFirstChildVH(vh);
                    }
                });
        // DownloadingRecordVH is keyed by vh_downloading_record, while DownloadRecordVH uses
        // layout_download_record. These are separate resource ids, so both holders stay registered
        // side by side.
        addEntry(entries, net.calnevio.store.R.layout.vh_downloading_record, net.calnevio.store.R.layout.vh_downloading_record, DownloadingRecordVH.class.getName(), "DownloadingRecordVH",
                new TotalViewHolderProvider.Factory<DownloadingRecordVH>() {
                    @Override
                    public DownloadingRecordVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadingRecordVH(vh);
                    }
                });
        // Literal key 5, not a layout id, while layoutId still names
        // layout_topic_image_item_x_vertical. The same layout is registered again under key 6 for
        // TopicImageItemXVerticalVH2, so the layout cannot identify a holder here: only key 5
        // reaches this class.
        addEntry(entries, 5, net.calnevio.store.R.layout.layout_topic_image_item_x_vertical, TopicImageItemXVerticalVH.class.getName(), "TopicImageItemXVerticalVH",
                new TotalViewHolderProvider.Factory<TopicImageItemXVerticalVH>() {
                    @Override
                    public TopicImageItemXVerticalVH create(RecyclerView.ViewHolder vh) {
                        // Even though its layout is shared with TopicImageItemXVerticalVH2, this
                        // factory only ever builds TopicImageItemXVerticalVH. The key, not the
                        // layout, selects the class.
                        return new TopicImageItemXVerticalVH(vh);
                    }
                });
        // Literal key 30 with layout for_you_card_vh. The unrelated CardVH is keyed by
        // R.layout.card_vh instead, so a lookup for 30 never lands on CardVH.
        addEntry(entries, 30, net.calnevio.store.R.layout.for_you_card_vh, ForYouCardVH.class.getName(), "ForYouCardVH",
                new TotalViewHolderProvider.Factory<ForYouCardVH>() {
                    @Override
                    public ForYouCardVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouCardVH(vh);
                    }
                });
        // DownloadGroupTitleVH and UpgradeGroupTitleVH use two different title layouts, so each
        // has its own key and its own factory.
        addEntry(entries, net.calnevio.store.R.layout.layout_download_group_title, net.calnevio.store.R.layout.layout_download_group_title, DownloadGroupTitleVH.class.getName(), "DownloadGroupTitleVH",
                new TotalViewHolderProvider.Factory<DownloadGroupTitleVH>() {
                    @Override
                    public DownloadGroupTitleVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadGroupTitleVH(vh);
                    }
                });
        // UpgradeDataEmptyVH, DownloadDataEmptyVH and PlayedGamesDataEmptyVH each register under
        // their own empty-state layout id. Merging them onto one layout would leave only the last
        // one added in the table.
        addEntry(entries, net.calnevio.store.R.layout.layout_upgrade_empty_data, net.calnevio.store.R.layout.layout_upgrade_empty_data, UpgradeDataEmptyVH.class.getName(), "UpgradeDataEmptyVH",
                new TotalViewHolderProvider.Factory<UpgradeDataEmptyVH>() {
                    @Override
                    public UpgradeDataEmptyVH create(RecyclerView.ViewHolder vh) {
                        return new UpgradeDataEmptyVH(vh);
                    }
                });
        // PlayedGamesH5VH is keyed by group_played_h5. Its name and its layout name differ, so
        // searching for the layout name will not find the class name, and the other way round.
        addEntry(entries, net.calnevio.store.R.layout.group_played_h5, net.calnevio.store.R.layout.group_played_h5, PlayedGamesH5VH.class.getName(), "PlayedGamesH5VH",
                new TotalViewHolderProvider.Factory<PlayedGamesH5VH>() {
                    @Override
                    public PlayedGamesH5VH create(RecyclerView.ViewHolder vh) {
                        return new PlayedGamesH5VH(vh);
                    }
                });
        // InstallingGameVH follows the plain pattern: key, layoutId and provider name all come
        // from item_installing_game_vh and the class itself.
        addEntry(entries, net.calnevio.store.R.layout.item_installing_game_vh, net.calnevio.store.R.layout.item_installing_game_vh, InstallingGameVH.class.getName(), "InstallingGameVH",
                new TotalViewHolderProvider.Factory<InstallingGameVH>() {
                    @Override
                    public InstallingGameVH create(RecyclerView.ViewHolder vh) {
                        return new InstallingGameVH(vh);
                    }
                });
        // HomeQuickGameItemVH uses feature_quick_game_item_vh, while ForYouQuickGameItemVH uses
        // vh_for_you_quick_game_item. Their different layouts keep the two entries apart.
        addEntry(entries, net.calnevio.store.R.layout.feature_quick_game_item_vh, net.calnevio.store.R.layout.feature_quick_game_item_vh, HomeQuickGameItemVH.class.getName(), "HomeQuickGameItemVH",
                new TotalViewHolderProvider.Factory<HomeQuickGameItemVH>() {
                    @Override
                    public HomeQuickGameItemVH create(RecyclerView.ViewHolder vh) {
                        return new HomeQuickGameItemVH(vh);
                    }
                });
        // CouponItemVH (layout_coupon_item) and CouponDetailVH (layout_coupon_detail_item) are
        // separate keys. A lookup by either layout id returns only its own class.
        addEntry(entries, net.calnevio.store.R.layout.layout_coupon_item, net.calnevio.store.R.layout.layout_coupon_item, CouponItemVH.class.getName(), "CouponItemVH",
                new TotalViewHolderProvider.Factory<CouponItemVH>() {
                    @Override
                    public CouponItemVH create(RecyclerView.ViewHolder vh) {
                        return new CouponItemVH(vh);
                    }
                });
        // RankHeadVH takes layout_rank_head, and RankVH takes layout_rank_item. Each layout id
        // maps to exactly one of the two.
        addEntry(entries, net.calnevio.store.R.layout.layout_rank_head, net.calnevio.store.R.layout.layout_rank_head, RankHeadVH.class.getName(), "RankHeadVH",
                new TotalViewHolderProvider.Factory<RankHeadVH>() {
                    @Override
                    public RankHeadVH create(RecyclerView.ViewHolder vh) {
                        return new RankHeadVH(vh);
                    }
                });
        // TopSpecialRecommendItemVH is keyed by item_special_recommend_topic_vh.
        // TopicSpecialRecommendVH, a different class, sits under literal key 34, so the two never
        // share a key.
        addEntry(entries, net.calnevio.store.R.layout.item_special_recommend_topic_vh, net.calnevio.store.R.layout.item_special_recommend_topic_vh, TopSpecialRecommendItemVH.class.getName(), "TopSpecialRecommendItemVH",
                new TotalViewHolderProvider.Factory<TopSpecialRecommendItemVH>() {
                    @Override
                    public TopSpecialRecommendItemVH create(RecyclerView.ViewHolder vh) {
                        return new TopSpecialRecommendItemVH(vh);
                    }
                });
        // AppDetailApkBannerVH registers under include_app_detail_banner, and
        // AppDetailBannerItemVH under vh_app_detail_banner_item. The two layouts keep them
        // separate.
        addEntry(entries, net.calnevio.store.R.layout.include_app_detail_banner, net.calnevio.store.R.layout.include_app_detail_banner, AppDetailApkBannerVH.class.getName(), "AppDetailApkBannerVH",
                new TotalViewHolderProvider.Factory<AppDetailApkBannerVH>() {
                    @Override
                    public AppDetailApkBannerVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailApkBannerVH(vh);
                    }
                });
        // LineVH follows the plain pattern, with key and layoutId both R.layout.vh_line.
        addEntry(entries, net.calnevio.store.R.layout.vh_line, net.calnevio.store.R.layout.vh_line, LineVH.class.getName(), "LineVH",
                new TotalViewHolderProvider.Factory<LineVH>() {
                    @Override
                    public LineVH create(RecyclerView.ViewHolder vh) {
                        return new LineVH(vh);
                    }
                });
        // RecommendGameVH (vh_recommend_game) and RecommendGame3HorizontalVH
        // (vh_recommend_game_3_horizontal) are separate keys, so changing one layout constant does
        // not disturb the other entry.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_game, net.calnevio.store.R.layout.vh_recommend_game, RecommendGameVH.class.getName(), "RecommendGameVH",
                new TotalViewHolderProvider.Factory<RecommendGameVH>() {
                    @Override
                    public RecommendGameVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendGameVH(vh);
                    }
                });
        // DetailsRateDisplayVH uses layout_detail_rate_display, while RateDisplayVH uses
        // layout_rate_display. They are two resource ids and so two independent entries.
        addEntry(entries, net.calnevio.store.R.layout.layout_detail_rate_display, net.calnevio.store.R.layout.layout_detail_rate_display, DetailsRateDisplayVH.class.getName(), "DetailsRateDisplayVH",
                new TotalViewHolderProvider.Factory<DetailsRateDisplayVH>() {
                    @Override
                    public DetailsRateDisplayVH create(RecyclerView.ViewHolder vh) {
                        return new DetailsRateDisplayVH(vh);
                    }
                });
        // The provider string is a plain literal and does not come from the class. If
        // RecommendGameLongTimeNoSeeItemVH is renamed, getName() follows the new name but
        // "RecommendGameLongTimeNoSeeItemVH" does not, so the two names in this Entry would
        // differ.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_game_long_time_no_see_item, net.calnevio.store.R.layout.vh_recommend_game_long_time_no_see_item, RecommendGameLongTimeNoSeeItemVH.class.getName(), "RecommendGameLongTimeNoSeeItemVH",
                new TotalViewHolderProvider.Factory<RecommendGameLongTimeNoSeeItemVH>() {
                    @Override
                    public RecommendGameLongTimeNoSeeItemVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendGameLongTimeNoSeeItemVH(vh);
                    }
                });
        // MarqueeCardVH is keyed by its own vh_marquee_card layout id, which is also passed as
        // layoutId.
        addEntry(entries, net.calnevio.store.R.layout.vh_marquee_card, net.calnevio.store.R.layout.vh_marquee_card, MarqueeCardVH.class.getName(), "MarqueeCardVH",
                new TotalViewHolderProvider.Factory<MarqueeCardVH>() {
                    @Override
                    public MarqueeCardVH create(RecyclerView.ViewHolder vh) {
                        return new MarqueeCardVH(vh);
                    }
                });
        // Literal key 32 with layout for_you_tilt_matrix_vh. Only a lookup for 32 reaches
        // ForYouTiltMatrixVH; asking for the layout id finds nothing, because no entry is keyed by
        // that layout.
        addEntry(entries, 32, net.calnevio.store.R.layout.for_you_tilt_matrix_vh, ForYouTiltMatrixVH.class.getName(), "ForYouTiltMatrixVH",
                new TotalViewHolderProvider.Factory<ForYouTiltMatrixVH>() {
                    @Override
                    public ForYouTiltMatrixVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouTiltMatrixVH(vh);
                    }
                });
        // The constant is vh_guess_u_lick_horizontal_item, exactly as the resource is named. It
        // must match the layout file's name character for character, or R will have no such field
        // and this will not compile.
        addEntry(entries, net.calnevio.store.R.layout.vh_guess_u_lick_horizontal_item, net.calnevio.store.R.layout.vh_guess_u_lick_horizontal_item, GuessULikeHorizontalItemVH.class.getName(), "GuessULikeHorizontalItemVH",
                new TotalViewHolderProvider.Factory<GuessULikeHorizontalItemVH>() {
                    @Override
                    public GuessULikeHorizontalItemVH create(RecyclerView.ViewHolder vh) {
                        return new GuessULikeHorizontalItemVH(vh);
                    }
                });
        // HorizontalScrollItemVH and HorizontalScrollFeatureItemVH register under
        // vh_horizontal_scroll_item and vh_horizontal_scroll_feature_item, two separate keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_horizontal_scroll_item, net.calnevio.store.R.layout.vh_horizontal_scroll_item, HorizontalScrollItemVH.class.getName(), "HorizontalScrollItemVH",
                new TotalViewHolderProvider.Factory<HorizontalScrollItemVH>() {
                    @Override
                    public HorizontalScrollItemVH create(RecyclerView.ViewHolder vh) {
                        return new HorizontalScrollItemVH(vh);
                    }
                });
        // PlaceHolderItemVH is a plain layout-keyed entry using vh_placeholder_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_placeholder_item, net.calnevio.store.R.layout.vh_placeholder_item, PlaceHolderItemVH.class.getName(), "PlaceHolderItemVH",
                new TotalViewHolderProvider.Factory<PlaceHolderItemVH>() {
                    @Override
                    public PlaceHolderItemVH create(RecyclerView.ViewHolder vh) {
                        return new PlaceHolderItemVH(vh);
                    }
                });
        // The layout constant is vh_for_you_gird_item, as named in resources, while the class is
        // ForYouGridItemVH. The constant has to stay spelled as the resource is.
        addEntry(entries, net.calnevio.store.R.layout.vh_for_you_gird_item, net.calnevio.store.R.layout.vh_for_you_gird_item, ForYouGridItemVH.class.getName(), "ForYouGridItemVH",
                new TotalViewHolderProvider.Factory<ForYouGridItemVH>() {
                    @Override
                    public ForYouGridItemVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouGridItemVH(vh);
                    }
                });
        // NormalNoSizeVH, NormalNoSizeRateVH, NormalVH and Normal2VH each have their own
        // item_normal layout. That gives four keys, and each maps to one class.
        addEntry(entries, net.calnevio.store.R.layout.item_normal_nosize_vh, net.calnevio.store.R.layout.item_normal_nosize_vh, NormalNoSizeVH.class.getName(), "NormalNoSizeVH",
                new TotalViewHolderProvider.Factory<NormalNoSizeVH>() {
                    @Override
                    public NormalNoSizeVH create(RecyclerView.ViewHolder vh) {
                        return new NormalNoSizeVH(vh);
                    }
                });
        // HomeTopVH, MyGamesTabTopVH and InstantTabTopVH use vh_home_top, vh_mygames_tab_top and
        // vh_instant_tab_top, three separate keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_home_top, net.calnevio.store.R.layout.vh_home_top, HomeTopVH.class.getName(), "HomeTopVH",
                new TotalViewHolderProvider.Factory<HomeTopVH>() {
                    @Override
                    public HomeTopVH create(RecyclerView.ViewHolder vh) {
                        return new HomeTopVH(vh);
                    }
                });
        // CommentDisplayVH (layout_comment_item) and CommentDisplayMyVH (layout_comment_item_my)
        // are distinct resource ids, so both stay registered.
        addEntry(entries, net.calnevio.store.R.layout.layout_comment_item, net.calnevio.store.R.layout.layout_comment_item, CommentDisplayVH.class.getName(), "CommentDisplayVH",
                new TotalViewHolderProvider.Factory<CommentDisplayVH>() {
                    @Override
                    public CommentDisplayVH create(RecyclerView.ViewHolder vh) {
                        return new CommentDisplayVH(vh);
                    }
                });
        // AppDetailBottomVH is keyed by layout_app_detail_bottom. Like most entries, it uses one
        // constant for both key and layout.
        addEntry(entries, net.calnevio.store.R.layout.layout_app_detail_bottom, net.calnevio.store.R.layout.layout_app_detail_bottom, AppDetailBottomVH.class.getName(), "AppDetailBottomVH",
                new TotalViewHolderProvider.Factory<AppDetailBottomVH>() {
                    @Override
                    public AppDetailBottomVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailBottomVH(vh);
                    }
                });
        // MyGamesTabTopVH's key and layoutId are both vh_mygames_tab_top, so a lookup by that id
        // yields this class and that layout together.
        addEntry(entries, net.calnevio.store.R.layout.vh_mygames_tab_top, net.calnevio.store.R.layout.vh_mygames_tab_top, MyGamesTabTopVH.class.getName(), "MyGamesTabTopVH",
                new TotalViewHolderProvider.Factory<MyGamesTabTopVH>() {
                    @Override
                    public MyGamesTabTopVH create(RecyclerView.ViewHolder vh) {
                        return new MyGamesTabTopVH(vh);
                    }
                });
        // RecommendGame3HorizontalVH registers under vh_recommend_game_3_horizontal, separate from
        // RecommendGameVH's key.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_game_3_horizontal, net.calnevio.store.R.layout.vh_recommend_game_3_horizontal, RecommendGame3HorizontalVH.class.getName(), "RecommendGame3HorizontalVH",
                new TotalViewHolderProvider.Factory<RecommendGame3HorizontalVH>() {
                    @Override
                    public RecommendGame3HorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendGame3HorizontalVH(vh);
                    }
                });
        // PlayedGamesApkTitleVH (item_played_games_apk_title) and PlayedGamesApkVH
        // (item_played_games_apk) are adjacent names but different resource ids.
        addEntry(entries, net.calnevio.store.R.layout.item_played_games_apk_title, net.calnevio.store.R.layout.item_played_games_apk_title, PlayedGamesApkTitleVH.class.getName(), "PlayedGamesApkTitleVH",
                new TotalViewHolderProvider.Factory<PlayedGamesApkTitleVH>() {
                    @Override
                    public PlayedGamesApkTitleVH create(RecyclerView.ViewHolder vh) {
                        return new PlayedGamesApkTitleVH(vh);
                    }
                });
        // UpgradeGroupTitleVH is keyed by layout_upgrade_group_title, so it does not collide with
        // DownloadGroupTitleVH.
        addEntry(entries, net.calnevio.store.R.layout.layout_upgrade_group_title, net.calnevio.store.R.layout.layout_upgrade_group_title, UpgradeGroupTitleVH.class.getName(), "UpgradeGroupTitleVH",
                new TotalViewHolderProvider.Factory<UpgradeGroupTitleVH>() {
                    @Override
                    public UpgradeGroupTitleVH create(RecyclerView.ViewHolder vh) {
                        return new UpgradeGroupTitleVH(vh);
                    }
                });
        // NormalTopicVH registers under item_normal_topic_vh, a key separate from the literal-key
        // topic entries 1 through 6 and 34 through 35.
        addEntry(entries, net.calnevio.store.R.layout.item_normal_topic_vh, net.calnevio.store.R.layout.item_normal_topic_vh, NormalTopicVH.class.getName(), "NormalTopicVH",
                new TotalViewHolderProvider.Factory<NormalTopicVH>() {
                    @Override
                    public NormalTopicVH create(RecyclerView.ViewHolder vh) {
                        return new NormalTopicVH(vh);
                    }
                });
        // Literal key 34 with layout layout_topic_special_recommend. Only a lookup for 34 yields
        // TopicSpecialRecommendVH.
        addEntry(entries, 34, net.calnevio.store.R.layout.layout_topic_special_recommend, TopicSpecialRecommendVH.class.getName(), "TopicSpecialRecommendVH",
                new TotalViewHolderProvider.Factory<TopicSpecialRecommendVH>() {
                    @Override
                    public TopicSpecialRecommendVH create(RecyclerView.ViewHolder vh) {
                        return new TopicSpecialRecommendVH(vh);
                    }
                });
        // QuickSearchVH is keyed by R.layout.item_home. The layout name gives no hint of the
        // class, so when moving this holder to another layout, change both the key and layoutId
        // arguments.
        addEntry(entries, net.calnevio.store.R.layout.item_home, net.calnevio.store.R.layout.item_home, QuickSearchVH.class.getName(), "QuickSearchVH",
                new TotalViewHolderProvider.Factory<QuickSearchVH>() {
                    @Override
                    public QuickSearchVH create(RecyclerView.ViewHolder vh) {
                        return new QuickSearchVH(vh);
                    }
                });
        // Literal key 40 with layout for_you_banner. BannerVH stays under R.layout.banner, so the
        // two banner holders never share a key.
        addEntry(entries, 40, net.calnevio.store.R.layout.for_you_banner, ForYouBannerVH.class.getName(), "ForYouBannerVH",
                new TotalViewHolderProvider.Factory<ForYouBannerVH>() {
                    @Override
                    public ForYouBannerVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouBannerVH(vh);
                    }
                });
        // AddAppGameItemVH is a plain layout-keyed entry on item_add_app_game_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_add_app_game_vh, net.calnevio.store.R.layout.item_add_app_game_vh, AddAppGameItemVH.class.getName(), "AddAppGameItemVH",
                new TotalViewHolderProvider.Factory<AddAppGameItemVH>() {
                    @Override
                    public AddAppGameItemVH create(RecyclerView.ViewHolder vh) {
                        return new AddAppGameItemVH(vh);
                    }
                });
        // NotificationBlankVH (vh_notification_blank) and NotificationVH (vh_notification) are two
        // keys, each yielding its own class.
        addEntry(entries, net.calnevio.store.R.layout.vh_notification_blank, net.calnevio.store.R.layout.vh_notification_blank, NotificationBlankVH.class.getName(), "NotificationBlankVH",
                new TotalViewHolderProvider.Factory<NotificationBlankVH>() {
                    @Override
                    public NotificationBlankVH create(RecyclerView.ViewHolder vh) {
                        return new NotificationBlankVH(vh);
                    }
                });
        // WelfareItemVH uses layout_welfare_item. AppDetailWelfareVH has a separate
        // include_app_detail layout and so a separate key.
        addEntry(entries, net.calnevio.store.R.layout.layout_welfare_item, net.calnevio.store.R.layout.layout_welfare_item, WelfareItemVH.class.getName(), "WelfareItemVH",
                new TotalViewHolderProvider.Factory<WelfareItemVH>() {
                    @Override
                    public WelfareItemVH create(RecyclerView.ViewHolder vh) {
                        return new WelfareItemVH(vh);
                    }
                });
        // Three category holders: HomeCategoryVH on feature_category, CategoryItemVH on
        // item_category and CategoryVH on category. Each layout id picks exactly one.
        addEntry(entries, net.calnevio.store.R.layout.feature_category, net.calnevio.store.R.layout.feature_category, HomeCategoryVH.class.getName(), "HomeCategoryVH",
                new TotalViewHolderProvider.Factory<HomeCategoryVH>() {
                    @Override
                    public HomeCategoryVH create(RecyclerView.ViewHolder vh) {
                        return new HomeCategoryVH(vh);
                    }
                });
        // AppIconVH is keyed by vh_app_icon, with the same constant as its layout.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_icon, net.calnevio.store.R.layout.vh_app_icon, AppIconVH.class.getName(), "AppIconVH",
                new TotalViewHolderProvider.Factory<AppIconVH>() {
                    @Override
                    public AppIconVH create(RecyclerView.ViewHolder vh) {
                        return new AppIconVH(vh);
                    }
                });
        // HorizontalScrollFeatureItemVH registers under vh_horizontal_scroll_feature_item,
        // distinct from HorizontalScrollItemVH's key.
        addEntry(entries, net.calnevio.store.R.layout.vh_horizontal_scroll_feature_item, net.calnevio.store.R.layout.vh_horizontal_scroll_feature_item, HorizontalScrollFeatureItemVH.class.getName(), "HorizontalScrollFeatureItemVH",
                new TotalViewHolderProvider.Factory<HorizontalScrollFeatureItemVH>() {
                    @Override
                    public HorizontalScrollFeatureItemVH create(RecyclerView.ViewHolder vh) {
                        return new HorizontalScrollFeatureItemVH(vh);
                    }
                });
        // AppDetailTopButtonVH (layout_app_detail_top_btn) and AppDetailBarButtonVH
        // (layout_app_detail_bar_btn) are separate keys.
        addEntry(entries, net.calnevio.store.R.layout.layout_app_detail_top_btn, net.calnevio.store.R.layout.layout_app_detail_top_btn, AppDetailTopButtonVH.class.getName(), "AppDetailTopButtonVH",
                new TotalViewHolderProvider.Factory<AppDetailTopButtonVH>() {
                    @Override
                    public AppDetailTopButtonVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailTopButtonVH(vh);
                    }
                });
        // DiscoverNormalVH is a plain layout-keyed entry on item_discover_normal_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_discover_normal_vh, net.calnevio.store.R.layout.item_discover_normal_vh, DiscoverNormalVH.class.getName(), "DiscoverNormalVH",
                new TotalViewHolderProvider.Factory<DiscoverNormalVH>() {
                    @Override
                    public DiscoverNormalVH create(RecyclerView.ViewHolder vh) {
                        return new DiscoverNormalVH(vh);
                    }
                });
        // ForYouItemNormalVH is keyed by for_you_item_normal_vh, while the other for_you entries
        // nearby mostly use literal keys.
        addEntry(entries, net.calnevio.store.R.layout.for_you_item_normal_vh, net.calnevio.store.R.layout.for_you_item_normal_vh, ForYouItemNormalVH.class.getName(), "ForYouItemNormalVH",
                new TotalViewHolderProvider.Factory<ForYouItemNormalVH>() {
                    @Override
                    public ForYouItemNormalVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouItemNormalVH(vh);
                    }
                });
        // Literal key 2 with layout layout_topic_image_3_vertical. Topic3VerticalVH, by contrast,
        // is keyed by its own layout id, layout_topic_3_vertical.
        addEntry(entries, 2, net.calnevio.store.R.layout.layout_topic_image_3_vertical, TopicImage3VerticalVH.class.getName(), "TopicImage3VerticalVH",
                new TotalViewHolderProvider.Factory<TopicImage3VerticalVH>() {
                    @Override
                    public TopicImage3VerticalVH create(RecyclerView.ViewHolder vh) {
                        return new TopicImage3VerticalVH(vh);
                    }
                });
        // PostsTopAppVH, PostsContentVH and PostsBottomAppVH use include_posts_top_app,
        // include_posts_content_app and include_posts_bottom_app, three separate keys.
        addEntry(entries, net.calnevio.store.R.layout.include_posts_top_app, net.calnevio.store.R.layout.include_posts_top_app, PostsTopAppVH.class.getName(), "PostsTopAppVH",
                new TotalViewHolderProvider.Factory<PostsTopAppVH>() {
                    @Override
                    public PostsTopAppVH create(RecyclerView.ViewHolder vh) {
                        return new PostsTopAppVH(vh);
                    }
                });
        // ForYouQuickGameItemVH is keyed by vh_for_you_quick_game_item. This differs from
        // vh_for_you_quick_game, which two other entries share under literal keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_for_you_quick_game_item, net.calnevio.store.R.layout.vh_for_you_quick_game_item, ForYouQuickGameItemVH.class.getName(), "ForYouQuickGameItemVH",
                new TotalViewHolderProvider.Factory<ForYouQuickGameItemVH>() {
                    @Override
                    public ForYouQuickGameItemVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouQuickGameItemVH(vh);
                    }
                });
        // RankVH takes layout_rank_item, so the class name and layout name do not line up word for
        // word.
        addEntry(entries, net.calnevio.store.R.layout.layout_rank_item, net.calnevio.store.R.layout.layout_rank_item, RankVH.class.getName(), "RankVH",
                new TotalViewHolderProvider.Factory<RankVH>() {
                    @Override
                    public RankVH create(RecyclerView.ViewHolder vh) {
                        return new RankVH(vh);
                    }
                });
        // ForYouArtificialVH is layout-keyed on for_you_artificial_vh, unlike several of the
        // for_you entries that use literal keys.
        addEntry(entries, net.calnevio.store.R.layout.for_you_artificial_vh, net.calnevio.store.R.layout.for_you_artificial_vh, ForYouArtificialVH.class.getName(), "ForYouArtificialVH",
                new TotalViewHolderProvider.Factory<ForYouArtificialVH>() {
                    @Override
                    public ForYouArtificialVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouArtificialVH(vh);
                    }
                });
        // PlayedGamesDataEmptyVH is keyed by layout_no_played_games. The layout name does not
        // contain the class name, so search by the constant when tracing it.
        addEntry(entries, net.calnevio.store.R.layout.layout_no_played_games, net.calnevio.store.R.layout.layout_no_played_games, PlayedGamesDataEmptyVH.class.getName(), "PlayedGamesDataEmptyVH",
                new TotalViewHolderProvider.Factory<PlayedGamesDataEmptyVH>() {
                    @Override
                    public PlayedGamesDataEmptyVH create(RecyclerView.ViewHolder vh) {
                        return new PlayedGamesDataEmptyVH(vh);
                    }
                });
        // Normal2VH uses item_normal_vh2, while NormalVH uses item_normal_vh. Similar constants,
        // but separate ids.
        addEntry(entries, net.calnevio.store.R.layout.item_normal_vh2, net.calnevio.store.R.layout.item_normal_vh2, Normal2VH.class.getName(), "Normal2VH",
                new TotalViewHolderProvider.Factory<Normal2VH>() {
                    @Override
                    public Normal2VH create(RecyclerView.ViewHolder vh) {
                        return new Normal2VH(vh);
                    }
                });
        // TopicRankBoardItemVH registers under item_rank_board_topic_vh, a layout-keyed entry
        // among the topic holders.
        addEntry(entries, net.calnevio.store.R.layout.item_rank_board_topic_vh, net.calnevio.store.R.layout.item_rank_board_topic_vh, TopicRankBoardItemVH.class.getName(), "TopicRankBoardItemVH",
                new TotalViewHolderProvider.Factory<TopicRankBoardItemVH>() {
                    @Override
                    public TopicRankBoardItemVH create(RecyclerView.ViewHolder vh) {
                        return new TopicRankBoardItemVH(vh);
                    }
                });
        // CustomizeTopicItemXSmallBannerVH and CustomizeTopicItemXBigBannerVH have separate small
        // and big banner layouts, and therefore separate keys.
        addEntry(entries, net.calnevio.store.R.layout.layout_customize_topic_item_x_small_banner, net.calnevio.store.R.layout.layout_customize_topic_item_x_small_banner, CustomizeTopicItemXSmallBannerVH.class.getName(), "CustomizeTopicItemXSmallBannerVH",
                new TotalViewHolderProvider.Factory<CustomizeTopicItemXSmallBannerVH>() {
                    @Override
                    public CustomizeTopicItemXSmallBannerVH create(RecyclerView.ViewHolder vh) {
                        return new CustomizeTopicItemXSmallBannerVH(vh);
                    }
                });
        // DownloadDataEmptyVH is keyed by layout_download_data_empty, separate from the other
        // empty-state entries.
        addEntry(entries, net.calnevio.store.R.layout.layout_download_data_empty, net.calnevio.store.R.layout.layout_download_data_empty, DownloadDataEmptyVH.class.getName(), "DownloadDataEmptyVH",
                new TotalViewHolderProvider.Factory<DownloadDataEmptyVH>() {
                    @Override
                    public DownloadDataEmptyVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadDataEmptyVH(vh);
                    }
                });
        // HotWordVH is keyed by R.layout.sub_item, a generic-sounding layout name. Any other class
        // registered on sub_item would replace this entry if added later.
        addEntry(entries, net.calnevio.store.R.layout.sub_item, net.calnevio.store.R.layout.sub_item, HotWordVH.class.getName(), "HotWordVH",
                new TotalViewHolderProvider.Factory<HotWordVH>() {
                    @Override
                    public HotWordVH create(RecyclerView.ViewHolder vh) {
                        return new HotWordVH(vh);
                    }
                });
        // HomeSectionVH heads a family of feature_section layouts (section, item, game, game item,
        // quick game), each registered under its own id.
        addEntry(entries, net.calnevio.store.R.layout.feature_section_vh, net.calnevio.store.R.layout.feature_section_vh, HomeSectionVH.class.getName(), "HomeSectionVH",
                new TotalViewHolderProvider.Factory<HomeSectionVH>() {
                    @Override
                    public HomeSectionVH create(RecyclerView.ViewHolder vh) {
                        return new HomeSectionVH(vh);
                    }
                });
        // GuessULike4HorizontalVH uses layout_guess_u_like_4_horizontal, separate from
        // GuessULikeHorizontalVH's key.
        addEntry(entries, net.calnevio.store.R.layout.layout_guess_u_like_4_horizontal, net.calnevio.store.R.layout.layout_guess_u_like_4_horizontal, GuessULike4HorizontalVH.class.getName(), "GuessULike4HorizontalVH",
                new TotalViewHolderProvider.Factory<GuessULike4HorizontalVH>() {
                    @Override
                    public GuessULike4HorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new GuessULike4HorizontalVH(vh);
                    }
                });
        // Literal key 6 reuses layout_topic_image_item_x_vertical from the key-5 entry. The two
        // entries differ only in key, class and provider name, so a caller picks between them by
        // key alone.
        addEntry(entries, 6, net.calnevio.store.R.layout.layout_topic_image_item_x_vertical, TopicImageItemXVerticalVH2.class.getName(), "TopicImageItemXVerticalVH2",
                new TotalViewHolderProvider.Factory<TopicImageItemXVerticalVH2>() {
                    @Override
                    public TopicImageItemXVerticalVH2 create(RecyclerView.ViewHolder vh) {
                        return new TopicImageItemXVerticalVH2(vh);
                    }
                });
        // UserRecommendItem2VH (user_recommend_item2) and UserRecommendItemVH
        // (user_recommend_item) are distinct keys.
        addEntry(entries, net.calnevio.store.R.layout.user_recommend_item2, net.calnevio.store.R.layout.user_recommend_item2, UserRecommendItem2VH.class.getName(), "UserRecommendItem2VH",
                new TotalViewHolderProvider.Factory<UserRecommendItem2VH>() {
                    @Override
                    public UserRecommendItem2VH create(RecyclerView.ViewHolder vh) {
                        return new UserRecommendItem2VH(vh);
                    }
                });
        // Literal key 33 points at for_you_single_small_list_vh, the same layout that
        // ForYouSingleSmallListVH uses under key 31. Here the factory builds ForYouAppListVH, so
        // the same layout is wrapped by different classes depending on whether 31 or 33 is
        // requested.
        addEntry(entries, 33, net.calnevio.store.R.layout.for_you_single_small_list_vh, ForYouAppListVH.class.getName(), "ForYouAppListVH",
                new TotalViewHolderProvider.Factory<ForYouAppListVH>() {
                    @Override
                    public ForYouAppListVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouAppListVH(vh);
                    }
                });
        // SelectLanguageItemAutoVH uses vh_select_language_auto_item, and SelectLanguageItemVH
        // uses vh_select_language_item, so there are two keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_select_language_auto_item, net.calnevio.store.R.layout.vh_select_language_auto_item, SelectLanguageItemAutoVH.class.getName(), "SelectLanguageItemAutoVH",
                new TotalViewHolderProvider.Factory<SelectLanguageItemAutoVH>() {
                    @Override
                    public SelectLanguageItemAutoVH create(RecyclerView.ViewHolder vh) {
                        return new SelectLanguageItemAutoVH(vh);
                    }
                });
        // CustomizeTopicItemXBigBannerVH is keyed by its own big-banner layout id.
        addEntry(entries, net.calnevio.store.R.layout.layout_customize_topic_item_x_big_banner, net.calnevio.store.R.layout.layout_customize_topic_item_x_big_banner, CustomizeTopicItemXBigBannerVH.class.getName(), "CustomizeTopicItemXBigBannerVH",
                new TotalViewHolderProvider.Factory<CustomizeTopicItemXBigBannerVH>() {
                    @Override
                    public CustomizeTopicItemXBigBannerVH create(RecyclerView.ViewHolder vh) {
                        return new CustomizeTopicItemXBigBannerVH(vh);
                    }
                });
        // UnknownVH is registered like any other holder, under layout_unknown_type, and gets no
        // special place in the table.
        addEntry(entries, net.calnevio.store.R.layout.layout_unknown_type, net.calnevio.store.R.layout.layout_unknown_type, UnknownVH.class.getName(), "UnknownVH",
                new TotalViewHolderProvider.Factory<UnknownVH>() {
                    @Override
                    public UnknownVH create(RecyclerView.ViewHolder vh) {
                        return new UnknownVH(vh);
                    }
                });
        // AppDetailBarButtonVH registers under layout_app_detail_bar_btn, apart from the
        // top-button entry.
        addEntry(entries, net.calnevio.store.R.layout.layout_app_detail_bar_btn, net.calnevio.store.R.layout.layout_app_detail_bar_btn, AppDetailBarButtonVH.class.getName(), "AppDetailBarButtonVH",
                new TotalViewHolderProvider.Factory<AppDetailBarButtonVH>() {
                    @Override
                    public AppDetailBarButtonVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailBarButtonVH(vh);
                    }
                });
        // PhoneCodeSelectVH is a plain layout-keyed entry on item_phone_code_select_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_phone_code_select_vh, net.calnevio.store.R.layout.item_phone_code_select_vh, PhoneCodeSelectVH.class.getName(), "PhoneCodeSelectVH",
                new TotalViewHolderProvider.Factory<PhoneCodeSelectVH>() {
                    @Override
                    public PhoneCodeSelectVH create(RecyclerView.ViewHolder vh) {
                        return new PhoneCodeSelectVH(vh);
                    }
                });
        // DownloadClickSimilarRecommendVH (vh_download_click_similar_recommend) and
        // DownloadClickTagVH (download_click_vh) are separate keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_download_click_similar_recommend, net.calnevio.store.R.layout.vh_download_click_similar_recommend, DownloadClickSimilarRecommendVH.class.getName(), "DownloadClickSimilarRecommendVH",
                new TotalViewHolderProvider.Factory<DownloadClickSimilarRecommendVH>() {
                    @Override
                    public DownloadClickSimilarRecommendVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadClickSimilarRecommendVH(vh);
                    }
                });
        // AppDetailAboutTheGameVH is keyed by include_app_detail_about_the_game. Several
        // app-detail holders use include_ layouts and are still plain layout-keyed entries.
        addEntry(entries, net.calnevio.store.R.layout.include_app_detail_about_the_game, net.calnevio.store.R.layout.include_app_detail_about_the_game, AppDetailAboutTheGameVH.class.getName(), "AppDetailAboutTheGameVH",
                new TotalViewHolderProvider.Factory<AppDetailAboutTheGameVH>() {
                    @Override
                    public AppDetailAboutTheGameVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailAboutTheGameVH(vh);
                    }
                });
        // Literal key 3 with layout layout_topic_title_4_horizontal. Literal keys here run 1
        // through 6, 30 through 35 and 40 through 42, so a new literal key must avoid all of them
        // or it will replace an existing entry.
        addEntry(entries, 3, net.calnevio.store.R.layout.layout_topic_title_4_horizontal, TopicTitle4HorizontalVH.class.getName(), "TopicTitle4HorizontalVH",
                new TotalViewHolderProvider.Factory<TopicTitle4HorizontalVH>() {
                    @Override
                    public TopicTitle4HorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new TopicTitle4HorizontalVH(vh);
                    }
                });
        // UserRecommendItemVH is layout-keyed on user_recommend_item.
        addEntry(entries, net.calnevio.store.R.layout.user_recommend_item, net.calnevio.store.R.layout.user_recommend_item, UserRecommendItemVH.class.getName(), "UserRecommendItemVH",
                new TotalViewHolderProvider.Factory<UserRecommendItemVH>() {
                    @Override
                    public UserRecommendItemVH create(RecyclerView.ViewHolder vh) {
                        return new UserRecommendItemVH(vh);
                    }
                });
        // InstantTabTopVH registers under vh_instant_tab_top.
        addEntry(entries, net.calnevio.store.R.layout.vh_instant_tab_top, net.calnevio.store.R.layout.vh_instant_tab_top, InstantTabTopVH.class.getName(), "InstantTabTopVH",
                new TotalViewHolderProvider.Factory<InstantTabTopVH>() {
                    @Override
                    public InstantTabTopVH create(RecyclerView.ViewHolder vh) {
                        return new InstantTabTopVH(vh);
                    }
                });
        // HomeSectionGameItemVH uses feature_section_game_item_vh, one of the feature_section
        // family keys.
        addEntry(entries, net.calnevio.store.R.layout.feature_section_game_item_vh, net.calnevio.store.R.layout.feature_section_game_item_vh, HomeSectionGameItemVH.class.getName(), "HomeSectionGameItemVH",
                new TotalViewHolderProvider.Factory<HomeSectionGameItemVH>() {
                    @Override
                    public HomeSectionGameItemVH create(RecyclerView.ViewHolder vh) {
                        return new HomeSectionGameItemVH(vh);
                    }
                });
        // NewCategoryTagVH, NewCategoryTitleVH and NewCategoryGameVH use item_category_tag,
        // item_category_title and item_category_game_vh, three distinct keys.
        addEntry(entries, net.calnevio.store.R.layout.item_category_tag, net.calnevio.store.R.layout.item_category_tag, NewCategoryTagVH.class.getName(), "NewCategoryTagVH",
                new TotalViewHolderProvider.Factory<NewCategoryTagVH>() {
                    @Override
                    public NewCategoryTagVH create(RecyclerView.ViewHolder vh) {
                        return new NewCategoryTagVH(vh);
                    }
                });
        // RateDisplayVH is keyed by layout_rate_display, separate from DetailsRateDisplayVH.
        addEntry(entries, net.calnevio.store.R.layout.layout_rate_display, net.calnevio.store.R.layout.layout_rate_display, RateDisplayVH.class.getName(), "RateDisplayVH",
                new TotalViewHolderProvider.Factory<RateDisplayVH>() {
                    @Override
                    public RateDisplayVH create(RecyclerView.ViewHolder vh) {
                        return new RateDisplayVH(vh);
                    }
                });
        // AppDetailPostsVH is keyed by include_app_detail_post and does not collide with the
        // include_posts_ layouts.
        addEntry(entries, net.calnevio.store.R.layout.include_app_detail_post, net.calnevio.store.R.layout.include_app_detail_post, AppDetailPostsVH.class.getName(), "AppDetailPostsVH",
                new TotalViewHolderProvider.Factory<AppDetailPostsVH>() {
                    @Override
                    public AppDetailPostsVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailPostsVH(vh);
                    }
                });
        // NormalVH registers under item_normal_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_normal_vh, net.calnevio.store.R.layout.item_normal_vh, NormalVH.class.getName(), "NormalVH",
                new TotalViewHolderProvider.Factory<NormalVH>() {
                    @Override
                    public NormalVH create(RecyclerView.ViewHolder vh) {
                        return new NormalVH(vh);
                    }
                });
        // AppDetailH5RecommendVH is keyed by layout_title_item_x_vertical, and AppDetailCommentVH
        // by layout_title_item_x_vertical_btn. Both layouts share a name stem, so mixing them up
        // would swap which class each id yields.
        addEntry(entries, net.calnevio.store.R.layout.layout_title_item_x_vertical, net.calnevio.store.R.layout.layout_title_item_x_vertical, AppDetailH5RecommendVH.class.getName(), "AppDetailH5RecommendVH",
                new TotalViewHolderProvider.Factory<AppDetailH5RecommendVH>() {
                    @Override
                    public AppDetailH5RecommendVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailH5RecommendVH(vh);
                    }
                });
        // HomeSectionQuickGameVH uses feature_section_quick_game_vh, a key distinct from the
        // for_you quick game entries.
        addEntry(entries, net.calnevio.store.R.layout.feature_section_quick_game_vh, net.calnevio.store.R.layout.feature_section_quick_game_vh, HomeSectionQuickGameVH.class.getName(), "HomeSectionQuickGameVH",
                new TotalViewHolderProvider.Factory<HomeSectionQuickGameVH>() {
                    @Override
                    public HomeSectionQuickGameVH create(RecyclerView.ViewHolder vh) {
                        return new HomeSectionQuickGameVH(vh);
                    }
                });
        // PlayedGamesApkVH is layout-keyed on item_played_games_apk.
        addEntry(entries, net.calnevio.store.R.layout.item_played_games_apk, net.calnevio.store.R.layout.item_played_games_apk, PlayedGamesApkVH.class.getName(), "PlayedGamesApkVH",
                new TotalViewHolderProvider.Factory<PlayedGamesApkVH>() {
                    @Override
                    public PlayedGamesApkVH create(RecyclerView.ViewHolder vh) {
                        return new PlayedGamesApkVH(vh);
                    }
                });
        // RecommendOtherItemVH registers under vh_recommend_other_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_other_item, net.calnevio.store.R.layout.vh_recommend_other_item, RecommendOtherItemVH.class.getName(), "RecommendOtherItemVH",
                new TotalViewHolderProvider.Factory<RecommendOtherItemVH>() {
                    @Override
                    public RecommendOtherItemVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendOtherItemVH(vh);
                    }
                });
        // Literal key 4 with layout layout_topic_title_3_vertical. Only a lookup for 4 yields
        // TopicTitle3VerticalVH.
        addEntry(entries, 4, net.calnevio.store.R.layout.layout_topic_title_3_vertical, TopicTitle3VerticalVH.class.getName(), "TopicTitle3VerticalVH",
                new TotalViewHolderProvider.Factory<TopicTitle3VerticalVH>() {
                    @Override
                    public TopicTitle3VerticalVH create(RecyclerView.ViewHolder vh) {
                        return new TopicTitle3VerticalVH(vh);
                    }
                });
        // Literal key 35 with layout layout_topic_top_charts.
        addEntry(entries, 35, net.calnevio.store.R.layout.layout_topic_top_charts, TopicTopChartsVH.class.getName(), "TopicTopChartsVH",
                new TotalViewHolderProvider.Factory<TopicTopChartsVH>() {
                    @Override
                    public TopicTopChartsVH create(RecyclerView.ViewHolder vh) {
                        return new TopicTopChartsVH(vh);
                    }
                });
        // Topic3VerticalVH is layout-keyed, although its neighbours TopicImage3VerticalVH and
        // TopicTitle3VerticalVH use literal keys 2 and 4. Topic holders therefore mix both keying
        // styles.
        addEntry(entries, net.calnevio.store.R.layout.layout_topic_3_vertical, net.calnevio.store.R.layout.layout_topic_3_vertical, Topic3VerticalVH.class.getName(), "Topic3VerticalVH",
                new TotalViewHolderProvider.Factory<Topic3VerticalVH>() {
                    @Override
                    public Topic3VerticalVH create(RecyclerView.ViewHolder vh) {
                        return new Topic3VerticalVH(vh);
                    }
                });
        // RecommendFirstItemVH is keyed by vh_recommend_first_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_recommend_first_item, net.calnevio.store.R.layout.vh_recommend_first_item, RecommendFirstItemVH.class.getName(), "RecommendFirstItemVH",
                new TotalViewHolderProvider.Factory<RecommendFirstItemVH>() {
                    @Override
                    public RecommendFirstItemVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendFirstItemVH(vh);
                    }
                });
        // Literal key 31 shares for_you_single_small_list_vh with key 33. This factory builds
        // ForYouSingleSmallListVH, and key 33 builds ForYouAppListVH.
        addEntry(entries, 31, net.calnevio.store.R.layout.for_you_single_small_list_vh, ForYouSingleSmallListVH.class.getName(), "ForYouSingleSmallListVH",
                new TotalViewHolderProvider.Factory<ForYouSingleSmallListVH>() {
                    @Override
                    public ForYouSingleSmallListVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouSingleSmallListVH(vh);
                    }
                });
        // CategoryItemVH is keyed by item_category.
        addEntry(entries, net.calnevio.store.R.layout.item_category, net.calnevio.store.R.layout.item_category, CategoryItemVH.class.getName(), "CategoryItemVH",
                new TotalViewHolderProvider.Factory<CategoryItemVH>() {
                    @Override
                    public CategoryItemVH create(RecyclerView.ViewHolder vh) {
                        return new CategoryItemVH(vh);
                    }
                });
        // Literal key 42 uses vh_for_you_quick_game, the same layout registered under key 41 for
        // ForYouQuickGameVH. Here the factory builds ForYouH5GameVH, so 41 and 42 give different
        // classes over one layout.
        addEntry(entries, 42, net.calnevio.store.R.layout.vh_for_you_quick_game, ForYouH5GameVH.class.getName(), "ForYouH5GameVH",
                new TotalViewHolderProvider.Factory<ForYouH5GameVH>() {
                    @Override
                    public ForYouH5GameVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouH5GameVH(vh);
                    }
                });
        // AppDetailTagVH (vh_app_detail_tag) and TagVH (vh_tag) are separate keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_detail_tag, net.calnevio.store.R.layout.vh_app_detail_tag, AppDetailTagVH.class.getName(), "AppDetailTagVH",
                new TotalViewHolderProvider.Factory<AppDetailTagVH>() {
                    @Override
                    public AppDetailTagVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailTagVH(vh);
                    }
                });
        // QuickAppItemVH is layout-keyed on vh_quickapp_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_quickapp_item, net.calnevio.store.R.layout.vh_quickapp_item, QuickAppItemVH.class.getName(), "QuickAppItemVH",
                new TotalViewHolderProvider.Factory<QuickAppItemVH>() {
                    @Override
                    public QuickAppItemVH create(RecyclerView.ViewHolder vh) {
                        return new QuickAppItemVH(vh);
                    }
                });
        // CardVH is keyed by card_vh, and ForYouCardVH sits under literal key 30.
        addEntry(entries, net.calnevio.store.R.layout.card_vh, net.calnevio.store.R.layout.card_vh, CardVH.class.getName(), "CardVH",
                new TotalViewHolderProvider.Factory<CardVH>() {
                    @Override
                    public CardVH create(RecyclerView.ViewHolder vh) {
                        return new CardVH(vh);
                    }
                });
        // DownloadClickTagVH is keyed by download_click_vh, whose name does not follow the class
        // name.
        addEntry(entries, net.calnevio.store.R.layout.download_click_vh, net.calnevio.store.R.layout.download_click_vh, DownloadClickTagVH.class.getName(), "DownloadClickTagVH",
                new TotalViewHolderProvider.Factory<DownloadClickTagVH>() {
                    @Override
                    public DownloadClickTagVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadClickTagVH(vh);
                    }
                });
        // NewCategoryTitleVH registers under item_category_title.
        addEntry(entries, net.calnevio.store.R.layout.item_category_title, net.calnevio.store.R.layout.item_category_title, NewCategoryTitleVH.class.getName(), "NewCategoryTitleVH",
                new TotalViewHolderProvider.Factory<NewCategoryTitleVH>() {
                    @Override
                    public NewCategoryTitleVH create(RecyclerView.ViewHolder vh) {
                        return new NewCategoryTitleVH(vh);
                    }
                });
        // AppDetailWelfareVH's key and layout are one include_app_detail constant, separate from
        // WelfareItemVH's layout_welfare_item.
        addEntry(entries, net.calnevio.store.R.layout.include_app_detail_aha_exclusive_benefits, net.calnevio.store.R.layout.include_app_detail_aha_exclusive_benefits, AppDetailWelfareVH.class.getName(), "AppDetailWelfareVH",
                new TotalViewHolderProvider.Factory<AppDetailWelfareVH>() {
                    @Override
                    public AppDetailWelfareVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailWelfareVH(vh);
                    }
                });
        // NewCategoryGameVH registers under item_category_game_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_category_game_vh, net.calnevio.store.R.layout.item_category_game_vh, NewCategoryGameVH.class.getName(), "NewCategoryGameVH",
                new TotalViewHolderProvider.Factory<NewCategoryGameVH>() {
                    @Override
                    public NewCategoryGameVH create(RecyclerView.ViewHolder vh) {
                        return new NewCategoryGameVH(vh);
                    }
                });
        // PostsContentVH is keyed by include_posts_content_app.
        addEntry(entries, net.calnevio.store.R.layout.include_posts_content_app, net.calnevio.store.R.layout.include_posts_content_app, PostsContentVH.class.getName(), "PostsContentVH",
                new TotalViewHolderProvider.Factory<PostsContentVH>() {
                    @Override
                    public PostsContentVH create(RecyclerView.ViewHolder vh) {
                        return new PostsContentVH(vh);
                    }
                });
        // RecommendForYouHorizontalScrollVH and SimilarGamesHorizontalScrollVH have separate
        // horizontal-scroll layouts and so separate keys.
        addEntry(entries, net.calnevio.store.R.layout.layout_recommend_for_you_horizontal_scroll, net.calnevio.store.R.layout.layout_recommend_for_you_horizontal_scroll, RecommendForYouHorizontalScrollVH.class.getName(), "RecommendForYouHorizontalScrollVH",
                new TotalViewHolderProvider.Factory<RecommendForYouHorizontalScrollVH>() {
                    @Override
                    public RecommendForYouHorizontalScrollVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendForYouHorizontalScrollVH(vh);
                    }
                });
        // DownloadRecordVH is keyed by layout_download_record.
        addEntry(entries, net.calnevio.store.R.layout.layout_download_record, net.calnevio.store.R.layout.layout_download_record, DownloadRecordVH.class.getName(), "DownloadRecordVH",
                new TotalViewHolderProvider.Factory<DownloadRecordVH>() {
                    @Override
                    public DownloadRecordVH create(RecyclerView.ViewHolder vh) {
                        return new DownloadRecordVH(vh);
                    }
                });
        // SearchNoResultVH uses common_no_search_result as both key and layout.
        addEntry(entries, net.calnevio.store.R.layout.common_no_search_result, net.calnevio.store.R.layout.common_no_search_result, SearchNoResultVH.class.getName(), "SearchNoResultVH",
                new TotalViewHolderProvider.Factory<SearchNoResultVH>() {
                    @Override
                    public SearchNoResultVH create(RecyclerView.ViewHolder vh) {
                        return new SearchNoResultVH(vh);
                    }
                });
        // AppDetailBannerItemVH registers under vh_app_detail_banner_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_detail_banner_item, net.calnevio.store.R.layout.vh_app_detail_banner_item, AppDetailBannerItemVH.class.getName(), "AppDetailBannerItemVH",
                new TotalViewHolderProvider.Factory<AppDetailBannerItemVH>() {
                    @Override
                    public AppDetailBannerItemVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailBannerItemVH(vh);
                    }
                });
        // HomeSectionItemVH is keyed by feature_section_item_vh.
        addEntry(entries, net.calnevio.store.R.layout.feature_section_item_vh, net.calnevio.store.R.layout.feature_section_item_vh, HomeSectionItemVH.class.getName(), "HomeSectionItemVH",
                new TotalViewHolderProvider.Factory<HomeSectionItemVH>() {
                    @Override
                    public HomeSectionItemVH create(RecyclerView.ViewHolder vh) {
                        return new HomeSectionItemVH(vh);
                    }
                });
        // RecommendReviewGamesVH is keyed by recommend_user_reviews_vh. The class name and layout
        // name use different words.
        addEntry(entries, net.calnevio.store.R.layout.recommend_user_reviews_vh, net.calnevio.store.R.layout.recommend_user_reviews_vh, RecommendReviewGamesVH.class.getName(), "RecommendReviewGamesVH",
                new TotalViewHolderProvider.Factory<RecommendReviewGamesVH>() {
                    @Override
                    public RecommendReviewGamesVH create(RecyclerView.ViewHolder vh) {
                        return new RecommendReviewGamesVH(vh);
                    }
                });
        // AppDetailH5TopVH (vh_app_detail_h5_top) and AppDetailApkTopVH (vh_app_detail_apk_top)
        // are separate keys.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_detail_h5_top, net.calnevio.store.R.layout.vh_app_detail_h5_top, AppDetailH5TopVH.class.getName(), "AppDetailH5TopVH",
                new TotalViewHolderProvider.Factory<AppDetailH5TopVH>() {
                    @Override
                    public AppDetailH5TopVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailH5TopVH(vh);
                    }
                });
        // AllPlayedItemVH registers under vh_all_played_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_all_played_item, net.calnevio.store.R.layout.vh_all_played_item, AllPlayedItemVH.class.getName(), "AllPlayedItemVH",
                new TotalViewHolderProvider.Factory<AllPlayedItemVH>() {
                    @Override
                    public AllPlayedItemVH create(RecyclerView.ViewHolder vh) {
                        return new AllPlayedItemVH(vh);
                    }
                });
        // AppDetailCommentVH is keyed by layout_title_item_x_vertical_btn, not by a comment-named
        // layout.
        addEntry(entries, net.calnevio.store.R.layout.layout_title_item_x_vertical_btn, net.calnevio.store.R.layout.layout_title_item_x_vertical_btn, AppDetailCommentVH.class.getName(), "AppDetailCommentVH",
                new TotalViewHolderProvider.Factory<AppDetailCommentVH>() {
                    @Override
                    public AppDetailCommentVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailCommentVH(vh);
                    }
                });
        // Literal key 1 with layout layout_topic_image_4_horizontal. This is the smallest literal
        // key in the table.
        addEntry(entries, 1, net.calnevio.store.R.layout.layout_topic_image_4_horizontal, TopicImage4HorizontalVH.class.getName(), "TopicImage4HorizontalVH",
                new TotalViewHolderProvider.Factory<TopicImage4HorizontalVH>() {
                    @Override
                    public TopicImage4HorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new TopicImage4HorizontalVH(vh);
                    }
                });
        // NormalNoSizeRateVH is keyed by item_normal_nosizerate_vh.
        addEntry(entries, net.calnevio.store.R.layout.item_normal_nosizerate_vh, net.calnevio.store.R.layout.item_normal_nosizerate_vh, NormalNoSizeRateVH.class.getName(), "NormalNoSizeRateVH",
                new TotalViewHolderProvider.Factory<NormalNoSizeRateVH>() {
                    @Override
                    public NormalNoSizeRateVH create(RecyclerView.ViewHolder vh) {
                        return new NormalNoSizeRateVH(vh);
                    }
                });
        // NotificationVH registers under vh_notification.
        addEntry(entries, net.calnevio.store.R.layout.vh_notification, net.calnevio.store.R.layout.vh_notification, NotificationVH.class.getName(), "NotificationVH",
                new TotalViewHolderProvider.Factory<NotificationVH>() {
                    @Override
                    public NotificationVH create(RecyclerView.ViewHolder vh) {
                        return new NotificationVH(vh);
                    }
                });
        // AppDetailVersionFeatureVH is keyed by include_app_detail_new_version_function, so the
        // class and layout names differ.
        addEntry(entries, net.calnevio.store.R.layout.include_app_detail_new_version_function, net.calnevio.store.R.layout.include_app_detail_new_version_function, AppDetailVersionFeatureVH.class.getName(), "AppDetailVersionFeatureVH",
                new TotalViewHolderProvider.Factory<AppDetailVersionFeatureVH>() {
                    @Override
                    public AppDetailVersionFeatureVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailVersionFeatureVH(vh);
                    }
                });
        // SimilarGamesHorizontalScrollVH is keyed by layout_similar_games_horizontal_scroll.
        addEntry(entries, net.calnevio.store.R.layout.layout_similar_games_horizontal_scroll, net.calnevio.store.R.layout.layout_similar_games_horizontal_scroll, SimilarGamesHorizontalScrollVH.class.getName(), "SimilarGamesHorizontalScrollVH",
                new TotalViewHolderProvider.Factory<SimilarGamesHorizontalScrollVH>() {
                    @Override
                    public SimilarGamesHorizontalScrollVH create(RecyclerView.ViewHolder vh) {
                        return new SimilarGamesHorizontalScrollVH(vh);
                    }
                });
        // SelectLanguageItemVH registers under vh_select_language_item.
        addEntry(entries, net.calnevio.store.R.layout.vh_select_language_item, net.calnevio.store.R.layout.vh_select_language_item, SelectLanguageItemVH.class.getName(), "SelectLanguageItemVH",
                new TotalViewHolderProvider.Factory<SelectLanguageItemVH>() {
                    @Override
                    public SelectLanguageItemVH create(RecyclerView.ViewHolder vh) {
                        return new SelectLanguageItemVH(vh);
                    }
                });
        // HomeSectionGameVH is keyed by feature_section_game_vh.
        addEntry(entries, net.calnevio.store.R.layout.feature_section_game_vh, net.calnevio.store.R.layout.feature_section_game_vh, HomeSectionGameVH.class.getName(), "HomeSectionGameVH",
                new TotalViewHolderProvider.Factory<HomeSectionGameVH>() {
                    @Override
                    public HomeSectionGameVH create(RecyclerView.ViewHolder vh) {
                        return new HomeSectionGameVH(vh);
                    }
                });
        // PostsBottomAppVH registers under include_posts_bottom_app.
        addEntry(entries, net.calnevio.store.R.layout.include_posts_bottom_app, net.calnevio.store.R.layout.include_posts_bottom_app, PostsBottomAppVH.class.getName(), "PostsBottomAppVH",
                new TotalViewHolderProvider.Factory<PostsBottomAppVH>() {
                    @Override
                    public PostsBottomAppVH create(RecyclerView.ViewHolder vh) {
                        return new PostsBottomAppVH(vh);
                    }
                });
        // UserRecommendHorizontalVH is keyed by user_recommend_horizontal.
        addEntry(entries, net.calnevio.store.R.layout.user_recommend_horizontal, net.calnevio.store.R.layout.user_recommend_horizontal, UserRecommendHorizontalVH.class.getName(), "UserRecommendHorizontalVH",
                new TotalViewHolderProvider.Factory<UserRecommendHorizontalVH>() {
                    @Override
                    public UserRecommendHorizontalVH create(RecyclerView.ViewHolder vh) {
                        return new UserRecommendHorizontalVH(vh);
                    }
                });
        // Vertical6AdjustableVH registers under vh_vertical6_adjustable.
        addEntry(entries, net.calnevio.store.R.layout.vh_vertical6_adjustable, net.calnevio.store.R.layout.vh_vertical6_adjustable, Vertical6AdjustableVH.class.getName(), "Vertical6AdjustableVH",
                new TotalViewHolderProvider.Factory<Vertical6AdjustableVH>() {
                    @Override
                    public Vertical6AdjustableVH create(RecyclerView.ViewHolder vh) {
                        return new Vertical6AdjustableVH(vh);
                    }
                });
        // AppDetailApkTopVH is keyed by vh_app_detail_apk_top.
        addEntry(entries, net.calnevio.store.R.layout.vh_app_detail_apk_top, net.calnevio.store.R.layout.vh_app_detail_apk_top, AppDetailApkTopVH.class.getName(), "AppDetailApkTopVH",
                new TotalViewHolderProvider.Factory<AppDetailApkTopVH>() {
                    @Override
                    public AppDetailApkTopVH create(RecyclerView.ViewHolder vh) {
                        return new AppDetailApkTopVH(vh);
                    }
                });
        // CategoryVH uses the bare category layout as both key and layout.
        addEntry(entries, net.calnevio.store.R.layout.category, net.calnevio.store.R.layout.category, CategoryVH.class.getName(), "CategoryVH",
                new TotalViewHolderProvider.Factory<CategoryVH>() {
                    @Override
                    public CategoryVH create(RecyclerView.ViewHolder vh) {
                        return new CategoryVH(vh);
                    }
                });
        // CommentDisplayMyVH registers under layout_comment_item_my.
        addEntry(entries, net.calnevio.store.R.layout.layout_comment_item_my, net.calnevio.store.R.layout.layout_comment_item_my, CommentDisplayMyVH.class.getName(), "CommentDisplayMyVH",
                new TotalViewHolderProvider.Factory<CommentDisplayMyVH>() {
                    @Override
                    public CommentDisplayMyVH create(RecyclerView.ViewHolder vh) {
                        return new CommentDisplayMyVH(vh);
                    }
                });
        // CouponDetailVH is keyed by layout_coupon_detail_item.
        addEntry(entries, net.calnevio.store.R.layout.layout_coupon_detail_item, net.calnevio.store.R.layout.layout_coupon_detail_item, CouponDetailVH.class.getName(), "CouponDetailVH",
                new TotalViewHolderProvider.Factory<CouponDetailVH>() {
                    @Override
                    public CouponDetailVH create(RecyclerView.ViewHolder vh) {
                        return new CouponDetailVH(vh);
                    }
                });
        // Literal key 41 shares vh_for_you_quick_game with key 42. This factory builds
        // ForYouQuickGameVH.
        addEntry(entries, 41, net.calnevio.store.R.layout.vh_for_you_quick_game, ForYouQuickGameVH.class.getName(), "ForYouQuickGameVH",
                new TotalViewHolderProvider.Factory<ForYouQuickGameVH>() {
                    @Override
                    public ForYouQuickGameVH create(RecyclerView.ViewHolder vh) {
                        return new ForYouQuickGameVH(vh);
                    }
                });
        // The last entry added. Because SparseArray sorts by key, being last affects nothing
        // except which entry would win if its key repeated an earlier one.
        addEntry(entries, net.calnevio.store.R.layout.vh_tag, net.calnevio.store.R.layout.vh_tag, TagVH.class.getName(), "TagVH",
                new TotalViewHolderProvider.Factory<TagVH>() {
                    @Override
                    public TagVH create(RecyclerView.ViewHolder vh) {
                        return new TagVH(vh);
                    }
                });

        // Passes the finished table on only after every addEntry call has run, so the registry
        // receives all entries in one hand-off rather than one at a time.
        ViewHolderTypeRegister.registerEntries(entries);
    }
}
