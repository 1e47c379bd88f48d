package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.lanrolix.bean.LanroLixResponse;
import net.calnevio.store.lanrolix.bean.PCRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The points-centre page: sign-in state, tasks, exchange mall and configs.
 */
public interface LanroLixApi {
    @POST("sunbird/points/page")
    Call<BaseResponse2<LanroLixResponse>> getLanroLix(@Body PCRequestBody body);
}
