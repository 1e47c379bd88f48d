/*
 * Loads the home screen's hot game list one page at a time and publishes it as a wrapped topic.
 * loadPage sends a request with the current offset and a page size of 6; on success a background
 * task advances the offset, builds list items, pads short pages with preset games up to six
 * entries and caches the games. A volatile loading flag allows one request at a time: a call made
 * while one is pending posts null, and a failed or empty response posts -1 with no data.
 */
package net.calnevio.store.repo.impl;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import api.HotGameApi;

import dao.GameTableDao;
import app.config.DaoProvider;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import list.ListItem;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.HotGameResponse;
import net.calnevio.store.bean.TopicDataWrap;
import net.calnevio.store.config.FirebaseConfigSyncer;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.HomeGame;
import net.calnevio.store.runtime.web.InternalWebGame.InternalWebGameApi;
import net.calnevio.store.runtime.work.OfflineGameUtils;
import net.calnevio.store.thread.ThreadUtils;

import retrofit2.Call;

public class HotGameRepo {

    /**
     * Sent as pageNum but grown by the page size, so it counts games rather than pages.
     */
    private int pageOffset = 0;

    /**
     * Volatile so a value written on a background thread is seen by the thread that next calls
     * loadPage.
     */
    private volatile boolean loading = false;

    private void saveToCache(HotGameResponse newData) {
        GameTableDao dao = DaoProvider.getDaos().getGameTableDao();
        dao.updateGamesIfChanged(Game.gameToGameTable(newData.list));
    }

    private void requestPage(MutableLiveData<Pair<Integer, DataWrapper<TopicDataWrap>>> liveData
            , final Integer type) {
        if (loading) {
            // A busy request posts null instead of a status pair, so observers must handle a null
            // value.
            liveData.postValue(null);
            return;
        }
        loading = true;
        PageParams params = createPageParams();
        AhaRequestBody body = new AhaRequestBody()
                .pageNum(params.pageNum)
                .pageSize(params.pageSize);
        if (FirebaseConfigSyncer.isHomeApiAppendInstalledGameIds()) {
            // Only when remote config enables it are the recently played game ids added to the
            // body.
            body.put("cacheIds", OfflineGameUtils.getRecentGameIds());
        }

        HttpClientFactory.getInstance()
                .getApi(HotGameApi.class)
                .fetch(body)
                .enqueue(new ResultCallback<HotGameResponse>() {

                    @Override
                    public void handleResult(Call<BaseResponse2<HotGameResponse>> call, BaseResponse2<HotGameResponse> resultSource) {
                        if (BaseResponse2.isSuccess(resultSource) && resultSource != null) {
                            HotGameResponse data = resultSource.getData();
                            if (data != null) {
                                ThreadUtils.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        advancePage();
                                        // Cleared once the offset has advanced and before binding,
                                        // so the next page request reads the new offset.
                                        loading = false;
                                        bindResponse(liveData, data, type);
                                        saveToCache(data);
                                    }
                                });
                                return;
                            }
                        }
                        loading = false;
                        liveData.postValue(new Pair<>(-1, null));
                    }
                });
    }

    private void bindResponse(MutableLiveData<Pair<Integer, DataWrapper<TopicDataWrap>>> liveData
            , HotGameResponse data, Integer type) {
        TopicDataWrap wrapData = new TopicDataWrap();
        DataWrapper<TopicDataWrap> parentWrapData = RequestFactory.create(wrapData
                , (int) type
                , null);

        wrapData.type = 115;
        List<ListItem<?>> dataList = new ArrayList<>();
        // Counts only non-null games, so item indexes start at 1 with no gaps.
        int index = 0;
        wrapData.total = data.total;
        wrapData.wrapDatas = dataList;
        for (HomeGame g : data.list) {
            if (g == null) {
                continue;
            }
            g.dataFromSource = 0;
            index += 1;
            DataWrapper<Game> wrapSubData = parentWrapData.wrap(g, index, null);
            ListItem<?> listItem = new ListItem<>(R.layout.vh_home_hot_games_item, wrapSubData);
            dataList.add(listItem);
        }

        // Pads pages shorter than six, e.g. four server games get two preset games at indexes 5
        // and 6; dataFromSource marks server entries 0 and preset ones 2.
        if (index < 6) {
            for (Game internalGame : InternalWebGameApi.getPresetGames(6 - index)) {
                Game g = HomeGame.gameToHomeGame(internalGame);
                g.dataFromSource = 2;

                index += 1;
                DataWrapper<Game> wrapSubData = parentWrapData.wrap(g, index, null);
                ListItem<?> listItem = new ListItem<>(R.layout.vh_home_hot_games_item, wrapSubData);
                dataList.add(listItem);
            }
        }
        liveData.postValue(new Pair<>(1, parentWrapData));
    }


    public PageParams createPageParams() {
        return new PageParams(pageOffset, 6);
    }


    public void advancePage() {
        // Resets to 0 before adding 6 so the offset cannot overflow int, e.g. 2147483047 becomes
        // 6.
        if (pageOffset >= 2147483047) {
            pageOffset = 0;
        }
        pageOffset += 6;
    }

    public void loadPage(MutableLiveData<Pair<Integer, DataWrapper<TopicDataWrap>>> liveData
            , final Integer type) {
        requestPage(liveData, type);
    }

    public static class PageParams {
        public final int pageNum;
        public final int pageSize;

        public PageParams(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
