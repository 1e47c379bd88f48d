/*
 * Supplies the home data-free list. request posts a paged body (pageSize from requestCount,
 * pageNum from startPosition, plus type 111) through HomeApi. convert turns each returned game
 * into a data-free item row and puts an offline tips row at the top of the first page. saveToCache
 * writes the games into the game table, while loadCache builds nothing and isCacheValid rejects
 * every entry.
 */
package net.calnevio.store.repo.handler;

import dao.GameTableDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.HomeApi;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.HomeDataFreeResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;

import app.config.DaoProvider;
import app.net.result.BaseResponse2;
import list.ListItem;
import result.ResponseAdapter;
import retrofit2.Call;

/**
 * 首页 data-free 模块，请求 {@code type=111} 的首页数据。
 */
public class HomeDataFreeHandler2 extends ResponseAdapter<HomeDataFreeResponse> {

    @Override
    public boolean isCacheValid(RepoResponse<HomeDataFreeResponse> cached) {
        // Rejects every cached entry whatever its timestamp.
        return false;
    }

    @Override
    public Call<BaseResponse2<HomeDataFreeResponse>> request(RequestParams params) {
        // pageNum receives startPosition unchanged rather than a page index derived from
        // requestCount, so a first request with startPosition 0 sends pageNum 0.
        return HttpClientFactory.createService(HomeApi.class)
                .getHomeData(
                        new AhaRequestBody()
                                .pageSize(params.requestCount)
                                .pageNum(params.startPosition)
                                .put("type", 111)
                );
    }

    @Override
    public RepoResponse<HomeDataFreeResponse> loadCache(RequestParams params) {
        // No snapshot is rebuilt here, even though saveToCache writes the games to the game table.
        return null;
    }

    @Override
    public int getRawCount(HomeDataFreeResponse data) {
        // Counts games only, not the tips row convert adds: a first page of 5 games reports 5
        // while convert returns 6 rows.
        return data.list == null ? 0 : data.list.size();
    }


    @Override
    public List<ListItem<?>> convert(RequestParams params, HomeDataFreeResponse data) {
        // This returns before the tips row is added, so an empty first page yields no rows at all.
        if (data.list == null || data.list.isEmpty()) return Collections.emptyList();
        List<ListItem<?>> listItems = new ArrayList<>();
        // One parent wrapper around a placeholder object; the tips row and every game are wrapped
        // beneath it.
        DataWrapper wrapper = RequestFactory.create(new Object(), null, null);
        if (params.startPosition == 0) {
            // 第一页顶部显示离线提示
            DataWrapper tips = wrapper.wrap(new Object(), 1, null);
            listItems.add(new ListItem(R.layout.layout_offline_tips, tips));
        }
        int size = data.list.size();
        for (int i = 0; i < size; i++) {
            // Indices are 1-based, so the third game (i = 2) is wrapped with index 3.
            DataWrapper itemWrapper = wrapper.wrap(data.list.get(i), i + 1, null);
            listItems.add(new ListItem(R.layout.vh_data_free_item, itemWrapper));
        }
        return listItems;
    }

    @Override
    public void saveToCache(RequestParams params, HomeDataFreeResponse data) {
        // A null or empty list leaves the DAO untouched.
        if (data.list != null && !data.list.isEmpty()) {
            GameTableDao gameDao = DaoProvider.getDaos().getGameTableDao();
            // Game rows and their extension rows are derived from the same list and written
            // through two separate DAO calls.
            gameDao.updateGamesIfChanged(Game.gameToGameTable(data.list));
            gameDao.upsertExpansions(Game.gameToExtensionTable(data.list));
        }
    }
}
