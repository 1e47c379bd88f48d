package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import net.calnevio.store.lanrolix.bean.PointsDetailResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * One page of the user's points history; the filter holds pageNum and pageSize as text.
 */
public interface PointsDetailApi {
    @POST("sunbird/points/detail")
    Call<BaseResponse2<PointsDetailResponse>> getPointsDetail(@Body Map<String, String> filter);
}
