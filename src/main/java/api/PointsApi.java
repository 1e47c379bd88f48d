package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.jsonbean.RequestFormat;
import net.calnevio.store.lanrolix.bean.PCMultiTaskCompleteResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Points center requests; the bodies are the encrypted request format.
 */
public interface PointsApi {
    @POST("ahaGames/points/sign/claim")
    Call<BaseResponse2<Object>> claimSignReward(@Body RequestFormat body);

    @POST("ahaGames/points/task/claim")
    Call<BaseResponse2<PCMultiTaskCompleteResponse>> claimTaskReward(@Body RequestFormat body);

    @POST("ahaGames/points/task/submit")
    Call<BaseResponse2<PCMultiTaskCompleteResponse>> submitTasks(@Body RequestFormat body);

    /** Sign-ins made offline, sent again in a batch. */
    @POST("ahaGames/points/sign/submit")
    Call<BaseResponse2<Object>> submitSigns(@Body RequestFormat body);
}
