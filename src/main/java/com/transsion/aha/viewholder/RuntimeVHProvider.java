/*
 * Builds the table of runtime view holder entries and hands it to the shared registry in
 * ViewHolderTypeRegister. registerAll creates one entry per layout id from RuntimeLayoutIds. Each
 * entry pairs that id with a class name, a display name and a factory. The entries go into a local
 * SparseArray keyed by the id, and the whole batch is passed on in a single registerEntries call.
 * Each entry uses its layout id as both type and resolved type, so none of them lands in the
 * registry's list of type ids. Until registerAll has run, createViewHolder for these ids throws,
 * because no entry is found.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import net.calnevio.store.runtime.RuntimeLayoutIds;
import net.calnevio.store.runtime.view.vh.C_BattleItemVH;
import net.calnevio.store.runtime.ui.viewholder.CpkNewGamesHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.CpkRankBoardVH;
import net.calnevio.store.runtime.ui.viewholder.CpkRankListHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.CpkRankListSingleBoardVH;
import net.calnevio.store.runtime.ui.viewholder.CpkRankSingleBoardItemVH;
import net.calnevio.store.runtime.ui.viewholder.CpkRecentFidgetSpinnerVH;
import net.calnevio.store.runtime.ui.viewholder.CpkShortcutBannerVH;
import net.calnevio.store.runtime.ui.viewholder.CpkTabHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.CpkTop3VH;
import net.calnevio.store.runtime.ui.viewholder.CpkTopPicksForYouArtificialVH;
import net.calnevio.store.runtime.ui.viewholder.CpkTopPicksForYouVH;
import net.calnevio.store.runtime.ui.viewholder.CpkTrendingOutlineVH;
import net.calnevio.store.runtime.ui.viewholder.CpkTrendingVH;
import net.calnevio.store.runtime.ui.viewholder.DanmakuRankingVH;
import net.calnevio.store.runtime.ui.viewholder.DanmakuScoreVH;
import net.calnevio.store.runtime.ui.viewholder.EditorPicksHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.EditorPicksItemVH;
import net.calnevio.store.runtime.ui.viewholder.GameCenterItemVH;
import net.calnevio.store.runtime.ui.viewholder.GameCenterSingleItemVH;
import net.calnevio.store.runtime.ui.viewholder.GameRankItemVH;
import net.calnevio.store.runtime.ui.viewholder.GameRecommendItemVH;
import net.calnevio.store.runtime.ui.viewholder.H5GameTabVH;
import net.calnevio.store.runtime.ui.viewholder.H5TopPicksForYouItemVH;
import net.calnevio.store.runtime.ui.viewholder.H5TopPicksForYouVH;
import net.calnevio.store.runtime.ui.viewholder.MiniLobbyGamesHeadVH;
import net.calnevio.store.runtime.ui.viewholder.MiniLobbyGamesOutlineVH;
import net.calnevio.store.runtime.ui.viewholder.MiniLobbyGamesSingleVH;
import net.calnevio.store.runtime.ui.viewholder.PVPGameRankingItemVH;
import net.calnevio.store.runtime.ui.viewholder.PVPGamesHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.PVPGamesItemVH;
import net.calnevio.store.runtime.ui.viewholder.PlayNowAnimVH;
import net.calnevio.store.runtime.ui.viewholder.PlayNowGameVH;
import net.calnevio.store.runtime.ui.viewholder.QuickGameTabVH;
import net.calnevio.store.runtime.ui.viewholder.RecentHistoryVH;
import net.calnevio.store.runtime.ui.viewholder.RecentPlayedCpkGamesHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.RecentQuickAppVH;
import net.calnevio.store.runtime.ui.viewholder.RecommendCpkGamesHorizontalVH;
import net.calnevio.store.runtime.ui.viewholder.SingleUserGameRankVH;
import net.calnevio.store.runtime.ui.viewholder.TextTitleVH;

/**
 * Static registration helper for the runtime view holders: registerAll is the entry point, and the
 * private addEntry builds and stores each entry.
 */
