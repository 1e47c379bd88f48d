/*
 * Retrofit POST call that sends any body object and receives the A/B test configuration wrapped in
 * BaseResponse2.
 */
package api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import net.calnevio.store.ahacomponent.bean.ABResponse;

import app.net.result.BaseResponse2;
import retrofit2.Call;

public interface AbTestApi {
    @POST("bff/abtest.config")
    Call<BaseResponse2<ABResponse>> fetchAbTest(@Body Object body);
}
