package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.PhoneTopUpResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Tops up an airtime prize to a phone number and answers its state (body {id, phone, timestamp,
 * sign}).
 */
public interface ITopUpStatusApi {
    @POST("ahaGames/turntable/top-up")
    Call<BaseResponse2<PhoneTopUpResponse>> queryTopUpStatus(@Body AhaRequestBody body);
}
