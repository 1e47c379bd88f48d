/*
 * Builds a table that maps RecyclerView view-type integers to descriptors, then hands the whole
 * table to ViewHolders.register. registerAll fills a fresh local SparseArray through the private
 * register helper, with one call per view type, and passes the array on only after the last put.
 * Each descriptor pairs a view type with a layout resource, a holder class name, a separate label
 * string and a factory. Most entries use their layout id as their own view type, but four use
 * small integer literals while still naming a layout. Each factory wraps the
 * RecyclerView.ViewHolder it is given in a new holder object, so the table holds ways to make
 * holders rather than holder instances.
 */
package app.feed.registry;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import binder.BaseViewHolder;
import net.calnevio.store.R;
import net.calnevio.store.view.adapter.vh.MineGameWallVH;
import net.calnevio.store.view.adapter.vh.TrendingOfflineVH;
import net.calnevio.store.view.adapter.vh.GameItemVH;
import net.calnevio.store.view.adapter.vh.GameIconVH;
import net.calnevio.store.view.adapter.vh.OfflineGamesVH;
import net.calnevio.store.view.adapter.vh.TopicToolsHolder;
import net.calnevio.store.view.adapter.vh.EmptyHolder;
import net.calnevio.store.view.adapter.vh.HomeDailyRecommendHolder;
import net.calnevio.store.view.adapter.vh.PhoneCodeHolder;
import app.home.holder.GameItemViewHolder;
import net.calnevio.store.view.adapter.vh.BlankHolder;
import net.calnevio.store.view.adapter.vh.DataFreeTitleViewHolder;
import net.calnevio.store.view.adapter.vh.PlayNowPlaceholderViewHolder;
import net.calnevio.store.view.adapter.vh.EmptyViewHolder;
import net.calnevio.store.view.adapter.vh.PlayNowIconViewHolder;
import net.calnevio.store.view.adapter.vh.HomeGameViewHolder;
import net.calnevio.store.view.adapter.vh.TopicGridViewHolder;
import net.calnevio.store.view.adapter.vh.EmptyViewHolder2;
import net.calnevio.store.view.adapter.vh.GameRankViewHolder2;
import net.calnevio.store.view.adapter.vh.LoadingFooterViewHolder;
import net.calnevio.store.view.adapter.vh.SquareImageViewHolder;
import net.calnevio.store.view.adapter.vh.ToolbarTitleHolder;
import net.calnevio.store.view.adapter.vh.LoadStatusViewHolder;
import net.calnevio.store.view.adapter.vh.GameItemViewHolder2;
import net.calnevio.store.view.adapter.vh.ToolbarTitleAltHolder;
import net.calnevio.store.view.adapter.vh.RechargeHistoryViewHolder;
import net.calnevio.store.view.adapter.vh.GameIconViewHolder;
import net.calnevio.store.view.adapter.vh.GameZipViewHolder;
import net.calnevio.store.view.adapter.vh.HotKeywordViewHolder;
import net.calnevio.store.view.adapter.vh.SettingsBarViewHolder;
import net.calnevio.store.view.adapter.vh.InstantTabTopViewHolder;
import net.calnevio.store.view.adapter.vh.HotWordsViewHolder;
import net.calnevio.store.view.adapter.vh.SpacerViewHolder;
import net.calnevio.store.view.adapter.vh.SearchRecommendViewHolder;
import net.calnevio.store.view.adapter.vh.GameItemViewHolder3;
import net.calnevio.store.view.adapter.vh.EmptyViewHolder3;
import net.calnevio.store.view.adapter.vh.TitleViewHolder;
import net.calnevio.store.view.adapter.vh.DownloadGameViewHolder;
import net.calnevio.store.view.adapter.vh.NavigatorViewHolder;
import net.calnevio.store.view.adapter.vh.ModuleViewHolder;
import net.calnevio.store.view.adapter.vh.TitleViewHolder2;
import net.calnevio.store.view.adapter.vh.IconMarginViewHolder;
import net.calnevio.store.view.adapter.vh.CategorySelectedViewHolder;
import net.calnevio.store.view.adapter.vh.DownloadGameViewHolder2;
import net.calnevio.store.view.adapter.vh.SettingsViewHolder;
import net.calnevio.store.view.adapter.vh.TagViewHolder;
import net.calnevio.store.view.adapter.vh.EmptyViewHolder4;
import net.calnevio.store.view.adapter.vh.HomeGameViewHolder2;
import net.calnevio.store.view.adapter.vh.MineHeaderViewHolder;
import net.calnevio.store.view.adapter.vh.GameDetailIntroViewHolder;
import net.calnevio.store.view.adapter.vh.TrafficRedeemViewHolder;
import net.calnevio.store.view.adapter.vh.LoadStatusInfoViewHolder;
import net.calnevio.store.view.adapter.vh.GameItemViewHolder4;
import net.calnevio.store.view.adapter.vh.TopicViewHolder;
import net.calnevio.store.view.adapter.vh.NestedListViewHolder;
import net.calnevio.store.view.adapter.vh.GameViewHolder;

/**
 * Has no fields, so nothing survives between calls; all state lives in the array that one
 * registerAll call builds and hands over.
 */
public final class ViewHolderRegistry {

