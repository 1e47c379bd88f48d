/*
 * Retrofit declaration of one parameterless GET call that returns a list of recently played games.
 */
package app.api;

import retrofit2.Call;
import retrofit2.http.GET;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.bean.Game;
import net.calnevio.store.ahacomponent.bean.ListResponse;

public interface RecentGamesApi {
    @GET("app/game/h5-lobby/for-you/recently-play-games")
    Call<BaseResponse2<ListResponse<Game>>> get();
}
