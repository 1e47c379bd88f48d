/*
 * Declares a Retrofit endpoint that POSTs an email login request body and returns the login result
 * wrapped in the common response type.
 */
package app.account;

import net.calnevio.store.bean.LoginResult;
import net.calnevio.store.login.bean.RequestEmailLoginBody;

import app.net.result.BaseResponse2;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface EmailLoginApi {

    /**
     * 用户邮箱登陆
     */
    @POST("/app/user/email/login")
    Call<BaseResponse2<LoginResult>> emailLogin(@Body RequestEmailLoginBody body);
}
