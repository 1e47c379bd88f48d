package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.HotGameResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * One page of the home's hot games: pageNum is the offset of the first game.
 */
public interface HotGameApi {
    @POST("ahaGames/home/hot-games")
    Call<BaseResponse2<HotGameResponse>> fetch(@Body AhaRequestBody body);
}
