package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Delivery details of a physical prize-wheel prize (body {id, consignee, phone, address}).
 */
public interface ISubmitAddressApi {
    @POST("ahaGames/turntable/address")
    Call<BaseResponse2<Object>> submitAddress(@Body AhaRequestBody body);
}
