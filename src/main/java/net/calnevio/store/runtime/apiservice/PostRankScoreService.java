package net.calnevio.store.runtime.apiservice;

import androidx.annotation.Keep;

import net.calnevio.store.runtime.bean.UserScorePostResponse;

/**
 * This service sends one user's score for one game.
 */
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

    @o.q.o_2("ahaGames/userGameScorePost")
    o.b_2<app.base.core.network.BaseResponse<UserScorePostResponse>> postUserScore(@o.q.a_2 GameScore gameScore);
}
