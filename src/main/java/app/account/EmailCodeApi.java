/*
 * Declares a Retrofit POST call that sends an email request body and returns a generic response
 * wrapper.
 */
package app.account;

import app.net.result.BaseResponse2;
import net.calnevio.store.login.bean.RequestEmailBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EmailCodeApi {

    @POST("/app/user/send/email-code")
    Call<BaseResponse2<Object>> sendEmailCode(@Body RequestEmailBody request);
}
