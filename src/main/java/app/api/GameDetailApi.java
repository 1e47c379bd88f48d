package app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

import java.util.Map;

import app.net.result.BaseResponse2;

import net.calnevio.store.ahacomponent.bean.Game;

public interface GameDetailApi {
    /**
     * Retrofit omits the header when xForc is null, and throws for null map keys or values.
     */
    @GET("ahaGames/detail/game")
    Call<BaseResponse2<Game>> getGameDetail(
            @Header("X-Forc") String xForc,
            @QueryMap Map<String, String> data
    );

}
