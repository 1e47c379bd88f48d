/*
 * Request body for reporting a game result. Gson maps three of the fields to snake_case keys
 * through SerializedName, and result keeps its own name.
 */
package net.calnevio.store.runtime.bean;

import com.google.gson.annotations.SerializedName;

public class GameResultReportBody {

    @SerializedName("post_id")
    public String postId;

    @SerializedName("game_id")
    public int gameId;

    /**
     * 结果类型
     */
    @SerializedName("result_type")
    public int resultType;
    /**
     * 成绩
     */
    public String result;
}
