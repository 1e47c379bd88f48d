package net.calnevio.store.runtime.apiservice;

import app.net.result.BaseResponse2;
import net.calnevio.store.runtime.bean.AhaRequestBody;
import net.calnevio.store.runtime.bean.BattlePlayersInfo;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The players now online for the battle game cards: {num} → the icons of up to num of them, how
 * many there are, and the version of that list.
 */
public interface BattlePlayersService {
    @POST("ahaGames/battle/players")
    Call<BaseResponse2<BattlePlayersInfo>> getPlayers(@Body AhaRequestBody body);
}
