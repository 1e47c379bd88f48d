/*
 * Pages through the lucky-wheel reward list. request asks the server for one page, getRawCount
 * reports how many raw entries came back, and convert turns each non-null reward into a list item
 * bound to R.layout.layout_big_turntable_item. Each item carries an event converter that tags it
 * with the reward's id and a type label. Nothing is cached: no data is stored and no cached page
 * is ever offered.
 */
package net.calnevio.store.repo.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.DownloadEngine;

import result.ResponseHandler;

import app.event.EventBuilder;
import app.event.EventConverter;

import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.bean.BIgTurntableRewardContent;
import net.calnevio.store.bean.BigTurntableRewardResponse;
import net.calnevio.store.eventcore.Element;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;

import list.ListItem;

import app.net.result.BaseResponse2;

import retrofit2.Call;

public class BigTurntableRewardHandler extends ResponseHandler<BigTurntableRewardResponse, ListItem<?>> {

    @Override
    public Call<BaseResponse2<BigTurntableRewardResponse>> request(RequestParams msg) {
        // The paging values come straight from the request: startPosition is sent as pageNum and
        // requestCount as pageSize, so their meaning depends on how the caller fills
        // RequestParams.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(msg.startPosition));
        params.put("pageSize", String.valueOf(msg.requestCount));
        return HttpClientFactory.create(DownloadEngine.class).getRewardList(params);
    }

    @Override
    public int getRawCount(BigTurntableRewardResponse data) {
        // A response without a list counts as zero entries rather than failing.
        if (data.data == null) {
            return 0;
        }
        return data.data.size();
    }

    @Override
    public List<ListItem<?>> convert(RequestParams msg, BigTurntableRewardResponse data) {
        List<ListItem<?>> items = new ArrayList<>();
        if (data.data == null)    return items;
        // A single root wrapper holds no data of its own and is the parent of every reward item.
        // Each child gets a 1-based position from it.
        DataWrapper<Object> wrap = RequestFactory.create(new Object(), null, null);
        // Positions count only the rewards actually added, because null entries are skipped before
        // num is incremented. For example, entries [a, null, b] get positions 1 and 2.
        int num = 1;
        for (BIgTurntableRewardContent reward : data.data) {
            if (reward == null) {
                continue;
            }
            DataWrapper<BIgTurntableRewardContent> wrapComplete = wrap.createChild(reward, num, new EventConverter() {
                @Override
                public EventBuilder.ElementBuilder onConvert(EventBuilder eb, Object object) {
                    // Reward types 1, 2 and 3 map to the labels "coupon", "airtime" and
                    // "substantial". Any other type value leaves the label as an empty string.
                    String type = "";

                    if(reward.type == 3) {
                        type = "substantial";
                    }else if(reward.type == 2) {
                        type = "airtime";
                    }else if(reward.type == 1) {
                        type = "coupon";
                    }

                    return eb.putParam("act_name", "luckywheel").
                            getHeaderElement().
                            setId(String.valueOf(reward.id)).
                            setType(type);
                }
            });
            items.add(new ListItem<DataWrapper<BIgTurntableRewardContent>>(R.layout.layout_big_turntable_item, wrapComplete));
            num++;
        }
        return items;
    }

    /**
     * Nothing is stored. Together with loadCache returning null and isCacheValid returning false,
     * every load of this list goes to the network.
     */
    @Override
    public void saveToCache(RequestParams msg, BigTurntableRewardResponse data) {
    }

    @Override
    public RepoResponse<BigTurntableRewardResponse> loadCache(RequestParams msg) {
        return null;
    }

    @Override
    public boolean isCacheValid(RepoResponse<BigTurntableRewardResponse> response) {
        return false;
    }
}
