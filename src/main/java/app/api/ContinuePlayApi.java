/*
 * Retrofit declaration of one POST call whose response wraps a ContinuePlayResponse.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.result.BaseResponse2;

import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.ContinuePlayResponse;

public interface ContinuePlayApi {
    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path.
     */
    @POST("bff/continue-playing")
    Call<BaseResponse2<ContinuePlayResponse>> continuePlaying(@Body AhaRequestBody body);
}
