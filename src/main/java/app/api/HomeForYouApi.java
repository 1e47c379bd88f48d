package app.api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.HomeForYouResponse;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The home "for you" feed after the home sections: pageNum is the offset of the first game.
 */
public interface HomeForYouApi {
    @POST("app/game/h5-lobby/for-you/games")
    Call<BaseResponse2<HomeForYouResponse>> requestForYou(@Body AhaRequestBody body);
}
