package app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

import app.net.result.BaseResponse2;

import net.calnevio.store.bean.CardListResponse;
import net.calnevio.store.datamanager.table.CpkRankExtraTable;
import net.calnevio.store.runtime.bean.AhaRequestBody;

/**
 * The top charts (TopChartsActivity, CpkRankListTabActivity): one page of games of the rank rankKey,
 * best first; pageNum is the offset of the first. The ranks: GET ahaGames/charts/ranks.
 */
public interface ChartsApi {
    @POST("ahaGames/charts")
    Call<BaseResponse2<CardListResponse>> charts(@Body AhaRequestBody body);

    @GET("ahaGames/charts/ranks")
    Call<BaseResponse2<List<CpkRankExtraTable>>> ranks();
}
