/*
 * Describes one fan user and adapts it to IFollowButtonInfo, so follow-button code can read
 * avatar, name, id and follow state; the follow flag is the only state that code can change here.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

@Keep
public class MomentsFansResponse implements IFollowButtonInfo {
    public int userId;
    public String username;
    public String userAvatar;
    public boolean isFollow;

    private HomePageInfo homePageInfo;

    @Override
    public String getAvatarUrl() {
        return userAvatar;
    }

    /**
     * Built once on first call from userId, username and userAvatar and then cached, so later
     * edits to those fields are not reflected.
     */
    public HomePageInfo getHomePageInfo() {
        if (homePageInfo == null) {
            homePageInfo = new HomePageInfo();
            homePageInfo.pageType = this.userId;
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
        return this.userId + "";
    }

    @Override
    public boolean isFollow() {
        return isFollow;
    }

    @Override
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public int getShowStrategy() {
        return 1;
    }

    @Override
    public void setShowStrategy(int showStrategy) {

    }

    @Override
    public boolean isCancelFollow() {
        return true;
    }
}
