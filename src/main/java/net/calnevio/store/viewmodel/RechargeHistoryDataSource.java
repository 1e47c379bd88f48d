/*
 * Supplies the paged recharge-history list to the repo framework. request builds an encrypted page
 * query, getRawCount reports how many records came back, and convert turns each record into a list
 * row. Nothing is cached: isCacheValid always returns false, saveToCache does nothing and
 * getFallbackData returns null, so each page is read from the network.
 */
package net.calnevio.store.viewmodel;

import java.util.ArrayList;
import java.util.List;

import app.api3.RechargeApi;
import net.calnevio.store.R;
import net.calnevio.store.ahacomponent.DataWrapper;
import net.calnevio.store.ahacomponent.RequestFactory;
import net.calnevio.store.ahacomponent.bean.GcmEncryptResult;
import net.calnevio.store.ahacomponent.util.GcmEncryptor;
import net.calnevio.store.bean.RechargeHistoryBean;
import net.calnevio.store.bean.RechargeHistoryResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.bean.RequestParams;
import net.calnevio.store.modecomponent.repo.RepoResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.widget.TrafficManager;
import app.net.result.BaseResponse2;
import list.ListItem;
import result.ResponseAdapter;
import retrofit2.Call;

public class RechargeHistoryDataSource extends ResponseAdapter<RechargeHistoryResponse> {
    @Override
    public Call<BaseResponse2<RechargeHistoryResponse>> request(RequestParams params) {
        AhaRequestBody body = new AhaRequestBody();
        // The page number assumes 20 rows per page, matching the view model's page size:
        // startPosition 0 gives page 1, 20 gives page 2 and 45 gives page 3.
        int page = params.startPosition / 20 + 1;
        body.put("pageNum", String.valueOf(page));
        body.put("pageSize", String.valueOf(params.requestCount));
        // The plain body is encrypted, and only the resulting requestFormat is sent.
        GcmEncryptResult result = GcmEncryptor.encrypt(body);
        RechargeApi api = HttpClientFactory.create(RechargeApi.class);
        return api.queryRechargeRecord(result.requestFormat);
    }

    @Override
    public int getRawCount(RechargeHistoryResponse result) {
        List<RechargeHistoryBean> list = result.list;
        // A missing list counts as zero records.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean isCacheValid(RepoResponse<RechargeHistoryResponse> response) {
        return false;
    }

    @Override
    public void saveToCache(RequestParams params, RechargeHistoryResponse response) {
    }

    @Override
    public List<ListItem<?>> convert(RequestParams params, RechargeHistoryResponse result) {
        ArrayList<ListItem<?>> items = new ArrayList<>();
        // Only on the first page is the record at index 0 handed to TrafficManager.
        if (params.startPosition == 0 && result.list != null && !result.list.isEmpty()) {
            TrafficManager.getInstance().checkResponse(result.list.get(0));
        }
        if (result.list != null && !result.list.isEmpty()) {
            for (int position = 0; position < result.list.size(); position++) {
                // Each row carries its position within this page, not within the whole list.
                DataWrapper wrapper = RequestFactory.create(result.list.get(position), position, null);
                int itemResId = R.layout.item_recharge_history;
                items.add(new ListItem<>(itemResId, wrapper));
            }

        } else if (params.startPosition == 0) {
            DataWrapper wrapper = RequestFactory.create(null, 1, null);
            int itemResId = R.layout.vh_no_data_recharge_history;
            items.add(new ListItem<>(itemResId, wrapper));
        }

        return items;
    }

    @Override
    public RepoResponse<RechargeHistoryResponse> getFallbackData(RequestParams params) {
        return null;
    }
}
