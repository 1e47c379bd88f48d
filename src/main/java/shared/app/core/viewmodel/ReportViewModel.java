package shared.app.core.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api2.FeedbackApi;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.bean.RatingFeedbackBody;
import retrofit2.Call;
import shared.core.base.model.Resource;

/**
 * Sends a report on a game (its id, the report text and a contact) through the app's feedback
 * endpoint, with source "game:<id>"; each call gives its own result.
 */
public class ReportViewModel extends ViewModel {

    public LiveData<Resource<Object>> submit(int appId, String content, String contact) {
        final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        RatingFeedbackBody body = new RatingFeedbackBody(0, content, contact == null ? "" : contact, "", "game:" + appId);
        HttpClientFactory.create(FeedbackApi.class).submitOldFeedback(body)
                .enqueue(new ResultCallback<Object>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> response) {
                        result.postValue(BaseResponse2.isSuccess(response)
                                ? Resource.success(response.getData())
                                : Resource.error(response == null ? null : response.getCode()));
                    }
                });
        return result;
    }
}
