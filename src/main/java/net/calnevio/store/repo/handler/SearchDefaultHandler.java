/*
 * Builds the default search screen from two optional sections: recommended games (tgp) and hot
 * keywords (hotWord). request fetches both with a fixed dcv=1 query. convert turns each present
 * section into one container row whose child rows are kept in that section's wrapDatas.
 * saveToCache stores the keywords in the hot keyword cache, and stores the games in the game table
 * plus an ordered "Search"/"Recommend" group. loadCache reads these back into a response stamped
 * with the older section's timestamp, which isCacheValid accepts for five minutes.
 */
package net.calnevio.store.repo.handler;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.SearchDefaultApi;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.datamanager.bean.DbGame;
import net.calnevio.store.ahacomponent.bean.DecorListData;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.datamanager.table.CommonDataTable;
import net.calnevio.store.bean.HotKeyword;
import net.calnevio.store.bean.HotWordsResponse;
import net.calnevio.store.bean.SearchDefaultRecommend;
import net.calnevio.store.bean.SearchDefaultResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;

import app.cache2.CacheDatabase;
import app.cache2.HotKeywordCache;
import app.config.DaoProvider;
import app.context.AppContext;
import app.net.result.BaseResponse2;
import list.ListItem;
import result.ResponseAdapter;
import retrofit2.Call;

public class SearchDefaultHandler extends ResponseAdapter<SearchDefaultResponse> {

    /**
     * A section counts only when it is non-null and holds at least one entry; getRawCount, convert
     * and saveToCache all gate on these two checks.
     */
    private boolean hasHotWords(SearchDefaultResponse data) {
        return data.hotWord != null
                && data.hotWord.list != null
                && data.hotWord.list.size() > 0;
    }

    private boolean hasRecommendGames(SearchDefaultResponse data) {
        return data.tgp != null
                && data.tgp.list != null
                && data.tgp.list.size() > 0;
    }

    @Override
    public RepoResponse<SearchDefaultResponse> loadCache(RequestParams params) {
        CacheDatabase cacheDatabase = DaoProvider.getDaos();
        HotKeywordCache hotKeyworkCahce = cacheDatabase.getCategoryDao();
        DecorListData hotwords = hotKeyworkCahce.getHotKeywordData();
        // Recommended games are looked up by the "Search"/"Recommend" group, the same key
        // saveToCache rewrites.
        List<DbGame> games = cacheDatabase.getGameTableDao().getDbGames("Search", "Recommend");
        // Either section alone is enough to rebuild a response; null is returned only when both
        // are missing.
        boolean dbHasData = (hotwords != null && !hotwords.data.isEmpty())
                || (games != null && !games.isEmpty());
        if (dbHasData) {
            SearchDefaultResponse data = new SearchDefaultResponse();
            // Starting at Long.MAX_VALUE lets the first timestamp found replace it; keywords
            // stamped 1000 and games stamped 2000 give 1000, the older one.
            long minDataTimestamp = Long.MAX_VALUE;
            if (hotwords != null && hotwords.data.size() > 0) {
                List hotKeywords = hotwords.data;
                data.hotWord = new HotWordsResponse();
                data.hotWord.list = hotKeywords;
                minDataTimestamp = Math.min(minDataTimestamp, hotwords.minDataTimestamp);
            }
            if (games != null && games.size() > 0) {
                data.tgp = new SearchDefaultRecommend();
                // The callbacks build each Game empty, let dbGameToGameList fill it, then tag it
                // with dataFromSource = 1; beforeHandle does nothing.
                data.tgp.list = Game.dbGameToGameList(games, new Game.ConvertFactory<DbGame, Game>() {
                    @Override
                    public void beforeHandle(DbGame dbGame) {

                    }

                    @Override
                    public void afterHandle(DbGame dbGame, Game game) {
                        game.dataFromSource = 1;
                    }

                    @Override
                    public Game create(DbGame dbGame) {
                        return new Game();
                    }
                });
                // The games' age comes from the stored update time of the recommend group; a null
                // time leaves the keyword timestamp as the only input.
                Long updateTime = hotKeyworkCahce.queryUpdateTime("Search", "Recommend");
                if (updateTime != null) {
                    minDataTimestamp = Math.min(minDataTimestamp, updateTime);
                }
            }
            // It stays at MAX_VALUE only when no timestamp was found, for example games with no
            // stored update time and no keywords; 0 then makes isCacheValid reject the entry,
            // since now minus 0 exceeds 300000.
            if (minDataTimestamp == Long.MAX_VALUE) {
                minDataTimestamp = 0L;
            }
            return new RepoResponse<SearchDefaultResponse>(data, minDataTimestamp);
        }
        return null;
    }

