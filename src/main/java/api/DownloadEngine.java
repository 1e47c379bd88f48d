package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.BigTurntableRewardResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The prize-wheel prizes the user won (query pageNum, pageSize).
 */
public interface DownloadEngine {
    @GET("ahaGames/turntable/rewards")
    Call<BaseResponse2<BigTurntableRewardResponse>> getRewardList(@QueryMap Map<String, String> params);
}
