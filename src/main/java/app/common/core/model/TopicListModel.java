package app.common.core.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.TopicGamesApi;
import app.net.result.BaseResponse2;
import base.adapter.list.core.item.ItemData;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.list.BaseListModel;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.thread.ThreadUtils;
import retrofit2.Response;

/** The games of the topic named by the argument "topicId" (ahaGames/topic/games, first 20), a game row each. */
public class TopicListModel extends BaseListModel {
    @Override
    protected void onLoad(final Bundle arguments) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<ItemData<?>> rows = new ArrayList<>();
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("topicId", arguments.getInt("topicId"));
                    body.put("pageNum", 1);
                    body.put("pageSize", 20);
                    Response<BaseResponse2<TopicGamesApi.Page>> response = HttpClientFactory.create(TopicGamesApi.class).getGames(body).execute();
                    BaseResponse2<TopicGamesApi.Page> result = response.body();
                    if (result != null) {
                        result.setHttpCode(response.code());
                    }
                    if (BaseResponse2.isSuccess(result) && result.getData() != null && result.getData().list != null) {
                        for (Game game : result.getData().list) {
                            rows.add(new ItemData<>(R.layout.vh_recommend_game, game));
                        }
                    }
                } catch (Exception ignored) {
                    // no answer: no rows
                }
                items.postValue(rows);
            }
        });
    }
}
