/*
 * A post as received, with images as MomentsImageResponse, the author's fields, counts, group,
 * games, challenge ranks and cover image. PostDetailResponse extends it with comments, and
 * PostListResponse holds a list of it.
 */
package net.calnevio.store.moments.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.ahacomponent.bean.MomentsImageResponse;
import net.calnevio.store.datamanager.bean.ChallengeRankBean;

@Keep
public class PostResponse {
    public int gender;
    public String postId;
    public String username;
    public String userAvatar;
    public int userId;
    public ArrayList<MomentsImageResponse> contentImg;
    public String content;
    public boolean isPraise;
    public int commentsNum;
    public int likesNum;
    public long createAt;

    public MomentsGroup group;
    public int postType;
    public ArrayList<GameResponse> gameList;
    public int challengeStatus;

    public ChallengeRankBean myRank;
    public List<ChallengeRankBean> rankList;
    public MomentsImageResponse coverImage;
    public boolean isFollow;

    public String contentId;
}
