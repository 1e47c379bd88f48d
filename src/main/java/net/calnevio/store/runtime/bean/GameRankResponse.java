/*
 * One leaderboard row: rank, title and title type, the user's id, nickname and avatar, score and
 * country.
 */
package net.calnevio.store.runtime.bean;

/**
 * titleType starts at 1 when nothing overwrites it.
 */
public class GameRankResponse {
    /**
     * 排行
     */
    public int rank;
    /**
     * 标题
     */
    public String title;
    /**
     * 标题 类型
     */
    public int titleType = 1;

    /**
     * userId
     */
    public int userId;

    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 分数
     */
    public int score;

    public String country;

    @Override
    public String toString() {
        // Prints every field except country, and puts quotes around the string fields.
        return "GameRankResponse{" +
                "rank=" + rank +
                ", title='" + title + '\'' +
                ", titleType=" + titleType +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", score=" + score +
                '}';
    }
}
