/*
 * Parses the page's score and posts it with the game id through PostRankScoreService. Each load
 * call gets a fresh LiveData, so the results of separate loads never mix. On success, the item it
 * builds holds just the game id.
 */
package net.calnevio.store.runtime.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.transsion.aha.viewholder.RuntimeVHTypes;
import com.transsion.aha.viewholder.bean.WrapData;

import app.net.result.BaseResponse2;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.runtime.apiservice.PostRankScoreService;
import net.calnevio.store.runtime.bean.UserScorePostResponse;
import net.calnevio.store.runtime.bean.JsData;
import net.calnevio.store.runtime.bean2.DanmakuItem;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A danmaku game's result sent from its page (JsData: id, score): the score is posted to the server,
 * and once it is taken the result comes back as a danmaku score item of the game; null when the score is not a number or the post failed.
 */
public class JsDataViewModel extends ViewModel {
    public LiveData<WrapData<DanmakuItem>> load(JsData data, final int gameId) {
        // Made anew per call and returned before the post completes; the reply arrives later
        // through postValue.
        final MutableLiveData<WrapData<DanmakuItem>> result = new MutableLiveData<>();
        long score;
        try {
            // Long.parseLong throws NumberFormatException, a RuntimeException, for null, empty or
            // non-numeric text such as "12.5". The catch turns that into a null result.
            score = Long.parseLong(data.score);
        } catch (RuntimeException e) {
            // setValue stores the null at once, so an observer added later still receives it;
            // LiveData requires this call on the main thread.
            result.setValue(null);
            return result;
        }
        HttpClientFactory.create(PostRankScoreService.class)
                .postUserScore(new PostRankScoreService.GameScore(gameId, score))
                .enqueue(new Callback<BaseResponse2<UserScorePostResponse>>() {
                    @Override
                    public void onResponse(Call<BaseResponse2<UserScorePostResponse>> call,
                                           Response<BaseResponse2<UserScorePostResponse>> response) {
                        BaseResponse2<UserScorePostResponse> body = response.body();
                        if (body != null) {
                            // Copies the HTTP status into the body, so BaseResponse2 holds it
                            // alongside the payload before isSuccess is checked.
                            body.setHttpCode(response.code());
                        }
                        // Three ways to reject: a non-2xx status, an empty body, or a body that
                        // BaseResponse2 counts as failed. Each gives null, the same as onFailure.
                        if (!response.isSuccessful() || body == null || !BaseResponse2.isSuccess(body)) {
                            result.postValue(null);
                            return;
                        }
                        DanmakuItem item = new DanmakuItem();
                        item.gameId = gameId;
                        result.postValue(new WrapData<>(RuntimeVHTypes.DanmakuScoreType, item));
                    }

                    @Override
                    public void onFailure(Call<BaseResponse2<UserScorePostResponse>> call, Throwable t) {
                        result.postValue(null);
                    }
                });
        return result;
    }
}
