package api;

import java.util.List;

import app.net.result.BaseResponse2;
import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Today's new games; the body's gameIds are the ones fetched last time.
 */
public interface DailyNewGamesApi {
    @POST("ahaGames/daily-new-games")
    Call<BaseResponse2<List<Game>>> fetchDailyNewGames(@Body AhaRequestBody body);
}