    @Override
    public Call<BaseResponse2<SearchDefaultResponse>> request(RequestParams params) {
        Map<String, String> query = new HashMap<>();
        query.put("dcv", "1");
        return HttpClientFactory.createService(SearchDefaultApi.class).getSearchDefault(query);
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    /**
     * 300000 ms is five minutes: an entry stamped 240000 ms ago passes, and one stamped 300000 ms
     * or more ago fails.
     */
    @Override
    public boolean isCacheValid(RepoResponse<SearchDefaultResponse> cache) {
        // 缓存 5 分钟内有效
        return System.currentTimeMillis() - cache.timestamp < 300000L;
    }

    @Override
    public int getRawCount(SearchDefaultResponse data) {
        // Counts sections, not entries: 8 games and 20 keywords give 2, one for each container row
        // convert produces.
        int totalItemCount = 0;
        if (hasRecommendGames(data)) totalItemCount++;
        if (hasHotWords(data)) totalItemCount++;
        return totalItemCount;
    }

    @Override
    public List<ListItem<?>> convert(RequestParams params, SearchDefaultResponse data) {
        List<ListItem<?>> listItems = new ArrayList<>();
        if (hasRecommendGames(data)) {
            // The title is written onto the response object itself and reloaded from resources on
            // every convert.
            data.tgp.title = AppContext.getResources2().getString(R.string.search_top_games_picks);
            List<Game> gameList = data.tgp.list;
            // Section index 1 is reserved for games and 2 for keywords, so the keyword wrapper
            // keeps index 2 even when there are no games.
            DataWrapper wrapper = RequestFactory.create(data.tgp, 1, null);
            int index = 1;
            // Clearing first keeps a repeated convert on the same response from doubling the child
            // rows.
            data.tgp.wrapDatas.clear();
            for (Game game : gameList) {
                // Skipping a null does not use up an index, so games [a, null, b] get indices 1
                // and 2.
                if (game == null) continue;
                DataWrapper gameWrapper = wrapper.wrap(game, index++, null);
                data.tgp.wrapDatas.add(new ListItem(R.layout.vh_game_icon, gameWrapper));
            }
            listItems.add(new ListItem(R.layout.vh_search_recommend, wrapper));
        }
        if (hasHotWords(data)) {
            DataWrapper wrapper = RequestFactory.create(data.hotWord, 2, null);
            List<HotKeyword> hls = data.hotWord.list;
            data.hotWord.wrapDatas.clear();
            // Keywords are not null-checked; each one gets index i + 1.
            for (int i = 0; i < hls.size(); i++) {
                DataWrapper hotWordWrapper = wrapper.wrap(hls.get(i), i + 1, null);
                data.hotWord.wrapDatas.add(new ListItem(R.layout.vh_search_hot_word_item, hotWordWrapper));
            }
            listItems.add(new ListItem(R.layout.vh_search_hot_words, wrapper));
        }
        return listItems;
    }

    @Override
    public void saveToCache(RequestParams params, SearchDefaultResponse data) {
        CacheDatabase cacheDatabase = DaoProvider.getDaos();
        HotKeywordCache hotKeyworkCahce = cacheDatabase.getCategoryDao();
        if (hasHotWords(data)) {
            // The old keyword group is deleted before the save, so keywords missing from this
            // response do not linger.
            hotKeyworkCahce.deleteGroup("Search", "HotKeyword");
            hotKeyworkCahce.saveHotKeywords(data.hotWord.list);
        }
        if (hasRecommendGames(data)) {
            List<Game> gameList = data.tgp.list;
            GameTableDao dao = cacheDatabase.getGameTableDao();
            dao.updateGamesIfChanged(Game.gameToGameTable(gameList));
            dao.upsertExpansions(Game.gameToExtensionTable(gameList));
            // The ordering group is replaced as a whole: deleted first, then rewritten with one
            // row per non-null game id.
            hotKeyworkCahce.deleteGroup("Search", "Recommend");
            ArrayList<CommonDataTable> list = new ArrayList<>();
            // All rows share one timestamp, which loadCache later reads back through
            // queryUpdateTime.
            final long updateTime = System.currentTimeMillis();
            for (int i = 0; i < gameList.size(); i++) {
                Game game = gameList.get(i);
                if (game == null) continue;
                CommonDataTable item = new CommonDataTable("Search", "Recommend", String.valueOf(game.id));
                // sequence is the raw list index, so skipped nulls leave gaps: [a, null, b] stores
                // sequences 0 and 2.
                item.sequence = i;
                item.updateTime = updateTime;
                list.add(item);
            }
            hotKeyworkCahce.saveTables(list);
        }
    }

}