public final class RuntimeVHProvider {
    /**
     * register all runtime viewHolder
     */
    public static void registerAll() {
        // Local batch map keyed by layout id. SparseArray keeps its entries sorted by key, and a
        // later put with an equal key replaces the earlier entry instead of adding a second one.
        // Nothing reaches the registry until the batch is handed over at the end, so the registry
        // never holds part of this table.
        SparseArray<TotalViewHolderProvider.Entry> entries = new SparseArray<>();

        // The same layout id is passed twice, as type and as resolved type. Because they match,
        // registerEntries skips adding the key to its typeIds list. For pvpGamesHorizontal, typeId
        // != resolvedTypeId is false, so getTypeIds will not return this id. The getName value is
        // the class name with its package, while the literal is the short name that getTypeName
        // returns.
        addEntry(entries, RuntimeLayoutIds.pvpGamesHorizontal, RuntimeLayoutIds.pvpGamesHorizontal, PVPGamesHorizontalVH.class.getName(), "PVPGamesHorizontalVH", new TotalViewHolderProvider.Factory<PVPGamesHorizontalVH>() {
            // This anonymous factory is stored in the entry and called by
            // TotalViewHolderProvider.createViewHolder every time this type is requested. Each
            // request therefore yields a new PVPGamesHorizontalVH.
            @Override
            public PVPGamesHorizontalVH create(RecyclerView.ViewHolder container) {
                // The RecyclerView holder is passed straight to the constructor; the factory keeps
                // no state between calls.
                return new PVPGamesHorizontalVH(container);
            }
        });
        // cpkTopPicksForYou and cpkTopPicksForYouArtificial are separate ids with separate
        // factories. If they ever held the same value, the later put would overwrite this entry in
        // the batch map, and only the artificial holder would be created for both.
        addEntry(entries, RuntimeLayoutIds.cpkTopPicksForYou, RuntimeLayoutIds.cpkTopPicksForYou, CpkTopPicksForYouVH.class.getName(), "CpkTopPicksForYouVH", new TotalViewHolderProvider.Factory<CpkTopPicksForYouVH>() {
            @Override
            public CpkTopPicksForYouVH create(RecyclerView.ViewHolder container) {
                return new CpkTopPicksForYouVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkTabHorizontal, RuntimeLayoutIds.cpkTabHorizontal, CpkTabHorizontalVH.class.getName(), "CpkTabHorizontalVH", new TotalViewHolderProvider.Factory<CpkTabHorizontalVH>() {
            @Override
            public CpkTabHorizontalVH create(RecyclerView.ViewHolder container) {
                return new CpkTabHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.recentHistory, RuntimeLayoutIds.recentHistory, RecentHistoryVH.class.getName(), "RecentHistoryVH", new TotalViewHolderProvider.Factory<RecentHistoryVH>() {
            @Override
            public RecentHistoryVH create(RecyclerView.ViewHolder container) {
                return new RecentHistoryVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkTop3, RuntimeLayoutIds.cpkTop3, CpkTop3VH.class.getName(), "CpkTop3VH", new TotalViewHolderProvider.Factory<CpkTop3VH>() {
            @Override
            public CpkTop3VH create(RecyclerView.ViewHolder container) {
                return new CpkTop3VH(container);
            }
        });
        // The three miniLobbyGames entries (head, single and outline) are spread through the list,
        // but their position does not matter. Lookup goes only by key, and the batch map orders
        // its entries by key, not by call order.
        addEntry(entries, RuntimeLayoutIds.miniLobbyGamesHead, RuntimeLayoutIds.miniLobbyGamesHead, MiniLobbyGamesHeadVH.class.getName(), "MiniLobbyGamesHeadVH", new TotalViewHolderProvider.Factory<MiniLobbyGamesHeadVH>() {
            @Override
            public MiniLobbyGamesHeadVH create(RecyclerView.ViewHolder container) {
                return new MiniLobbyGamesHeadVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkNewGamesHorizontal, RuntimeLayoutIds.cpkNewGamesHorizontal, CpkNewGamesHorizontalVH.class.getName(), "CpkNewGamesHorizontalVH", new TotalViewHolderProvider.Factory<CpkNewGamesHorizontalVH>() {
            @Override
            public CpkNewGamesHorizontalVH create(RecyclerView.ViewHolder container) {
                return new CpkNewGamesHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.miniLobbyGamesSingle, RuntimeLayoutIds.miniLobbyGamesSingle, MiniLobbyGamesSingleVH.class.getName(), "MiniLobbyGamesSingleVH", new TotalViewHolderProvider.Factory<MiniLobbyGamesSingleVH>() {
            @Override
            public MiniLobbyGamesSingleVH create(RecyclerView.ViewHolder container) {
                return new MiniLobbyGamesSingleVH(container);
            }
        });
        // Item holders such as this one share one flat table with the horizontal container
        // holders. The registry tells them apart only by their key, not by any nesting.
        addEntry(entries, RuntimeLayoutIds.pvpGameRankingItem, RuntimeLayoutIds.pvpGameRankingItem, PVPGameRankingItemVH.class.getName(), "PVPGameRankingItemVH", new TotalViewHolderProvider.Factory<PVPGameRankingItemVH>() {
            @Override
            public PVPGameRankingItemVH create(RecyclerView.ViewHolder container) {
                return new PVPGameRankingItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.editorPicksHorizontal, RuntimeLayoutIds.editorPicksHorizontal, EditorPicksHorizontalVH.class.getName(), "EditorPicksHorizontalVH", new TotalViewHolderProvider.Factory<EditorPicksHorizontalVH>() {
            @Override
            public EditorPicksHorizontalVH create(RecyclerView.ViewHolder container) {
                return new EditorPicksHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.quickGameTab, RuntimeLayoutIds.quickGameTab, QuickGameTabVH.class.getName(), "QuickGameTabVH", new TotalViewHolderProvider.Factory<QuickGameTabVH>() {
            @Override
            public QuickGameTabVH create(RecyclerView.ViewHolder container) {
                return new QuickGameTabVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkTrendingOutline, RuntimeLayoutIds.cpkTrendingOutline, CpkTrendingOutlineVH.class.getName(), "CpkTrendingOutlineVH", new TotalViewHolderProvider.Factory<CpkTrendingOutlineVH>() {
            @Override
            public CpkTrendingOutlineVH create(RecyclerView.ViewHolder container) {
                return new CpkTrendingOutlineVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.pvpGamesItem, RuntimeLayoutIds.pvpGamesItem, PVPGamesItemVH.class.getName(), "PVPGamesItemVH", new TotalViewHolderProvider.Factory<PVPGamesItemVH>() {
            @Override
            public PVPGamesItemVH create(RecyclerView.ViewHolder container) {
                return new PVPGamesItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkShortcutBanner, RuntimeLayoutIds.cpkShortcutBanner, CpkShortcutBannerVH.class.getName(), "CpkShortcutBannerVH", new TotalViewHolderProvider.Factory<CpkShortcutBannerVH>() {
            @Override
            public CpkShortcutBannerVH create(RecyclerView.ViewHolder container) {
                return new CpkShortcutBannerVH(container);
            }
        });
        // gameCenterItem and gameCenterSingleItem are separate keys, so each needs its own
        // addEntry call. Removing either call makes createViewHolder throw for that id, even
        // though the other one is still registered.
        addEntry(entries, RuntimeLayoutIds.gameCenterItem, RuntimeLayoutIds.gameCenterItem, GameCenterItemVH.class.getName(), "GameCenterItemVH", new TotalViewHolderProvider.Factory<GameCenterItemVH>() {
            @Override
            public GameCenterItemVH create(RecyclerView.ViewHolder container) {
                return new GameCenterItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.miniLobbyGamesOutline, RuntimeLayoutIds.miniLobbyGamesOutline, MiniLobbyGamesOutlineVH.class.getName(), "MiniLobbyGamesOutlineVH", new TotalViewHolderProvider.Factory<MiniLobbyGamesOutlineVH>() {
            @Override
            public MiniLobbyGamesOutlineVH create(RecyclerView.ViewHolder container) {
                return new MiniLobbyGamesOutlineVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkRankListHorizontal, RuntimeLayoutIds.cpkRankListHorizontal, CpkRankListHorizontalVH.class.getName(), "CpkRankListHorizontalVH", new TotalViewHolderProvider.Factory<CpkRankListHorizontalVH>() {
            @Override
            public CpkRankListHorizontalVH create(RecyclerView.ViewHolder container) {
                return new CpkRankListHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.recommendCpkGamesHorizontal, RuntimeLayoutIds.recommendCpkGamesHorizontal, RecommendCpkGamesHorizontalVH.class.getName(), "RecommendCpkGamesHorizontalVH", new TotalViewHolderProvider.Factory<RecommendCpkGamesHorizontalVH>() {
            @Override
            public RecommendCpkGamesHorizontalVH create(RecyclerView.ViewHolder container) {
                return new RecommendCpkGamesHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkRankSingleBoardItem, RuntimeLayoutIds.cpkRankSingleBoardItem, CpkRankSingleBoardItemVH.class.getName(), "CpkRankSingleBoardItemVH", new TotalViewHolderProvider.Factory<CpkRankSingleBoardItemVH>() {
            @Override
            public CpkRankSingleBoardItemVH create(RecyclerView.ViewHolder container) {
                return new CpkRankSingleBoardItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkRankListSingleBoard, RuntimeLayoutIds.cpkRankListSingleBoard, CpkRankListSingleBoardVH.class.getName(), "CpkRankListSingleBoardVH", new TotalViewHolderProvider.Factory<CpkRankListSingleBoardVH>() {
            @Override
            public CpkRankListSingleBoardVH create(RecyclerView.ViewHolder container) {
                return new CpkRankListSingleBoardVH(container);
            }
        });
        // The item holder and the H5TopPicksForYouVH container are registered independently.
        // Having one registered says nothing about the other being present in the registry.
        addEntry(entries, RuntimeLayoutIds.h5TopPicksForYouItem, RuntimeLayoutIds.h5TopPicksForYouItem, H5TopPicksForYouItemVH.class.getName(), "H5TopPicksForYouItemVH", new TotalViewHolderProvider.Factory<H5TopPicksForYouItemVH>() {
            @Override
            public H5TopPicksForYouItemVH create(RecyclerView.ViewHolder container) {
                return new H5TopPicksForYouItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.recentQuickApp, RuntimeLayoutIds.recentQuickApp, RecentQuickAppVH.class.getName(), "RecentQuickAppVH", new TotalViewHolderProvider.Factory<RecentQuickAppVH>() {
            @Override
            public RecentQuickAppVH create(RecyclerView.ViewHolder container) {
                return new RecentQuickAppVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.danmakuScore, RuntimeLayoutIds.danmakuScore, DanmakuScoreVH.class.getName(), "DanmakuScoreVH", new TotalViewHolderProvider.Factory<DanmakuScoreVH>() {
            @Override
            public DanmakuScoreVH create(RecyclerView.ViewHolder container) {
                return new DanmakuScoreVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.playNowAnim, RuntimeLayoutIds.playNowAnim, PlayNowAnimVH.class.getName(), "PlayNowAnimVH", new TotalViewHolderProvider.Factory<PlayNowAnimVH>() {
            @Override
            public PlayNowAnimVH create(RecyclerView.ViewHolder container) {
                return new PlayNowAnimVH(container);
            }
        });
        // The display name string is what getTypeName returns for this key. An unregistered key
        // yields an unknown_ name instead.
        addEntry(entries, RuntimeLayoutIds.textTitle, RuntimeLayoutIds.textTitle, TextTitleVH.class.getName(), "TextTitleVH", new TotalViewHolderProvider.Factory<TextTitleVH>() {
            @Override
            public TextTitleVH create(RecyclerView.ViewHolder container) {
                return new TextTitleVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.singleUserGameRank, RuntimeLayoutIds.singleUserGameRank, SingleUserGameRankVH.class.getName(), "SingleUserGameRankVH", new TotalViewHolderProvider.Factory<SingleUserGameRankVH>() {
            @Override
            public SingleUserGameRankVH create(RecyclerView.ViewHolder container) {
                return new SingleUserGameRankVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkTopPicksForYouArtificial, RuntimeLayoutIds.cpkTopPicksForYouArtificial, CpkTopPicksForYouArtificialVH.class.getName(), "CpkTopPicksForYouArtificialVH", new TotalViewHolderProvider.Factory<CpkTopPicksForYouArtificialVH>() {
            @Override
            public CpkTopPicksForYouArtificialVH create(RecyclerView.ViewHolder container) {
                return new CpkTopPicksForYouArtificialVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.gameCenterSingleItem, RuntimeLayoutIds.gameCenterSingleItem, GameCenterSingleItemVH.class.getName(), "GameCenterSingleItemVH", new TotalViewHolderProvider.Factory<GameCenterSingleItemVH>() {
            @Override
            public GameCenterSingleItemVH create(RecyclerView.ViewHolder container) {
                return new GameCenterSingleItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.recentPlayedCpkGamesHorizontal, RuntimeLayoutIds.recentPlayedCpkGamesHorizontal, RecentPlayedCpkGamesHorizontalVH.class.getName(), "RecentPlayedCpkGamesHorizontalVH", new TotalViewHolderProvider.Factory<RecentPlayedCpkGamesHorizontalVH>() {
            @Override
            public RecentPlayedCpkGamesHorizontalVH create(RecyclerView.ViewHolder container) {
                return new RecentPlayedCpkGamesHorizontalVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.playNowGame, RuntimeLayoutIds.playNowGame, PlayNowGameVH.class.getName(), "PlayNowGameVH", new TotalViewHolderProvider.Factory<PlayNowGameVH>() {
            @Override
            public PlayNowGameVH create(RecyclerView.ViewHolder container) {
                return new PlayNowGameVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.h5TopPicksForYou, RuntimeLayoutIds.h5TopPicksForYou, H5TopPicksForYouVH.class.getName(), "H5TopPicksForYouVH", new TotalViewHolderProvider.Factory<H5TopPicksForYouVH>() {
            @Override
            public H5TopPicksForYouVH create(RecyclerView.ViewHolder container) {
                return new H5TopPicksForYouVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkTrending, RuntimeLayoutIds.cpkTrending, CpkTrendingVH.class.getName(), "CpkTrendingVH", new TotalViewHolderProvider.Factory<CpkTrendingVH>() {
            @Override
            public CpkTrendingVH create(RecyclerView.ViewHolder container) {
                return new CpkTrendingVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.gameRecommendItem, RuntimeLayoutIds.gameRecommendItem, GameRecommendItemVH.class.getName(), "GameRecommendItemVH", new TotalViewHolderProvider.Factory<GameRecommendItemVH>() {
            @Override
            public GameRecommendItemVH create(RecyclerView.ViewHolder container) {
                return new GameRecommendItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.danmakuRanking, RuntimeLayoutIds.danmakuRanking, DanmakuRankingVH.class.getName(), "DanmakuRankingVH", new TotalViewHolderProvider.Factory<DanmakuRankingVH>() {
            @Override
            public DanmakuRankingVH create(RecyclerView.ViewHolder container) {
                return new DanmakuRankingVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.h5GameTab, RuntimeLayoutIds.h5GameTab, H5GameTabVH.class.getName(), "H5GameTabVH", new TotalViewHolderProvider.Factory<H5GameTabVH>() {
            @Override
            public H5GameTabVH create(RecyclerView.ViewHolder container) {
                return new H5GameTabVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.editorPicksItem, RuntimeLayoutIds.editorPicksItem, EditorPicksItemVH.class.getName(), "EditorPicksItemVH", new TotalViewHolderProvider.Factory<EditorPicksItemVH>() {
            @Override
            public EditorPicksItemVH create(RecyclerView.ViewHolder container) {
                return new EditorPicksItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkRecentFidgetSpinner, RuntimeLayoutIds.cpkRecentFidgetSpinner, CpkRecentFidgetSpinnerVH.class.getName(), "CpkRecentFidgetSpinnerVH", new TotalViewHolderProvider.Factory<CpkRecentFidgetSpinnerVH>() {
            @Override
            public CpkRecentFidgetSpinnerVH create(RecyclerView.ViewHolder container) {
                return new CpkRecentFidgetSpinnerVH(container);
            }
        });
        // The literal keeps the underscore of C_BattleItemVH, so getTypeName reports the same text
        // as the class's simple name.
        addEntry(entries, RuntimeLayoutIds.bBattleItem, RuntimeLayoutIds.bBattleItem, C_BattleItemVH.class.getName(), "C_BattleItemVH", new TotalViewHolderProvider.Factory<C_BattleItemVH>() {
            @Override
            public C_BattleItemVH create(RecyclerView.ViewHolder container) {
                return new C_BattleItemVH(container);
            }
        });
        addEntry(entries, RuntimeLayoutIds.cpkRankBoard, RuntimeLayoutIds.cpkRankBoard, CpkRankBoardVH.class.getName(), "CpkRankBoardVH", new TotalViewHolderProvider.Factory<CpkRankBoardVH>() {
            @Override
            public CpkRankBoardVH create(RecyclerView.ViewHolder container) {
                return new CpkRankBoardVH(container);
            }
        });
        // The order of the addEntry calls has no effect on the outcome. The batch map sorts by
        // key, and registerEntries walks it in that key order.
        addEntry(entries, RuntimeLayoutIds.gameRankItem, RuntimeLayoutIds.gameRankItem, GameRankItemVH.class.getName(), "GameRankItemVH", new TotalViewHolderProvider.Factory<GameRankItemVH>() {
            @Override
            public GameRankItemVH create(RecyclerView.ViewHolder container) {
                return new GameRankItemVH(container);
            }
        });
        // The whole batch is handed over in one call, so the registry takes its write lock once.
        // Running registerAll a second time replaces the entries for these keys in the registry's
        // map. It adds nothing to typeIds, because every entry's two ids match.
        ViewHolderTypeRegister.registerEntries(entries);
    }

    /**
     * Builds an Entry from the five arguments and stores it in list under type, replacing any
     * entry already held under that key. It then returns the new entry.
     */
    private static TotalViewHolderProvider.Entry addEntry(SparseArray<TotalViewHolderProvider.Entry> list, int type, int resolveType, String className, String vh, TotalViewHolderProvider.Factory<? extends IVH<?>> factory) {

        final TotalViewHolderProvider.Entry entry = new TotalViewHolderProvider.Entry(type, resolveType, className, vh, factory);
        // The entry is keyed by type, not by resolveType. The registry later uses this key from
        // keyAt and compares it against the entry's own typeId and resolvedTypeId.
        list.put(type, entry);
        return entry;
    }

}
