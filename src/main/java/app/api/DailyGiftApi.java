package app.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.bean.ListResponse;
import net.calnevio.store.bean.DailyGiftRecordResponse;
import net.calnevio.store.bean.DailyGiftResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;

/**
 * Daily gifts (DailyGiftActivity): today's and tomorrow's gift packages, and the codes the user
 * picked up, by day (pageNum = the offset of the first code, pageSize codes).
 */
public interface DailyGiftApi {
    @POST("ahaGames/daily-gift")
    Call<BaseResponse2<DailyGiftResponse>> gifts(@Body AhaRequestBody body);

    @POST("ahaGames/daily-gift/records")
    Call<BaseResponse2<ListResponse<DailyGiftRecordResponse>>> records(@Body AhaRequestBody body);
}
