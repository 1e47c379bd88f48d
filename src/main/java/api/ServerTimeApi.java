/*
 * Retrofit GET call that fetches the server's current time as a Long wrapped in BaseResponse2.
 */
package api;

import retrofit2.http.GET;

import app.net.result.BaseResponse2;
import retrofit2.Call;

public interface ServerTimeApi {
    @GET("community/api/server/current-time")
    Call<BaseResponse2<Long>> fetchServerTime();
}
