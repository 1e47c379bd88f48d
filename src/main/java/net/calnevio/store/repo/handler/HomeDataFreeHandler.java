/*
 * Loads the home screen's free-game list page by page and turns each game into a list row.
 * Non-empty results are written into the game and expansion tables. loadCache always returns null,
 * so this handler never gives a cached response.
 */
package net.calnevio.store.repo.handler;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import result.ResponseAdapter;
import api.HomeApi;
import app.cache2.CacheDatabase;
import app.config.DaoProvider;
import app.net.result.BaseResponse2;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.HomeDataFreeResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.HomeGame;
import list.ListItem;

import retrofit2.Call;

public class HomeDataFreeHandler extends ResponseAdapter<HomeDataFreeResponse> {

    @Override
    public Call<BaseResponse2<HomeDataFreeResponse>> request(RequestParams request) {
        HomeApi homeApi = HttpClientFactory.createService(HomeApi.class);
        // startPosition is sent as the page number and requestCount as the page size, with fixed
        // type 113.
        AhaRequestBody body = new AhaRequestBody().pageSize(request.requestCount)
                .pageNum(request.startPosition)
                .put("type", 113);
        return homeApi.getHomeData(body);
    }

    @Override
    public int getRawCount(HomeDataFreeResponse response) {
        List<HomeGame> homeGameList = response.list;
        return homeGameList == null ? 0 : homeGameList.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams request, HomeDataFreeResponse body) {
        List<HomeGame> homeGames = body.list;
        if (homeGames == null || homeGames.isEmpty()) {
            // An empty or missing list gives an immutable empty list.
            return Collections.emptyList();
        }
        List<ListItem<?>> items = new ArrayList<>();
        Object baseBean = new Object();
        // The base wrapper has no sequence. Each row's sequence is bound below as 1 + its index,
        // so the first game gets 1.
        DataWrapper baseBeanDataWrapper = RequestFactory.create(baseBean, null, null);
        for (int position = 0; position < homeGames.size(); position++) {
            HomeGame homeGame = homeGames.get(position);
            DataWrapper dataWrapper = baseBeanDataWrapper.bind(homeGame, 1 + position, null);
            items.add(new ListItem<>(R.layout.vh_game_snacks_list_item, dataWrapper));
        }
        return items;
    }

    @Override
    public void saveToCache(RequestParams request, HomeDataFreeResponse response) {
        List<HomeGame> homeGameList = response.list;
        if (homeGameList == null || homeGameList.isEmpty()) {
            return;
        }
        CacheDatabase database = DaoProvider.getDaos();
        GameTableDao gameTableDao = database.getGameTableDao();
        // Only game and expansion rows are written; nothing is stored as a list, which matches
        // loadCache reading nothing back.
        gameTableDao.updateGamesIfChanged(Game.gameToGameTable(homeGameList));
        gameTableDao.upsertExpansions(Game.gameToExtensionTable(homeGameList));
    }

    @Override
    public boolean isCacheValid(RepoResponse<HomeDataFreeResponse> cached) {
        // Cached data is never treated as stale by this handler.
        return true;
    }

    @Override
    public RepoResponse<HomeDataFreeResponse> loadCache(RequestParams request) {
        return null;
    }

}
