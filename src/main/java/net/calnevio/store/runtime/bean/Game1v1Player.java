/*
 * Holds one player's state within a 1v1 game room: identity, score, rank, confirmation state,
 * timing and the result of the round.
 */
package net.calnevio.store.runtime.bean;

public class Game1v1Player {

    /**
     * The USER_TYPE_* constants are the values stored in isRobot.
     */
    public static final int USER_TYPE_PLAYER = 0;

    public static final int USER_TYPE_ROBOT = 1;
    /**
     * 一局结果胜
     */
    public static final int RESULT_TYPE_WIN = 1;
    /**
     * 一局结果负
     */
    public static final int RESULT_TYPE_LOSS = 2;
    /**
     * 平局
     */
    public static final int RESULT_TYPE_TIE = 3;
    /**
     * 玩家用户编号
     */
    public int userId;

    /**
     * 玩家房间编号
     */
    public int roomId;

    /**
     * 玩家用户昵称
     */
    public String name;

    /**
     * 玩家头像地址
     */
    public String avatar;

    /**
     * 玩家当前排名
     */
    public int rank;

    /**
     * 玩家当前分数
     */
    public int score;
    /**
     * 是否为机器人 0:玩家 1:机器人
     */
    public int isRobot;
    /**
     * 房间里用户状态
     */
    public int state;
    /**
     * 对手信息获知结果
     */
    public int accept;
    /**
     * 当前对局开始选择结果
     */
    public int confirmState;

    /**
     * 当前对局开始选择结果时间
     */
    public long confirmTime;

    /**
     * 玩家对局开始时间
     */
    public long lastRequestTime;

    public long lastClientTime;

    /**
     * 当前语音token
     */
    public String voiceToken;

    /**
     * 一局结果 1:胜 2:负 3:平局
     */
    public int result;

}
