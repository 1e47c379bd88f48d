/*
 * Retrofit declaration of one GET call that fetches user-agent data.
 */
package app.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.runtime.bean.UserAgentResponse;

public interface UserAgentApi {

    /**
     * When version is null, Retrofit leaves the v query parameter out of the request.
     */
    @GET("app/watertube/ua")
    PagedCallApi<BaseResponse2<UserAgentResponse>> getUserAgent(@Query("v") Long version);

}
