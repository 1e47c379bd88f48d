/*
 * A post with author, group, display flags and the current user added to PostBaseInfo's fields.
 * Follow-button code reaches it through IFollowButtonInfo, where the follow state and show
 * strategy can be changed.
 */
package net.calnevio.store.moments.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Objects;

import net.calnevio.store.ahacomponent.bean.MomentsImageResponse;
import net.calnevio.store.login.table.UserInfo;

@Keep
public class PostInfo extends PostBaseInfo implements IFollowButtonInfo {
    public int userId;
    public int gender;
    public String username;
    public String userAvatar;

    // Group相关信息
    public MomentsGroup group;

    // type=4 置顶; type=2 精彩帖子需要增加展示样式区分
    public int type;
    // 我的点赞和收藏，帖子有效性字段 0：有效 其他：无效
    public int tabType;

    // 当前登录用户信息
    public UserInfo curUserInfo;

    // 是否展示关注按钮
    public boolean isShowFollow = true;

    // 是否关注
    public boolean isFollow;
    // 关注按钮展示策略：关注、取消关注等
    public int followShowStrategy;

    // 主页信息: 只有个人主页和动态流需要显示
    private HomePageInfo homePageInfo;

    //card背景,基于hashcode取色 ff+rgb
    public Integer lineColor;

    /**
     * Left out of equals and hashCode.
     */
    public MomentsImageResponse coverImage;

    /**
     * Requires PostBaseInfo.equals to hold first, then compares thirteen more fields, all except
     * coverImage. Because homePageInfo is built lazily, two posts with the same data compare
     * unequal when only one has had getHomePageInfo called.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PostInfo postInfo = (PostInfo) o;
        return userId == postInfo.userId
                && gender == postInfo.gender
                && isFollow == postInfo.isFollow
                && tabType == postInfo.tabType
                && type == postInfo.type
                && isShowFollow == postInfo.isShowFollow
                && followShowStrategy == postInfo.followShowStrategy
                && Objects.equals(username, postInfo.username)
                && Objects.equals(userAvatar, postInfo.userAvatar)
                && Objects.equals(curUserInfo, postInfo.curUserInfo)
                && Objects.equals(homePageInfo, postInfo.homePageInfo)
                && Objects.equals(group, postInfo.group)
                && Objects.equals(lineColor, postInfo.lineColor);
    }

    /**
     * Combines super.hashCode with the same thirteen fields, so the hash can change once
     * getHomePageInfo fills homePageInfo.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), userId, gender, username, userAvatar, isFollow, tabType, curUserInfo, type, isShowFollow, followShowStrategy, homePageInfo, group, lineColor);
    }

    /**
     * IFollowButtonInfo接口实现相关
     */

    @Override
    public String getAvatarUrl() {
        return userAvatar;
    }

    /**
     * Built on first call from userId, gender, username and userAvatar and then cached; later
     * changes to those fields are not carried over.
     */
    public HomePageInfo getHomePageInfo() {
        if (homePageInfo == null) {
            homePageInfo = new HomePageInfo();
            homePageInfo.pageType = this.userId;
            homePageInfo.pageId = this.gender;
            homePageInfo.pageTitle = this.username;
            homePageInfo.pageUrl = this.userAvatar;
        }
        return homePageInfo;
    }

    @Override
    public String getNickName() {
        return username;
    }

    @Override
    public String getUserId() {
        // Decimal string of the int id: 305 gives "305", and an unset id gives "0".
        return userId + "";
    }

    @Override
    public boolean isFollow() {
        return isFollow;
    }

    /**
     * True only when a current user is set and its userId string equals this post's id as text;
     * for example, 305 matches "305" but not "0305".
     */
    public boolean isMe() {
        return this.curUserInfo != null && TextUtils.equals(userId + "", this.curUserInfo.userId);
    }

    @Override
    public boolean isCancelFollow() {
        return false;
    }

    @Override
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public int getShowStrategy() {
        // Returns the value setShowStrategy last stored, or 0 if it was never set.
        return followShowStrategy;
    }

    @Override
    public void setShowStrategy(int showStrategy) {
        followShowStrategy = showStrategy;
    }
}
