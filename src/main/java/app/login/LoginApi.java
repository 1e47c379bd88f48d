/*
 * Declares the Retrofit login POST; callers pass per-call headers and a string map that the
 * configured converter serializes as the body.
 */
package app.login;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import java.util.Map;

import net.calnevio.store.sunbird.login.bean.Login;

import app.net.result.BaseResponse2;

import retrofit2.Call;

public interface LoginApi {
    @POST("app/user/sunnbird-login")
    Call<BaseResponse2<Login>>  postLogin(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, String> params
    );

}
