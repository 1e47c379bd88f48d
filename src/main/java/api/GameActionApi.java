package api;

import java.util.Map;

import app.net.result.BaseResponse2;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The user's vote on a game changed: {gameId, type} (1 like, 2 like taken back, 3 dislike, 4 dislike taken back, 5 dislike → like, 6 like → dislike). */
public interface GameActionApi {
    @POST("ahaGames/game/action")
    Call<BaseResponse2<Object>> report(@Body Map<String, Integer> params);
}
