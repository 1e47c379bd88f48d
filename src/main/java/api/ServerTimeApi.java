package api;

import dh.f_2;

import app.net.result.BaseResponse2;
import retrofit2.Call;

public interface ServerTimeApi {
    /**
     * Returns the server's current time as a Long inside BaseResponse2.
     */
    @f_2("community/api/server/current-time")
    Call<BaseResponse2<Long>> fetchServerTime();
}
