/*
 * Retrofit service with three POST endpoints under /app/user. Each takes a RequestFormat body and
 * returns a Call whose result comes wrapped in BaseResponse2: operator-code lookup, a data
 * recharge request, and a query of recharge records.
 */
package app.api3;

import retrofit2.http.Body;
import retrofit2.http.POST;

import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;
import net.calnevio.store.bean.NetworkProviderResponse;
import net.calnevio.store.bean.RechargeHistoryResponse;

import app.net.result.BaseResponse2;

import retrofit2.Call;

public interface RechargeApi {

    @POST("/app/user/query-operator-code")
    Call<BaseResponse2<NetworkProviderResponse>> queryOperatorCode(@Body RequestFormat requestFormat);

    @POST("/app/user/free-data-recharge")
    Call<BaseResponse2<Object>> freeDataRecharge(@Body RequestFormat requestFormat);

    @POST("/app/user/free-data-recharge-record")
    Call<BaseResponse2<RechargeHistoryResponse>> queryRechargeRecord(@Body RequestFormat requestFormat);
}
