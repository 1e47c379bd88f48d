/*
 * Declares a Retrofit GET call for the user's charge records, wrapped in BaseResponse2.
 */
package app.login;

import retrofit2.http.GET;

import net.calnevio.store.bean.RechargeHistoryResponse;

import app.net.result.BaseResponse2;

import retrofit2.Call;

public interface ChargeRecordApi {
    @GET("app/user/charge/record")
    Call<BaseResponse2<RechargeHistoryResponse>> getChargeRecords();
}
