package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.HomeDataResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The home screen's sections (banner, continue playing, hot games, for you); the body carries the
 * hot-game page, the daily-recommend card types and the cached game ids.
 */
public interface AhaApi {
    @POST("ahaGames/home/topics")
    Call<BaseResponse2<HomeDataResponse>> getHomeData(@Body AhaRequestBody body);
}
