/*
 * Declares a Retrofit service with one call, login, which posts a RequestFormat as the JSON body
 * to the login path and returns the encrypted response envelope.
 */
package com.transsion.gamecore.api;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

public interface AccountSyncService {
    @POST("/game-sdk/api/login")
    Call<EncryptResponseFormat> login(@Body RequestFormat requestFormat);
}
