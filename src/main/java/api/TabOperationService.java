package api;

import java.util.List;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.TabOperationInfo;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TabOperationService {
    /**
     * The operation tabs of the bottom bar that are live now (image, deep link, time window).
     */
    @POST("ahaGames/tab/operation")
    Call<BaseResponse2<List<TabOperationInfo>>> fetchTabOperations(@Body AhaRequestBody body);
}
