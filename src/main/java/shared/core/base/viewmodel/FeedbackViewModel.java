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
        return send(content, email, "feedback");
    }

    /** Sends the text and contact through the feedback endpoint under the given source; each call gives its own result. */
    public static LiveData<Resource<Object>> send(String content, String contact, String source) {
        final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
        RatingFeedbackBody body = new RatingFeedbackBody(0, content, contact == null ? "" : contact, "", source);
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
