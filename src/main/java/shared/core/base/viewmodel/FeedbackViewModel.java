package shared.core.base.viewmodel;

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
 * Sends the feedback text and the contact email of the feedback screen.
 */
public class FeedbackViewModel extends ViewModel {

    /** Each call sends one feedback and gives its own result. */
    public LiveData<Resource<Object>> submit(String content, String email) {
        final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        RatingFeedbackBody body = new RatingFeedbackBody(0, content, email == null ? "" : email, "", "feedback");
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
