/*
 * Contract for items that drive a follow button: a show strategy taken from the three constants,
 * the follow state, and the user's nickname, avatar URL and string id.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public interface IFollowButtonInfo {

    //始终显示
    int STRATEGY_ALWAYS_SHOW = 1;
    //始终隐藏
    int STRATEGY_ALWAYS_HIDE = 2;
    //已经关注后，隐藏
    int STRATEGY_HIDE_WHEN_FOLLOWED = 3;

    void setShowStrategy(int strategy);

    int getShowStrategy();

    void setIsFollow(boolean followUser);

    String getNickName();

    String getAvatarUrl();

    String getUserId();

    boolean isFollow();

    boolean isCancelFollow();

}
