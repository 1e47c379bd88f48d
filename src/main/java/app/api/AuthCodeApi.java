package app.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import net.calnevio.store.ahacomponent.PagedCallApi;
import net.calnevio.store.ahacomponent.jsonbean.AuthCodeResponse;
import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

/**
 * The leading "/" makes Retrofit resolve this from the host root, dropping any base URL path.
 */
public interface AuthCodeApi {

    @POST("/app/user/authorize/auth-code")
    PagedCallApi<AuthCodeResponse> fetchAuthCode(@Body RequestFormat body);
}
