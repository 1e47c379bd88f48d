/*
 * Caches one LiveData per group name. The first loadGroup for a name stores an empty LiveData,
 * starts the detail request and returns that LiveData at once. Later calls get the same object,
 * whether it is still pending or already filled. On success the group is set on it; on failure the
 * entry is dropped, so the next call asks again.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.GroupDetailResponse;
import net.calnevio.store.moments.bean.MomentsGroup;

import retrofit2.Call;

/** A group's details, loaded once per group name and kept while the page lives. */
public class GroupViewModel extends ViewModel {
    private final Map<String, MutableLiveData<MomentsGroup>> groups = new HashMap<>();

    public LiveData<MomentsGroup> loadGroup(String groupName) {
        MutableLiveData<MomentsGroup> group = groups.get(groupName);
        if (group != null) {
            return group;
        }
        final MutableLiveData<MomentsGroup> data = new MutableLiveData<>();
        groups.put(groupName, data);
        Map<String, Object> body = new HashMap<>();
        body.put("groupName", groupName);
        HttpClientFactory.create(MomentsApi.class).getGroupDetail(body).enqueue(new ResultCallback<GroupDetailResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<GroupDetailResponse>> call, BaseResponse2<GroupDetailResponse> result) {
                GroupDetailResponse response = BaseResponse2.isSuccess(result) ? result.getData() : null;
                if (response != null && response.detail != null) {
                    // setValue requires the main thread, so this depends on the callback arriving
                    // there.
                    data.setValue(response.detail);
                } else if (groups.get(groupName) == data) {
                    groups.remove(groupName);
                }
            }
        });
        return data;
    }
}
