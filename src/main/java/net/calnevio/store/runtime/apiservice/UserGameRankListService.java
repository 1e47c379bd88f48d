/*
 * Retrofit definition that requests one page of game ranks from ahaGames/gameRank. JsonBody
 * carries the page number, the page size and the game ids to rank.
 */
package net.calnevio.store.runtime.apiservice;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.runtime.bean.UserGameRankBean;

public interface UserGameRankListService {

    @Keep
    class JsonBody {
        public final int pageNum;
        public final int pageSize;
        /**
         * This is an array, so one request can ask for the ranks of several games at once.
         */
        public final int[] gameId;

        public JsonBody(int pageNum, int pageSize, int[] gameId) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.gameId = gameId;
        }
    }

    @retrofit2.http.POST("ahaGames/gameRank")
    retrofit2.Call<app.net.result.BaseResponse2<List<UserGameRankBean>>> getGameRank(@retrofit2.http.Body JsonBody body);
}
