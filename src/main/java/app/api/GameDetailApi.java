/*
 * Retrofit declarations for two GET calls to the same game detail endpoint. One call's result is
 * typed as Game and the other's as GameDetail.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.bean.GameDetail;

public interface GameDetailApi {
    /**
     * The caller supplies the X-Forc header and every query parameter through the map. An empty
     * map sends no parameters, and a null map makes Retrofit reject the call.
     */
    @GET("ahaGames/detail/game")
    Call<BaseResponse2<Game>> getGameDetail(
            @Header("X-Forc") String xForc,
            @QueryMap Map<String, String> data
    );

    /** One game's full detail (GameDetail: Game plus detail fields) by its id. */
    @GET("ahaGames/detail/game")
    Call<BaseResponse2<GameDetail>> get(@Query("gameId") String gameId);
}
