/*
 * Declares two Retrofit calls: a POST that submits profile changes, and a GET that returns a
 * generated nickname string.
 */
package app.account;

import app.net.result.BaseResponse2;
import net.calnevio.store.login.bean.RequestModifyUserBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {

    @POST("/app/user/v2/modify/profile")
    Call<BaseResponse2<Object>> modifyProfile(@Body RequestModifyUserBody request);

    @GET("/app/user/random-nickname")
    Call<BaseResponse2<String>> fetchRandomNickname();
}
