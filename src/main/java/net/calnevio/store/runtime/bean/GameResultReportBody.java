package net.calnevio.store.runtime.bean;

import e.b.e.y.c_2;

public class GameResultReportBody {

    @c_2("post_id")
    public String postId;

    /**
     * Primitive int, so an unset game id reads as 0.
     */
    @c_2("game_id")
    public int gameId;

    /**
     * 结果类型
     */
    @c_2("result_type")
    public int resultType;
    /**
     * 成绩
     */
    public String result;
}
