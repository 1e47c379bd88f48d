/*
 * Declares one Retrofit POST that sends a RatingFeedbackBody and returns BaseResponse2 with an
 * untyped Object payload.
 */
package app.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.result.BaseResponse2;

import net.calnevio.store.login.bean.RatingFeedbackBody;

/**
 * 反馈相关接口（旧版反馈）。
 */
public interface FeedbackApi {
    @POST("ahaGames/watertube/oldFeedback")
    Call<BaseResponse2<Object>> submitOldFeedback(@Body RatingFeedbackBody body);
}
