/*
 * Declares one Retrofit POST that sends a RequestFormat body to the auto-login endpoint and
 * returns AutoLoginResponse.
 */
package app.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import net.calnevio.store.ahacomponent.jsonbean.AutoLoginResponse;
import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;

public interface AutoLoginApi {
    @POST("ahaGames/auto/login")
    Call<AutoLoginResponse> autoLogin(@Body RequestFormat request);
}
