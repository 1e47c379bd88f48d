package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.AdInfoResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The store's own splash ad (SplashAdManager's self channel): the ad to show now, data null when
 * there is none, and the report of one show.
 */
public interface SplashAdApi {
    @GET("ahaGames/ad/splash")
    Call<BaseResponse2<AdInfoResponse>> getSplashAd();

    @POST("ahaGames/ad/splash/impression")
    Call<BaseResponse2<Object>> reportImpression(@Query("adInfoId") long adInfoId);
}