    /**
     * The table reaches ViewHolders only on this method's last line. A second call builds and
     * passes a separate new array rather than adding to the first one.
     */
    public static void registerAll() {
        // Keys are view types. SparseArray keeps int keys unboxed and sorted, and put on an
        // existing key replaces the stored value. If two calls below ever shared a view type, the
        // later call would silently win, so the order of these calls matters for any repeated key.
        SparseArray<ViewHolderRegistry2.Entry> holders = new SparseArray<>();
        // Here both the view type and the layout are R.layout.vh_home_loading_banner_item. The
        // class name comes from getName on GameBannerVH, so it is fully qualified. The fourth
        // argument, HomeLoadingBannerItemVH, is a hand-written label that differs from the class's
        // simple name. The Entry stores both strings, and neither is derived from the other.
        register(holders, R.layout.vh_home_loading_banner_item, R.layout.vh_home_loading_banner_item, net.calnevio.store.widget.banner.GameBannerVH.class.getName(), "HomeLoadingBannerItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.widget.banner.GameBannerVH>() {
            // An anonymous Factory whose type argument matches the class named two arguments
            // earlier. The register parameter is bounded by ? extends BaseViewHolder, so this only
            // compiles if GameBannerVH extends BaseViewHolder, and the same holds for every holder
            // class below.
            @Override
            public net.calnevio.store.widget.banner.GameBannerVH create(RecyclerView.ViewHolder source) {
                // Builds a new wrapper on every create call and caches nothing, so two calls with
                // the same source yield two distinct GameBannerVH objects.
                return new net.calnevio.store.widget.banner.GameBannerVH(source);
            }
        });
        // GameRankViewHolder2 is a separate class from the fully qualified GameRankViewHolder
        // registered further down under selected_double_component_item. The two sit under
        // different layout keys and do not replace each other.
        register(holders, R.layout.vh_rank_item, R.layout.vh_rank_item, GameRankViewHolder2.class.getName(), "RankItemVH", new ViewHolderRegistry2.Factory<GameRankViewHolder2>() {
            @Override
            public GameRankViewHolder2 create(RecyclerView.ViewHolder source) {
                // As in every factory here, the created holder receives the
                // RecyclerView.ViewHolder passed to create, not a newly inflated view.
                return new GameRankViewHolder2(source);
            }
        });
        // The label EmptyVH does not match the class EmptyViewHolder4. Code that matches on labels
        // must use the exact string given here, because the class name is a separate value in the
        // Entry.
        register(holders, R.layout.vh_empty, R.layout.vh_empty, EmptyViewHolder4.class.getName(), "EmptyVH", new ViewHolderRegistry2.Factory<EmptyViewHolder4>() {
            @Override
            public EmptyViewHolder4 create(RecyclerView.ViewHolder source) {
                return new EmptyViewHolder4(source);
            }
        });
        // Keyed and inflated by vh_game_snacks_list_item. The label GameSnackListItemVH and the
        // class GameViewHolder share no naming pattern, so neither can be inferred from the other.
        register(holders, R.layout.vh_game_snacks_list_item, R.layout.vh_game_snacks_list_item, GameViewHolder.class.getName(), "GameSnackListItemVH", new ViewHolderRegistry2.Factory<GameViewHolder>() {
            @Override
            public GameViewHolder create(RecyclerView.ViewHolder source) {
                return new GameViewHolder(source);
            }
        });
        // BlankHolder sits under the placeholder layout's own id. Removing this call would leave
        // that view type with no entry in the array handed to ViewHolders.
        register(holders, R.layout.vh_placeholder_item, R.layout.vh_placeholder_item, BlankHolder.class.getName(), "PlaceHolderItemVH", new ViewHolderRegistry2.Factory<BlankHolder>() {
            @Override
            public BlankHolder create(RecyclerView.ViewHolder source) {
                return new BlankHolder(source);
            }
        });
        // Worked case for a literal key. The view type is 115, but the layout is
        // R.layout.vh_home_hot_games. A lookup by 115 finds this entry and reads that layout from
        // it. A lookup by R.layout.vh_home_hot_games finds nothing from this method, because no
        // call here uses that id as a key; vh_home_hot_games_item is a different resource with its
        // own entry. Items must therefore report 115 as their view type to reach
        // TopicGridViewHolder through this table.
        register(holders, 115, R.layout.vh_home_hot_games, TopicGridViewHolder.class.getName(), "HomeHotGamesVH", new ViewHolderRegistry2.Factory<TopicGridViewHolder>() {
            @Override
            public TopicGridViewHolder create(RecyclerView.ViewHolder source) {
                return new TopicGridViewHolder(source);
            }
        });
        // The layout name lacks the vh_ prefix most others use, but the key rule is unchanged: the
        // view type is the layout id itself.
        register(holders, R.layout.user_recommend_horizontal, R.layout.user_recommend_horizontal, NestedListViewHolder.class.getName(), "UserRecommendHorizontalVH", new ViewHolderRegistry2.Factory<NestedListViewHolder>() {
            @Override
            public NestedListViewHolder create(RecyclerView.ViewHolder source) {
                return new NestedListViewHolder(source);
            }
        });
        // The identifiers are used exactly as generated in R.layout. Renaming the resource means
        // changing both the view-type and the layout arguments, since they are two separate uses
        // of the same constant.
        register(holders, R.layout.vh_offline_intenval_precach_item, R.layout.vh_offline_intenval_precach_item, GameItemVH.class.getName(), "OfflineInternalPrecacheItemVH", new ViewHolderRegistry2.Factory<GameItemVH>() {
            @Override
            public GameItemVH create(RecyclerView.ViewHolder source) {
                return new GameItemVH(source);
            }
        });
        // SearchRecommendViewHolder has only this registration, so its view type can only be
        // R.layout.vh_search_recommend.
        register(holders, R.layout.vh_search_recommend, R.layout.vh_search_recommend, SearchRecommendViewHolder.class.getName(), "SearchRecommendVH", new ViewHolderRegistry2.Factory<SearchRecommendViewHolder>() {
            @Override
            public SearchRecommendViewHolder create(RecyclerView.ViewHolder source) {
                return new SearchRecommendViewHolder(source);
            }
        });
        // LoadingFooterViewHolder is paired with vh_home_loading_load_all_data. A similarly named
        // layout, home_load_all_data_staus, is a different resource registered further down with
        // EmptyViewHolder2, under its own key.
        register(holders, R.layout.vh_home_loading_load_all_data, R.layout.vh_home_loading_load_all_data, LoadingFooterViewHolder.class.getName(), "HomeLoadingLoadAllDataVH", new ViewHolderRegistry2.Factory<LoadingFooterViewHolder>() {
            @Override
            public LoadingFooterViewHolder create(RecyclerView.ViewHolder source) {
                return new LoadingFooterViewHolder(source);
            }
        });
        // SettingsViewHolder, under vh_mine_settings, and SettingsBarViewHolder, under
        // vh_dl_fm_top, are different classes with different keys.
        register(holders, R.layout.vh_mine_settings, R.layout.vh_mine_settings, SettingsViewHolder.class.getName(), "MineSettingsVH", new ViewHolderRegistry2.Factory<SettingsViewHolder>() {
            @Override
            public SettingsViewHolder create(RecyclerView.ViewHolder source) {
                return new SettingsViewHolder(source);
            }
        });
        // PlayNowIconViewHolder here and PlayNowPlaceholderViewHolder under vh_play_now_anim are
        // separate entries. Swapping the two view types would pair each layout with the other
        // holder class.
        register(holders, R.layout.vh_play_now_game, R.layout.vh_play_now_game, PlayNowIconViewHolder.class.getName(), "PlayNowGameVH", new ViewHolderRegistry2.Factory<PlayNowIconViewHolder>() {
            @Override
            public PlayNowIconViewHolder create(RecyclerView.ViewHolder source) {
                return new PlayNowIconViewHolder(source);
            }
        });
        // GameDetailIntroViewHolder is registered only here. The fully qualified
        // GameDetailViewHolder further down is a different class under vh_category_game_item.
        register(holders, R.layout.vh_game_detail_content, R.layout.vh_game_detail_content, GameDetailIntroViewHolder.class.getName(), "GameDetailContentVH", new ViewHolderRegistry2.Factory<GameDetailIntroViewHolder>() {
            @Override
            public GameDetailIntroViewHolder create(RecyclerView.ViewHolder source) {
                return new GameDetailIntroViewHolder(source);
            }
        });
        // The holder class is written fully qualified because it is not among the imports. The
        // name that getName returns is the same either way, so this does not change what is
        // stored.
        register(holders, R.layout.layout_big_turntable_item, R.layout.layout_big_turntable_item, net.calnevio.store.view.adapter.vh.BigTurntableRewardHolder.class.getName(), "BigTurntableListItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.BigTurntableRewardHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.BigTurntableRewardHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.BigTurntableRewardHolder(source);
            }
        });
        // ToolbarTitleHolder pairs with vh_home_loading_toolbar, and ToolbarTitleAltHolder pairs
        // with vh_home_toolbar further down. The two toolbar layouts get different holder classes
        // under different keys.
        register(holders, R.layout.vh_home_loading_toolbar, R.layout.vh_home_loading_toolbar, ToolbarTitleHolder.class.getName(), "HomeLoadingToolbarVH", new ViewHolderRegistry2.Factory<ToolbarTitleHolder>() {
            @Override
            public ToolbarTitleHolder create(RecyclerView.ViewHolder source) {
                return new ToolbarTitleHolder(source);
            }
        });
        // GameItemViewHolder3 is one of several numbered GameItemViewHolder variants. Each appears
        // under exactly one key in this method, so the layout alone decides which variant is
        // built.
        register(holders, R.layout.vh_list_from_daily_recommend_topic_item, R.layout.vh_list_from_daily_recommend_topic_item, GameItemViewHolder3.class.getName(), "ListFromDailyRecommendTopicItemVH", new ViewHolderRegistry2.Factory<GameItemViewHolder3>() {
            @Override
            public GameItemViewHolder3 create(RecyclerView.ViewHolder source) {
                return new GameItemViewHolder3(source);
            }
        });
        // TitleViewHolder2 here and TitleViewHolder under vh_search_result_toolbar are distinct
        // classes. Their labels, DownloadTitleVh and SearchResultToolbarVH, are also unrelated
        // strings.
        register(holders, R.layout.vh_download_title, R.layout.vh_download_title, TitleViewHolder2.class.getName(), "DownloadTitleVh", new ViewHolderRegistry2.Factory<TitleViewHolder2>() {
            @Override
            public TitleViewHolder2 create(RecyclerView.ViewHolder source) {
                return new TitleViewHolder2(source);
            }
        });
        // The label matches the class's simple name here, MineGameWallVH. That is not a rule
        // elsewhere, so no code may rely on label and class matching.
        register(holders, R.layout.vh_mine_game_wall, R.layout.vh_mine_game_wall, MineGameWallVH.class.getName(), "MineGameWallVH", new ViewHolderRegistry2.Factory<MineGameWallVH>() {
            @Override
            public MineGameWallVH create(RecyclerView.ViewHolder source) {
                return new MineGameWallVH(source);
            }
        });
        // TitleHolder is referenced by its full package path because it is not imported. It is
        // unrelated to TitleViewHolder and TitleViewHolder2.
        register(holders, R.layout.vh_category_data_free_top, R.layout.vh_category_data_free_top, net.calnevio.store.view.adapter.vh.TitleHolder.class.getName(), "CategoryDataFreeTopVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.TitleHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.TitleHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.TitleHolder(source);
            }
        });
        // EmptyHolder is registered under layout_offline_tips with the label OfflineTipsVH. The
        // class name and the label differ, and both are stored.
        register(holders, R.layout.layout_offline_tips, R.layout.layout_offline_tips, EmptyHolder.class.getName(), "OfflineTipsVH", new ViewHolderRegistry2.Factory<EmptyHolder>() {
            @Override
            public EmptyHolder create(RecyclerView.ViewHolder source) {
                return new EmptyHolder(source);
            }
        });
        // GameCardHolder is registered only for vh_category_data_free_item, so that layout id is
        // the only view type that yields it from this table.
        register(holders, R.layout.vh_category_data_free_item, R.layout.vh_category_data_free_item, net.calnevio.store.view.adapter.vh.GameCardHolder.class.getName(), "CategoryDataFreeItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.GameCardHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.GameCardHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.GameCardHolder(source);
            }
        });
        // TopicViewHolder wraps vh_offline_continue_playing. That layout is distinct from
        // vh_continue_playing, which appears twice below under different keys.
        register(holders, R.layout.vh_offline_continue_playing, R.layout.vh_offline_continue_playing, TopicViewHolder.class.getName(), "OfflineContinuePlayingVH", new ViewHolderRegistry2.Factory<TopicViewHolder>() {
            @Override
            public TopicViewHolder create(RecyclerView.ViewHolder source) {
                return new TopicViewHolder(source);
            }
        });
        // LoadStatusInfoViewHolder here and LoadStatusViewHolder under vh_no_data_recharge_history
        // are different classes. Each of their layouts maps to exactly one of them.
        register(holders, R.layout.vh_turntable_list_no_data, R.layout.vh_turntable_list_no_data, LoadStatusInfoViewHolder.class.getName(), "TurntableListNoDataVH", new ViewHolderRegistry2.Factory<LoadStatusInfoViewHolder>() {
            @Override
            public LoadStatusInfoViewHolder create(RecyclerView.ViewHolder source) {
                return new LoadStatusInfoViewHolder(source);
            }
        });
        // GameIconViewHolder, imported, and GameIconVH, registered under
        // vh_home_continue_playing_item, are separate classes with similar names. Check the import
        // before editing either entry.
        register(holders, R.layout.vh_desktop_to_aha_item, R.layout.vh_desktop_to_aha_item, GameIconViewHolder.class.getName(), "DesktopToAhaItemVH", new ViewHolderRegistry2.Factory<GameIconViewHolder>() {
            @Override
            public GameIconViewHolder create(RecyclerView.ViewHolder source) {
                return new GameIconViewHolder(source);
            }
        });
        // DownloadGameViewHolder2 belongs to the downloading layout, and DownloadGameViewHolder
        // belongs to vh_download_item. The trailing digit, not the layout name, distinguishes the
        // two classes.
        register(holders, R.layout.vh_downloading_item, R.layout.vh_downloading_item, DownloadGameViewHolder2.class.getName(), "DownloadingItemVh", new ViewHolderRegistry2.Factory<DownloadGameViewHolder2>() {
            @Override
            public DownloadGameViewHolder2 create(RecyclerView.ViewHolder source) {
                return new DownloadGameViewHolder2(source);
            }
        });
        // TrendingOfflineVH is keyed by vh_offline_intenval_feature. The sibling layouts
        // vh_offline_intenval_precach_item and vh_offline_intenval_precach_row each carry their
        // own holder class under their own keys.
        register(holders, R.layout.vh_offline_intenval_feature, R.layout.vh_offline_intenval_feature, TrendingOfflineVH.class.getName(), "OfflineInternalFeatureVH", new ViewHolderRegistry2.Factory<TrendingOfflineVH>() {
            @Override
            public TrendingOfflineVH create(RecyclerView.ViewHolder source) {
                return new TrendingOfflineVH(source);
            }
        });
        // IconMarginViewHolder appears only here, keyed by vh_mine_recent_item.
        register(holders, R.layout.vh_mine_recent_item, R.layout.vh_mine_recent_item, IconMarginViewHolder.class.getName(), "MineRecentItemVH", new ViewHolderRegistry2.Factory<IconMarginViewHolder>() {
            @Override
            public IconMarginViewHolder create(RecyclerView.ViewHolder source) {
                return new IconMarginViewHolder(source);
            }
        });
        // HotKeywordViewHolder takes the single-word layout, and HotWordsViewHolder takes
        // vh_search_hot_words further down. The item and its container are registered as separate
        // view types.
        register(holders, R.layout.vh_search_hot_word_item, R.layout.vh_search_hot_word_item, HotKeywordViewHolder.class.getName(), "SearchHotWordItemVH", new ViewHolderRegistry2.Factory<HotKeywordViewHolder>() {
            @Override
            public HotKeywordViewHolder create(RecyclerView.ViewHolder source) {
                return new HotKeywordViewHolder(source);
            }
        });
        // RechargeHistoryViewHolder covers the list item, and LoadStatusViewHolder covers the
        // matching no-data layout further down. Both are keyed by their own layout ids.
        register(holders, R.layout.item_recharge_history, R.layout.item_recharge_history, RechargeHistoryViewHolder.class.getName(), "RechargeHistoryVH", new ViewHolderRegistry2.Factory<RechargeHistoryViewHolder>() {
            @Override
            public RechargeHistoryViewHolder create(RecyclerView.ViewHolder source) {
                return new RechargeHistoryViewHolder(source);
            }
        });
        // CategorySelectedViewHolder wraps vh_selected_double_component. The layout
        // selected_double_component_item, without the vh_ prefix, is a different resource
        // registered below with GameRankViewHolder.
        register(holders, R.layout.vh_selected_double_component, R.layout.vh_selected_double_component, CategorySelectedViewHolder.class.getName(), "SelectedDoubleComponentVH", new ViewHolderRegistry2.Factory<CategorySelectedViewHolder>() {
            @Override
            public CategorySelectedViewHolder create(RecyclerView.ViewHolder source) {
                return new CategorySelectedViewHolder(source);
            }
        });
        // TopicHeadViewHolder is written fully qualified and registered only once, under
        // vh_daily_recommend_topic_list_head.
        register(holders, R.layout.vh_daily_recommend_topic_list_head, R.layout.vh_daily_recommend_topic_list_head, net.calnevio.store.view.adapter.vh.TopicHeadViewHolder.class.getName(), "DailyRecommendTopicListHeadVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.TopicHeadViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.TopicHeadViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.TopicHeadViewHolder(source);
            }
        });
        // PlayNowPlaceholderViewHolder is keyed by vh_play_now_anim. See the vh_play_now_game
        // entry for the other holder class near this layout.
        register(holders, R.layout.vh_play_now_anim, R.layout.vh_play_now_anim, PlayNowPlaceholderViewHolder.class.getName(), "PlayNowAnimVH", new ViewHolderRegistry2.Factory<PlayNowPlaceholderViewHolder>() {
            @Override
            public PlayNowPlaceholderViewHolder create(RecyclerView.ViewHolder source) {
                return new PlayNowPlaceholderViewHolder(source);
            }
        });
        // PhoneCodeHolder's layout name ends in _vh, but it is still an R.layout id used as both
        // key and layout.
        register(holders, R.layout.item_phone_code_select_vh, R.layout.item_phone_code_select_vh, PhoneCodeHolder.class.getName(), "PhoneCodeSelectVH", new ViewHolderRegistry2.Factory<PhoneCodeHolder>() {
            @Override
            public PhoneCodeHolder create(RecyclerView.ViewHolder source) {
                return new PhoneCodeHolder(source);
            }
        });
        // HomeGameViewHolder2 here and HomeGameViewHolder under vh_home_hot_games_item are
        // separate classes tied to separate layouts.
        register(holders, R.layout.vh_feed_card_game_item, R.layout.vh_feed_card_game_item, HomeGameViewHolder2.class.getName(), "FeedCardGameItemVH", new ViewHolderRegistry2.Factory<HomeGameViewHolder2>() {
            @Override
            public HomeGameViewHolder2 create(RecyclerView.ViewHolder source) {
                return new HomeGameViewHolder2(source);
            }
        });
        // HotWordsViewHolder under vh_search_hot_words is the container counterpart of the
        // hot-word item entry above.
        register(holders, R.layout.vh_search_hot_words, R.layout.vh_search_hot_words, HotWordsViewHolder.class.getName(), "SearchHotWordsVH", new ViewHolderRegistry2.Factory<HotWordsViewHolder>() {
            @Override
            public HotWordsViewHolder create(RecyclerView.ViewHolder source) {
                return new HotWordsViewHolder(source);
            }
        });
        // This key is R.layout.vh_home_hot_games_item. It does not clash with the literal 115
        // entry, which names the vh_home_hot_games layout but is keyed by the number.
        register(holders, R.layout.vh_home_hot_games_item, R.layout.vh_home_hot_games_item, HomeGameViewHolder.class.getName(), "HomeHotGamesItemVH", new ViewHolderRegistry2.Factory<HomeGameViewHolder>() {
            @Override
            public HomeGameViewHolder create(RecyclerView.ViewHolder source) {
                return new HomeGameViewHolder(source);
            }
        });
        // SpacerViewHolder sits under vh_item_decoration with the label ItemDecorationVH. The
        // label and the class name differ.
        register(holders, R.layout.vh_item_decoration, R.layout.vh_item_decoration, SpacerViewHolder.class.getName(), "ItemDecorationVH", new ViewHolderRegistry2.Factory<SpacerViewHolder>() {
            @Override
            public SpacerViewHolder create(RecyclerView.ViewHolder source) {
                return new SpacerViewHolder(source);
            }
        });
        // ModuleViewHolder is registered only for vh_selected_banner_component.
        register(holders, R.layout.vh_selected_banner_component, R.layout.vh_selected_banner_component, ModuleViewHolder.class.getName(), "SelectedBannerComponentVH", new ViewHolderRegistry2.Factory<ModuleViewHolder>() {
            @Override
            public ModuleViewHolder create(RecyclerView.ViewHolder source) {
                return new ModuleViewHolder(source);
            }
        });
        // The label SearchResultToolbarVH differs from the class TitleViewHolder. Both strings go
        // into the Entry unchanged.
        register(holders, R.layout.vh_search_result_toolbar, R.layout.vh_search_result_toolbar, TitleViewHolder.class.getName(), "SearchResultToolbarVH", new ViewHolderRegistry2.Factory<TitleViewHolder>() {
            @Override
            public TitleViewHolder create(RecyclerView.ViewHolder source) {
                return new TitleViewHolder(source);
            }
        });
        // DividerSizeViewHolder is referenced fully qualified and keyed by
        // vh_category_downloads_item.
        register(holders, R.layout.vh_category_downloads_item, R.layout.vh_category_downloads_item, net.calnevio.store.view.adapter.vh.DividerSizeViewHolder.class.getName(), "CategoryDownloadsItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.DividerSizeViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.DividerSizeViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.DividerSizeViewHolder(source);
            }
        });
        // The label SearchResultNoDataItem lacks the VH suffix that most labels here carry. Labels
        // are free-form strings passed straight to the Entry, so code comparing them must use this
        // exact text.
        register(holders, R.layout.vh_search_result_no_data_item, R.layout.vh_search_result_no_data_item, EmptyViewHolder3.class.getName(), "SearchResultNoDataItem", new ViewHolderRegistry2.Factory<EmptyViewHolder3>() {
            @Override
            public EmptyViewHolder3 create(RecyclerView.ViewHolder source) {
                return new EmptyViewHolder3(source);
            }
        });
        // Worked case for one layout under two keys. Here R.layout.vh_continue_playing is both key
        // and layout, with ContinuePlayingViewHolder. The literal 106 further down reuses the same
        // layout with TopicToolsHolder. A lookup by the layout id therefore builds
        // ContinuePlayingViewHolder, while a lookup by 106 builds TopicToolsHolder over the same
        // layout.
        register(holders, R.layout.vh_continue_playing, R.layout.vh_continue_playing, net.calnevio.store.view.adapter.vh.ContinuePlayingViewHolder.class.getName(), "ContinuePlayingVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.ContinuePlayingViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.ContinuePlayingViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.ContinuePlayingViewHolder(source);
            }
        });
        // GameZipViewHolder is registered only for vh_home_universal_item.
        register(holders, R.layout.vh_home_universal_item, R.layout.vh_home_universal_item, GameZipViewHolder.class.getName(), "HomeUniversalItemVH", new ViewHolderRegistry2.Factory<GameZipViewHolder>() {
            @Override
            public GameZipViewHolder create(RecyclerView.ViewHolder source) {
                return new GameZipViewHolder(source);
            }
        });
        // ToolbarTitleAltHolder pairs with vh_home_toolbar. Compare the loading-toolbar entry,
        // which uses ToolbarTitleHolder.
        register(holders, R.layout.vh_home_toolbar, R.layout.vh_home_toolbar, ToolbarTitleAltHolder.class.getName(), "HomeToolbarVH", new ViewHolderRegistry2.Factory<ToolbarTitleAltHolder>() {
            @Override
            public ToolbarTitleAltHolder create(RecyclerView.ViewHolder source) {
                return new ToolbarTitleAltHolder(source);
            }
        });
        // The label DlFragmentTopVh ends in Vh, not VH. Labels are kept exactly as written, so
        // case matters for any code matching them.
        register(holders, R.layout.vh_dl_fm_top, R.layout.vh_dl_fm_top, SettingsBarViewHolder.class.getName(), "DlFragmentTopVh", new ViewHolderRegistry2.Factory<SettingsBarViewHolder>() {
            @Override
            public SettingsBarViewHolder create(RecyclerView.ViewHolder source) {
                return new SettingsBarViewHolder(source);
            }
        });
        // NavigatorViewHolder is keyed by vh_mine_navigation_item.
        register(holders, R.layout.vh_mine_navigation_item, R.layout.vh_mine_navigation_item, NavigatorViewHolder.class.getName(), "MineNavigationItemVH", new ViewHolderRegistry2.Factory<NavigatorViewHolder>() {
            @Override
            public NavigatorViewHolder create(RecyclerView.ViewHolder source) {
                return new NavigatorViewHolder(source);
            }
        });
        // SquareImageViewHolder is registered only for vh_recent_playing_item.
        register(holders, R.layout.vh_recent_playing_item, R.layout.vh_recent_playing_item, SquareImageViewHolder.class.getName(), "RecentPlayingItemVH", new ViewHolderRegistry2.Factory<SquareImageViewHolder>() {
            @Override
            public SquareImageViewHolder create(RecyclerView.ViewHolder source) {
                return new SquareImageViewHolder(source);
            }
        });
        // GameItemViewHolder2 is keyed by vh_data_free_item. The home data-free item further down
        // uses a different class and layout.
        register(holders, R.layout.vh_data_free_item, R.layout.vh_data_free_item, GameItemViewHolder2.class.getName(), "DataFreeItemVH", new ViewHolderRegistry2.Factory<GameItemViewHolder2>() {
            @Override
            public GameItemViewHolder2 create(RecyclerView.ViewHolder source) {
                return new GameItemViewHolder2(source);
            }
        });
        // OfflineGamesVH takes the precache row layout, and GameItemVH takes the precache item
        // layout above. Row and item are registered as two view types.
        register(holders, R.layout.vh_offline_intenval_precach_row, R.layout.vh_offline_intenval_precach_row, OfflineGamesVH.class.getName(), "OfflineInternalPrecacheRowVH", new ViewHolderRegistry2.Factory<OfflineGamesVH>() {
            @Override
            public OfflineGamesVH create(RecyclerView.ViewHolder source) {
                return new OfflineGamesVH(source);
            }
        });
        // The key is the literal 106, not a layout id, while the layout is vh_continue_playing,
        // which is also a key above. Two entries thus share a layoutId while keeping distinct view
        // types, and SparseArray keeps both because only the keys must differ.
        register(holders, 106, R.layout.vh_continue_playing, TopicToolsHolder.class.getName(), "HomeContinuePlayingVH", new ViewHolderRegistry2.Factory<TopicToolsHolder>() {
            @Override
            public TopicToolsHolder create(RecyclerView.ViewHolder source) {
                return new TopicToolsHolder(source);
            }
        });
        // TrafficRedeemViewHolder appears only here, under vh_mine_traffic.
        register(holders, R.layout.vh_mine_traffic, R.layout.vh_mine_traffic, TrafficRedeemViewHolder.class.getName(), "MineTrafficVH", new ViewHolderRegistry2.Factory<TrafficRedeemViewHolder>() {
            @Override
            public TrafficRedeemViewHolder create(RecyclerView.ViewHolder source) {
                return new TrafficRedeemViewHolder(source);
            }
        });
        // The key is the literal 111, and the layout is vh_home_data_free. A lookup by
        // R.layout.vh_home_data_free finds nothing from this method. vh_home_data_free_item
        // further down is a separate resource keyed by its own id.
        register(holders, 111, R.layout.vh_home_data_free, DataFreeTitleViewHolder.class.getName(), "HomeDataFreeVH", new ViewHolderRegistry2.Factory<DataFreeTitleViewHolder>() {
            @Override
            public DataFreeTitleViewHolder create(RecyclerView.ViewHolder source) {
                return new DataFreeTitleViewHolder(source);
            }
        });
        // LoadStatusViewHolder is keyed by vh_no_data_recharge_history, with the label
        // RechargeHistoryNoDataVH.
        register(holders, R.layout.vh_no_data_recharge_history, R.layout.vh_no_data_recharge_history, LoadStatusViewHolder.class.getName(), "RechargeHistoryNoDataVH", new ViewHolderRegistry2.Factory<LoadStatusViewHolder>() {
            @Override
            public LoadStatusViewHolder create(RecyclerView.ViewHolder source) {
                return new LoadStatusViewHolder(source);
            }
        });
        // EmptyViewHolder2 sits under home_load_all_data_staus, a layout name without the vh_
        // prefix. The key is still that layout id.
        register(holders, R.layout.home_load_all_data_staus, R.layout.home_load_all_data_staus, EmptyViewHolder2.class.getName(), "HomeLoadAllDataStatusVH", new ViewHolderRegistry2.Factory<EmptyViewHolder2>() {
            @Override
            public EmptyViewHolder2 create(RecyclerView.ViewHolder source) {
                return new EmptyViewHolder2(source);
            }
        });
        // InstantTabTopViewHolder is registered only for vh_instant_tab_top.
        register(holders, R.layout.vh_instant_tab_top, R.layout.vh_instant_tab_top, InstantTabTopViewHolder.class.getName(), "InstantTabTopVH", new ViewHolderRegistry2.Factory<InstantTabTopViewHolder>() {
            @Override
            public InstantTabTopViewHolder create(RecyclerView.ViewHolder source) {
                return new InstantTabTopViewHolder(source);
            }
        });
        // EmptyViewHolder is paired with layout_more_name_for_you under the label
        // HomeForYouTitleVH. The label, the class and the layout name share no naming pattern.
        register(holders, R.layout.layout_more_name_for_you, R.layout.layout_more_name_for_you, EmptyViewHolder.class.getName(), "HomeForYouTitleVH", new ViewHolderRegistry2.Factory<EmptyViewHolder>() {
            @Override
            public EmptyViewHolder create(RecyclerView.ViewHolder source) {
                return new EmptyViewHolder(source);
            }
        });
        // HorizontalListVH is referenced fully qualified and keyed by vh_base_topic.
        register(holders, R.layout.vh_base_topic, R.layout.vh_base_topic, net.calnevio.store.view.adapter.vh.HorizontalListVH.class.getName(), "BaseTopicVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.HorizontalListVH>() {
            @Override
            public net.calnevio.store.view.adapter.vh.HorizontalListVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.HorizontalListVH(source);
            }
        });
        // MineHeaderViewHolder sits under vh_mine_top, with the label MineTopVH.
        register(holders, R.layout.vh_mine_top, R.layout.vh_mine_top, MineHeaderViewHolder.class.getName(), "MineTopVH", new ViewHolderRegistry2.Factory<MineHeaderViewHolder>() {
            @Override
            public MineHeaderViewHolder create(RecyclerView.ViewHolder source) {
                return new MineHeaderViewHolder(source);
            }
        });
        // This GameItemViewHolder is the class imported from app.home.holder. The entry under
        // vh_category_game_apk_item uses a different class with the same simple name, written out
        // in full. Because the fully qualified names differ, getName returns different strings for
        // the two entries.
        register(holders, R.layout.vh_home_data_free_item, R.layout.vh_home_data_free_item, GameItemViewHolder.class.getName(), "HomeDataFreeItemVH", new ViewHolderRegistry2.Factory<GameItemViewHolder>() {
            @Override
            public GameItemViewHolder create(RecyclerView.ViewHolder source) {
                return new GameItemViewHolder(source);
            }
        });
        // TagViewHolder is registered only for vh_tag.
        register(holders, R.layout.vh_tag, R.layout.vh_tag, TagViewHolder.class.getName(), "TagVH", new ViewHolderRegistry2.Factory<TagViewHolder>() {
            @Override
            public TagViewHolder create(RecyclerView.ViewHolder source) {
                return new TagViewHolder(source);
            }
        });
        // DownloadGameViewHolder covers vh_download_item. Its numbered sibling covers the
        // downloading layout above.
        register(holders, R.layout.vh_download_item, R.layout.vh_download_item, DownloadGameViewHolder.class.getName(), "DownloadItemVh", new ViewHolderRegistry2.Factory<DownloadGameViewHolder>() {
            @Override
            public DownloadGameViewHolder create(RecyclerView.ViewHolder source) {
                return new DownloadGameViewHolder(source);
            }
        });
        // GameDetailViewHolder is written fully qualified and keyed by vh_category_game_item. It
        // is not the same class as GameDetailIntroViewHolder.
        register(holders, R.layout.vh_category_game_item, R.layout.vh_category_game_item, net.calnevio.store.view.adapter.vh.GameDetailViewHolder.class.getName(), "CategoryGameVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.GameDetailViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.GameDetailViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.GameDetailViewHolder(source);
            }
        });
        // This is the fully qualified GameRankViewHolder, without a digit, under
        // selected_double_component_item. The imported GameRankViewHolder2 is used only for
        // vh_rank_item.
        register(holders, R.layout.selected_double_component_item, R.layout.selected_double_component_item, net.calnevio.store.view.adapter.vh.GameRankViewHolder.class.getName(), "CategorySelectedDoubleItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.GameRankViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.GameRankViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.GameRankViewHolder(source);
            }
        });
        // CategoryTitleViewHolder is fully qualified and keyed by item_category_title.
        register(holders, R.layout.item_category_title, R.layout.item_category_title, net.calnevio.store.view.adapter.vh.CategoryTitleViewHolder.class.getName(), "CategoryTitleVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.CategoryTitleViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.CategoryTitleViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.CategoryTitleViewHolder(source);
            }
        });
        // The fully qualified net.calnevio.store.view.adapter.vh.GameItemViewHolder keeps this
        // entry from resolving to the imported app.home.holder.GameItemViewHolder. Dropping the
        // qualifier would silently pair this layout with the other class, because the simple name
        // refers to the imported one.
        register(holders, R.layout.vh_category_game_apk_item, R.layout.vh_category_game_apk_item, net.calnevio.store.view.adapter.vh.GameItemViewHolder.class.getName(), "CategoryGameApkVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.GameItemViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.GameItemViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.GameItemViewHolder(source);
            }
        });
        // The label GameIconVH names a different class that is also imported in this file, but the
        // holder built here is GameItemViewHolder4. The label string does not select a class.
        register(holders, R.layout.vh_game_icon, R.layout.vh_game_icon, GameItemViewHolder4.class.getName(), "GameIconVH", new ViewHolderRegistry2.Factory<GameItemViewHolder4>() {
            @Override
            public GameItemViewHolder4 create(RecyclerView.ViewHolder source) {
                return new GameItemViewHolder4(source);
            }
        });
        // The actual GameIconVH class is registered here, under vh_home_continue_playing_item and
        // the label HomeContinuePlayingItemVH.
        register(holders, R.layout.vh_home_continue_playing_item, R.layout.vh_home_continue_playing_item, GameIconVH.class.getName(), "HomeContinuePlayingItemVH", new ViewHolderRegistry2.Factory<GameIconVH>() {
            @Override
            public GameIconVH create(RecyclerView.ViewHolder source) {
                return new GameIconVH(source);
            }
        });
        // The key is the literal 100, and the layout is vh_home_daily_recommend. As with 106, 111
        // and 115, an item must carry this number as its view type to get HomeDailyRecommendHolder
        // from this table.
        register(holders, 100, R.layout.vh_home_daily_recommend, HomeDailyRecommendHolder.class.getName(), "HomeDailyRecommendVH", new ViewHolderRegistry2.Factory<HomeDailyRecommendHolder>() {
            @Override
            public HomeDailyRecommendHolder create(RecyclerView.ViewHolder source) {
                return new HomeDailyRecommendHolder(source);
            }
        });

        // From here on every holder class is written fully qualified. They go through the same
        // register helper, so each follows the same key-equals-layout rule.
        register(holders, R.layout.vh_daily_gift, R.layout.vh_daily_gift, net.calnevio.store.view.adapter.vh.DailyGiftViewHolder.class.getName(), "DailyGiftVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.DailyGiftViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.DailyGiftViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.DailyGiftViewHolder(source);
            }
        });
        // GiftRecordViewHolder is registered only for vh_gift_record.
        register(holders, R.layout.vh_gift_record, R.layout.vh_gift_record, net.calnevio.store.view.adapter.vh.GiftRecordViewHolder.class.getName(), "GiftRecordVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.adapter.vh.GiftRecordViewHolder>() {
            @Override
            public net.calnevio.store.view.adapter.vh.GiftRecordViewHolder create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.adapter.vh.GiftRecordViewHolder(source);
            }
        });

        // These holders live in view.holder.impl rather than view.adapter.vh. Nothing in register
        // depends on the package, so they are stored exactly like the entries above.
        register(holders, R.layout.vh_notification, R.layout.vh_notification, net.calnevio.store.view.holder.impl.NotificationVH.class.getName(), "NotificationVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.NotificationVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.NotificationVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.NotificationVH(source);
            }
        });
        // NotificationBlankVH is a separate class from NotificationVH and gets its own layout key.
        register(holders, R.layout.vh_notification_blank, R.layout.vh_notification_blank, net.calnevio.store.view.holder.impl.NotificationBlankVH.class.getName(), "NotificationBlankVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.NotificationBlankVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.NotificationBlankVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.NotificationBlankVH(source);
            }
        });
        // SelectLanguageItemVH is registered here and again on the next entry under the auto-item
        // layout. One class backs two view types, each with its own Factory instance and its own
        // label.
        register(holders, R.layout.vh_select_language_item, R.layout.vh_select_language_item, net.calnevio.store.view.holder.impl.SelectLanguageItemVH.class.getName(), "SelectLanguageItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.SelectLanguageItemVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.SelectLanguageItemVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.SelectLanguageItemVH(source);
            }
        });
        // This is the second key for SelectLanguageItemVH, with the label
        // SelectLanguageItemAutoVH. Both view types build the same class, so the layouts alone are
        // what differ between them.
        register(holders, R.layout.vh_select_language_auto_item, R.layout.vh_select_language_auto_item, net.calnevio.store.view.holder.impl.SelectLanguageItemVH.class.getName(), "SelectLanguageItemAutoVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.SelectLanguageItemVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.SelectLanguageItemVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.SelectLanguageItemVH(source);
            }
        });

        // AppUpgradeVH is registered only for vh_app_upgrade.
        register(holders, R.layout.vh_app_upgrade, R.layout.vh_app_upgrade, net.calnevio.store.view.holder.impl.AppUpgradeVH.class.getName(), "AppUpgradeVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.AppUpgradeVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.AppUpgradeVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.AppUpgradeVH(source);
            }
        });
        // InstallingGameVH is keyed by item_installing_game_vh.
        register(holders, R.layout.item_installing_game_vh, R.layout.item_installing_game_vh, net.calnevio.store.view.holder.impl.InstallingGameVH.class.getName(), "InstallingGameVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.InstallingGameVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.InstallingGameVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.InstallingGameVH(source);
            }
        });
        // UpgradeGroupTitleVH is keyed by layout_upgrade_group_title.
        register(holders, R.layout.layout_upgrade_group_title, R.layout.layout_upgrade_group_title, net.calnevio.store.view.holder.impl.UpgradeGroupTitleVH.class.getName(), "UpgradeGroupTitleVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.UpgradeGroupTitleVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.UpgradeGroupTitleVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.UpgradeGroupTitleVH(source);
            }
        });
        // UpgradeDataEmptyVH is keyed by layout_upgrade_empty_data.
        register(holders, R.layout.layout_upgrade_empty_data, R.layout.layout_upgrade_empty_data, net.calnevio.store.view.holder.impl.UpgradeDataEmptyVH.class.getName(), "UpgradeDataEmptyVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.UpgradeDataEmptyVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.UpgradeDataEmptyVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.UpgradeDataEmptyVH(source);
            }
        });

        // CouponItemVH is registered here and again on the next entry under the coupon detail
        // layout. The class and layout-per-key pattern is the same as for SelectLanguageItemVH.
        register(holders, R.layout.layout_coupon_item, R.layout.layout_coupon_item, net.calnevio.store.view.holder.impl.CouponItemVH.class.getName(), "CouponItemVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.CouponItemVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.CouponItemVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.CouponItemVH(source);
            }
        });
        // The class is the same as in the previous entry, but the layout and the label
        // CouponDetailVH differ. Each view type keeps its own Entry in the array.
        register(holders, R.layout.layout_coupon_detail_item, R.layout.layout_coupon_detail_item, net.calnevio.store.view.holder.impl.CouponItemVH.class.getName(), "CouponDetailVH", new ViewHolderRegistry2.Factory<net.calnevio.store.view.holder.impl.CouponItemVH>() {
            @Override
            public net.calnevio.store.view.holder.impl.CouponItemVH create(RecyclerView.ViewHolder source) {
                return new net.calnevio.store.view.holder.impl.CouponItemVH(source);
            }
        });

        // Runs after the last put, so the array it receives already holds every entry built above.
        ViewHolders.register(holders);
    }

    // Builds the entry and stores it under its view type.
    private static ViewHolderRegistry2.Entry register(
            SparseArray<ViewHolderRegistry2.Entry> holders,
            int viewType,
            int layoutId,
            String clazz,
            String factory,
            ViewHolderRegistry2.Factory<? extends BaseViewHolder> f
    ) {
        // Arguments go to the Entry constructor in parameter order: view type, layout, class name,
        // label, factory. Nothing here checks that the class name string matches the type the
        // factory builds; each call in registerAll passes the same class to both.
        ViewHolderRegistry2.Entry e = new ViewHolderRegistry2.Entry(viewType, layoutId, clazz, factory, f);
        // Uses viewType, not layoutId, as the key. This is what lets the literal-keyed entries
        // point at layouts registered elsewhere, and it means a repeated viewType replaces the
        // earlier Entry.
        holders.put(viewType, e);
        // Returns the same Entry object that was just stored in the array.
        return e;
    }
}
