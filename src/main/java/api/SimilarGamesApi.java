package api;

import app.net.result.BaseResponse2;
import net.calnevio.store.bean.DownloadClickResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The games like one game (sharing its tags) and the game's tags, asked when its download is clicked. */
public interface SimilarGamesApi {
    @GET("ahaGames/download-click/similar")
    Call<BaseResponse2<DownloadClickResponse>> getSimilar(@Query("gameId") int gameId);
}
