/*
 * Posts one report body built from the id, type, reason and text, and turns the server's answer
 * into a Resource on a fresh LiveData.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.ReportBody;

import retrofit2.Call;

import shared.core.base.model.Resource;

/** Sends a report on a post, comment or user; each submission has its own result stream. */
public class ReportViewModel extends ViewModel {

    public LiveData<Resource<Object>> submit(String id, int type, String reason, String content) {
        // A new stream per call, so two submissions never see each other's result.
        final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        HttpClientFactory.create(MomentsApi.class).report(new ReportBody(id, type, reason, content))
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                        if (BaseResponse2.isSuccess(response)) {
                            result.setValue(Resource.success(response.getData()));
                        } else {
                            // A failed answer carries its code; with no response at all, the error
                            // code is null.
                            result.setValue(Resource.<Object>error(response == null ? null : response.getCode()));
                        }
                    }
                });
        // Returned before the request ends; it holds no value until the callback sets one.
        return result;
    }
}
