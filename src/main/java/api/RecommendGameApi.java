package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.RecommendGameResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The games the recommendation page offers, by the page's style ({pageStyle}). */
public interface RecommendGameApi {
    @POST("ahaGames/recommend/games")
    Call<BaseResponse2<RecommendGameResponse>> getRecommendGames(@Body Map<String, Object> body);
}
