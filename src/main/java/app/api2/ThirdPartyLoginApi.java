package app.api2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import net.calnevio.store.ahacomponent.ResponseEnvelope;
import net.calnevio.store.bean.LoginBody;
import net.calnevio.store.bean.LoginResult;

public interface ThirdPartyLoginApi {
    /**
     * The result is wrapped in ResponseEnvelope, unlike the BaseResponse2 used by the profile and
     * feedback calls.
     */
    @POST("ahaGames/thirdpart/login")
    Call<ResponseEnvelope<LoginResult>> thirdPartyLogin(@Body LoginBody body);
}
