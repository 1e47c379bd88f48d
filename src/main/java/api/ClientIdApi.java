package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Hands the push client id of the signed-in user to the server (body {clientId}).
 */
public interface ClientIdApi {
    @POST("ahaGames/user/client-id")
    Call<BaseResponse2<Object>> postClientId(@Body Map<String, String> body);
}
