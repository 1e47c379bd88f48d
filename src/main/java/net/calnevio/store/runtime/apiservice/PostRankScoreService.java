/*
 * Retrofit definition that posts one game score for the user to ahaGames/userGameScorePost.
 * GameScore is the request body, and @Keep stops shrinking from renaming its fields.
 */
package net.calnevio.store.runtime.apiservice;

import androidx.annotation.Keep;

import net.calnevio.store.runtime.bean.UserScorePostResponse;

public interface PostRankScoreService {

    @Keep
    class GameScore {
        public final int gameId;
        public final long score;

        public GameScore(int gameId, long score) {
            this.gameId = gameId;
            this.score = score;
        }
    }

    @retrofit2.http.POST("ahaGames/userGameScorePost")
    retrofit2.Call<app.net.result.BaseResponse2<UserScorePostResponse>> postUserScore(@retrofit2.http.Body GameScore gameScore);
}
