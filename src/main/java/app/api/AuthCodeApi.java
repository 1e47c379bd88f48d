/*
 * Retrofit declaration of one POST call that requests an authorization code.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;
import net.calnevio.store.ahacomponent.jsonbean.BaseResponse2;
import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

public interface AuthCodeApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @POST("/app/user/authorize/auth-code")
    Call<BaseResponse2> fetchAuthCode(@Body RequestFormat body);
}
