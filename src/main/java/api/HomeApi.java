package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.HomeDataFreeResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {
    /**
     * One page of home data; the body's "type" picks the module.
     */
    @POST("ahaGames/home")
    Call<BaseResponse2<HomeDataFreeResponse>> getHomeData(@Body AhaRequestBody body);
}
