/*
 * One bullet comment entry with rank, title, user details, score, country and subtitle.
 */
package net.calnevio.store.runtime.bean;

public class DanmakuBean {
    public int rank; //排名
    public String title; //标题
    public int titleType; //标题类型
    public String userId; //用户id
    public String nickname; //用户昵称
    public String avatar; //头像
    public long score; //分数
    public String country; //国家
    public String subtitle; //副标题

    /**
     * Quotes every string field except userId, which is printed without quotes.
     */
    @Override
    public String toString() {
        return "DanmakuBean{" +
                "rank=" + rank +
                ", title='" + title + '\'' +
                ", titleType=" + titleType +
                ", userId=" + userId +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", score=" + score +
                ", country='" + country + '\'' +
                ", subtitle='" + subtitle + '\'' +
                '}';
    }


}
