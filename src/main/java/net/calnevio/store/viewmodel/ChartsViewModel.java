/*
 * Supplies the charts list through one repository. createRepo puts Charts into an AhaRepo with
 * pages of 20 and a first load of 20, and Charts turns each server page into rank rows. Charts
 * never reports a cache as valid, saves nothing, and has no fallback data.
 */
package net.calnevio.store.viewmodel;

import java.util.ArrayList;
import java.util.List;

import app.api.ChartsApi;
import app.net.result.BaseResponse2;
import list.ListItem;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.repo.AhaRepo;
import net.calnevio.store.bean.CardListResponse;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.modecomponent.repo.Repo;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.modecomponent.repo.RepoSettings;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import result.ResponseAdapter;
import retrofit2.Call;

/**
 * The top charts of ChartsFragment: the server's charts paged, each game a rank row (vh_rank_item)
 * numbered from 1; the attach params name the rank (a CpkRankExtraTable key; none = the default).
 */
public class ChartsViewModel extends base.SingleRepoViewModel {

    @Override
    public Repo<?, ?, ListItem<?>> createRepo() {
        // One Charts object serves both as the settings' data source and as its handler.
        Charts charts = new Charts();
        return new AhaRepo<>(new RepoSettings.Builder<>(charts)
                .setHandler(charts)
                .setPageSize(20)
                .setInitialLoadSize(20)
                .setCacheEnabled(false)
                .build());
    }

    static class Charts extends ResponseAdapter<CardListResponse> {
        @Override
        public Call<BaseResponse2<CardListResponse>> request(RequestParams params) {
            // startPosition is sent as pageNum, requestCount as pageSize, and params.params, the
            // rank key, as rankKey.
            return HttpClientFactory.createService(ChartsApi.class)
                    .charts(new AhaRequestBody().pageNum(params.startPosition).pageSize(params.requestCount)
                            .put("rankKey", params.params));
        }

        @Override
        public boolean isCacheValid(RepoResponse<CardListResponse> response) {
            return false;
        }

        @Override
        public void saveToCache(RequestParams params, CardListResponse response) {
        }

        @Override
        public int getRawCount(CardListResponse response) {
            // A null list counts as 0 items; convert returns an empty list in the same case.
            return response.list == null ? 0 : response.list.size();
        }

        @Override
        public List<ListItem<?>> convert(RequestParams params, CardListResponse response) {
            List<ListItem<?>> items = new ArrayList<>();
            if (response.list == null) {
                return items;
            }
            for (int i = 0; i < response.list.size(); i++) {
                Game game = response.list.get(i);
                // Ranks continue across pages. For example, startPosition 20 and i 0 give position
                // 21. The Game object itself is changed.
                game.position = params.startPosition + i + 1;
                // The rank also goes to RequestFactory.create as its second argument; every row
                // uses vh_rank_item.
                items.add(new ListItem<>(R.layout.vh_rank_item, RequestFactory.create(game, game.position, null)));
            }
            return items;
        }

        @Override
        public RepoResponse<CardListResponse> getFallbackData(RequestParams params) {
            // No fallback data: null.
            return null;
        }
    }
}
