/*
 * Gives each layout resource an int constant under a camelCase name, so other code can name a
 * layout through this class rather than through R. The class holds no logic: every member is a
 * static field that copies its R.layout id once, when the class is loaded.
 */
package net.calnevio.store.runtime;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class RuntimeLayoutIds {

    /**
     * Private and empty, because the class only carries constants and is never meant to be
     * instantiated.
     */
    private RuntimeLayoutIds() {
    }

    /**
     * Each field holds the id of the R.layout entry whose snake_case name matches it, e.g.
     * pvp_games_horizontal becomes pvpGamesHorizontal. Removing or renaming a layout resource
     * therefore fails the build at this line rather than at run time.
     */
    public static final int pvpGamesHorizontal = R.layout.pvp_games_horizontal;
    public static final int cpkTopPicksForYou = R.layout.cpk_top_picks_for_you;
    public static final int cpkTabHorizontal = R.layout.cpk_tab_horizontal;
    public static final int recentHistory = R.layout.recent_history;
    public static final int cpkTop3 = R.layout.cpk_top3;
    public static final int miniLobbyGamesHead = R.layout.mini_lobby_games_head;
    public static final int cpkNewGamesHorizontal = R.layout.cpk_new_games_horizontal;
    public static final int miniLobbyGamesSingle = R.layout.mini_lobby_games_single;
    /**
     * pvpGameRankingItem and pvpGamesItem (26) are separate layout files with separate ids, even
     * though their names share the pvp prefix.
     */
    public static final int pvpGameRankingItem = R.layout.pvp_game_ranking_item;
    public static final int editorPicksHorizontal = R.layout.editor_picks_horizontal;
    public static final int quickGameTab = R.layout.quick_game_tab;
    public static final int cpkTrendingOutline = R.layout.cpk_trending_outline;
    public static final int pvpGamesItem = R.layout.pvp_games_item;
    public static final int cpkShortcutBanner = R.layout.cpk_shortcut_banner;
    public static final int gameCenterItem = R.layout.game_center_item;
    public static final int miniLobbyGamesOutline = R.layout.mini_lobby_games_outline;
    public static final int cpkRankListHorizontal = R.layout.cpk_rank_list_horizontal;
    public static final int recommendCpkGamesHorizontal = R.layout.recommend_cpk_games_horizontal;
    public static final int cpkRankSingleBoardItem = R.layout.cpk_rank_single_board_item;
    public static final int cpkRankListSingleBoard = R.layout.cpk_rank_list_single_board;
    /**
     * h5TopPicksForYouItem and h5TopPicksForYou (44) point to two distinct resources, so each name
     * must be used for its own layout.
     */
    public static final int h5TopPicksForYouItem = R.layout.h5_top_picks_for_you_item;
    public static final int recentQuickApp = R.layout.recent_quick_app;
    public static final int danmakuScore = R.layout.danmaku_score;
    public static final int playNowAnim = R.layout.play_now_anim;
    public static final int textTitle = R.layout.text_title;
    public static final int singleUserGameRank = R.layout.single_user_game_rank;
    /**
     * The _artificial resource keeps its own id, distinct from cpkTopPicksForYou (15).
     */
    public static final int cpkTopPicksForYouArtificial = R.layout.cpk_top_picks_for_you_artificial;
    public static final int gameCenterSingleItem = R.layout.game_center_single_item;
    public static final int recentPlayedCpkGamesHorizontal = R.layout.recent_played_cpk_games_horizontal;
    public static final int playNowGame = R.layout.play_now_game;
    public static final int h5TopPicksForYou = R.layout.h5_top_picks_for_you;
    public static final int cpkTrending = R.layout.cpk_trending;
    public static final int gameRecommendItem = R.layout.game_recommend_item;
    public static final int danmakuRanking = R.layout.danmaku_ranking;
    public static final int h5GameTab = R.layout.h5_game_tab;
    public static final int editorPicksItem = R.layout.editor_picks_item;
    public static final int cpkRecentFidgetSpinner = R.layout.cpk_recent_fidget_spinner;
    /**
     * The name keeps the resource's single-letter prefix as it stands: b_battle_item becomes
     * bBattleItem.
     */
    public static final int bBattleItem = R.layout.b_battle_item;
    public static final int cpkRankBoard = R.layout.cpk_rank_board;
    public static final int gameRankItem = R.layout.game_rank_item;
}
