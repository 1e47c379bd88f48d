/*
 * Declares two Retrofit GETs of the same profile path: one adds the X-ClientId header from its
 * argument, the other sends none.
 */
package app.api2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

import net.calnevio.store.ahacomponent.ResponseEnvelope;
import net.calnevio.store.login.bean.UserInfoResponse;

public interface UserInfoApi {
    @GET("app/user/v2/profile")
    Call<ResponseEnvelope<UserInfoResponse>> getProfileByClientId(@Header("X-ClientId") String token);

    @GET("app/user/v2/profile")
    Call<ResponseEnvelope<UserInfoResponse>> getProfile();
}
