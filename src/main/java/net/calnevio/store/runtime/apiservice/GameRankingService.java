/*
 * Retrofit interface that POSTs the game id and paging values to the ranking endpoint and returns
 * the rank list together with the user's own rank.
 */
package net.calnevio.store.runtime.apiservice;

import androidx.annotation.Keep;

import net.calnevio.store.runtime.bean.GameRankWithUserRankResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GameRankingService {

    /**
     * 榜单首屏-"我的排名"获取排行榜列表数据
     */
    @POST("ahaGames/gameUserRank")
    Call<app.net.result.BaseResponse2<GameRankWithUserRankResponse>> fetchGameRank(@Body GameRankBody body);

    /**
     * Keeps the class and its field names through code shrinking, so the request body keeps its
     * field names.
     */
    @Keep
    class GameRankBody {
        public int gameId;
        public int pageSize;
        public int pageNum;

        /**
         * pageNum comes before pageSize here, the reverse of the field order.
         */
        public GameRankBody(int gameId, int pageNum, int pageSize) {
            this.gameId = gameId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
