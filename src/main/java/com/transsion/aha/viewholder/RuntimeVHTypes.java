/*
 * Gives each runtime layout id a second name for callers that deal in view holder types. Each
 * constant is the matching RuntimeLayoutIds value, which is the same value RuntimeVHProvider uses
 * as the registry key. Passing one of these to ViewHolderTypeRegister therefore finds the entry
 * registered for that layout.
 */
package com.transsion.aha.viewholder;

import net.calnevio.store.runtime.RuntimeLayoutIds;

/**
 * Fields in an interface are implicitly public, static and final, so they can be read without
 * implementing the interface.
 */
public interface RuntimeVHTypes {
    /**
     * A type constant matches its registry key only because both read the same RuntimeLayoutIds
     * field. Changing one side alone would make lookups miss and createViewHolder throw.
     */
    int PVPGamesHorizontalType = RuntimeLayoutIds.pvpGamesHorizontal;
    int CpkTopPicksForYouType = RuntimeLayoutIds.cpkTopPicksForYou;
    int CpkTabHorizontalType = RuntimeLayoutIds.cpkTabHorizontal;
    int RecentHistoryType = RuntimeLayoutIds.recentHistory;
    int CpkTop3Type = RuntimeLayoutIds.cpkTop3;
    int miniLobbyGamesHeadType = RuntimeLayoutIds.miniLobbyGamesHead;
    int CpkNewGamesHorizontalType = RuntimeLayoutIds.cpkNewGamesHorizontal;
    int miniLobbyGamesSingleType = RuntimeLayoutIds.miniLobbyGamesSingle;
    int pvpGameRankingItemType = RuntimeLayoutIds.pvpGameRankingItem;
    int editorPicksHorizontalType = RuntimeLayoutIds.editorPicksHorizontal;
    int QuickGameTabType = RuntimeLayoutIds.quickGameTab;
    int CpkTrendingOutlineType = RuntimeLayoutIds.cpkTrendingOutline;
    int pvpGamesItemType = RuntimeLayoutIds.pvpGamesItem;
    int CpkShortcutBannerType = RuntimeLayoutIds.cpkShortcutBanner;
    int GameCenterItemType = RuntimeLayoutIds.gameCenterItem;
    int miniLobbyGamesOutlineType = RuntimeLayoutIds.miniLobbyGamesOutline;
    int CpkRankListHorizontalType = RuntimeLayoutIds.cpkRankListHorizontal;
    int RecommendCpkGamesHorizontalType = RuntimeLayoutIds.recommendCpkGamesHorizontal;
    int CpkRankSingleBoardItemType = RuntimeLayoutIds.cpkRankSingleBoardItem;
    int CpkRankListSingleBoardType = RuntimeLayoutIds.cpkRankListSingleBoard;
    int H5TopPicksForYouItemType = RuntimeLayoutIds.h5TopPicksForYouItem;
    int RecentQuickAppType = RuntimeLayoutIds.recentQuickApp;
    int DanmakuScoreType = RuntimeLayoutIds.danmakuScore;
    int PlayNowAnimType = RuntimeLayoutIds.playNowAnim;
    int TextTitleType = RuntimeLayoutIds.textTitle;
    int SingleUserGameRankType = RuntimeLayoutIds.singleUserGameRank;
    int CpkTopPicksForYouArtificialType = RuntimeLayoutIds.cpkTopPicksForYouArtificial;
    int GameCenterSingleItemType = RuntimeLayoutIds.gameCenterSingleItem;
    int RecentPlayedCpkGamesHorizontalType = RuntimeLayoutIds.recentPlayedCpkGamesHorizontal;
    int PlayNowGameType = RuntimeLayoutIds.playNowGame;
    int H5TopPicksForYouType = RuntimeLayoutIds.h5TopPicksForYou;
    int CpkTrendingType = RuntimeLayoutIds.cpkTrending;
    int GameRecommendItemType = RuntimeLayoutIds.gameRecommendItem;
    int DanmakuRankingType = RuntimeLayoutIds.danmakuRanking;
    int H5GameTabType = RuntimeLayoutIds.h5GameTab;
    int EditorPicksItemType = RuntimeLayoutIds.editorPicksItem;
    int CpkRecentFidgetSpinnerType = RuntimeLayoutIds.cpkRecentFidgetSpinner;
    /**
     * B_BattleItemType holds bBattleItem, the key under which the C_BattleItemVH factory is
     * registered.
     */
    int B_BattleItemType = RuntimeLayoutIds.bBattleItem;
    int CpkRankBoardType = RuntimeLayoutIds.cpkRankBoard;
    int GameRankItemType = RuntimeLayoutIds.gameRankItem;
}
