package app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.result.BaseResponse2;

import net.calnevio.store.bean.CardListResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;

/**
 * The top charts (TopChartsActivity): one page of games, best first; pageNum is the offset of the first.
 */
public interface ChartsApi {
    @POST("ahaGames/charts")
    Call<BaseResponse2<CardListResponse>> charts(@Body AhaRequestBody body);
}
