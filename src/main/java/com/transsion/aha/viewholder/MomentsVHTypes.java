/*
 * Exposes the 32 MomentsViewTypes constants that MomentsVHProvider registers, under shorter
 * camel-case names and in the same order; interface fields are implicitly public, static and
 * final. The prefixes are not kept consistently: gameDynamicsType and the publish* and postGame*
 * names drop MOMENTS_, while momentsTabTopType, momentsFansType, momentsForumItemType,
 * momentsMessageType, momentsTabType and momentsUnLoginType keep it. momentsForumItemType and
 * forumItemType are different keys, as are momentsTabType and momentsTabTopType.
 */
package com.transsion.aha.viewholder;

import net.calnevio.store.moments.MomentsViewTypes;

public interface MomentsVHTypes {
    int gameDynamicsType = MomentsViewTypes.MOMENTS_GAME_DYNAMICS;

    int challengeBottomType = MomentsViewTypes.CHALLENGE_BOTTOM;

    int postItemType = MomentsViewTypes.POST_ITEM;

    int homePageUserInfoType = MomentsViewTypes.HOME_PAGE_USER_INFO;

    int postGameMoreType = MomentsViewTypes.MOMENTS_POST_GAME_MORE;

    int forumRecentItemType = MomentsViewTypes.FORUM_RECENT_ITEM;

    int momentsTabTopType = MomentsViewTypes.MOMENTS_TAB_TOP;

    int momentsFansType = MomentsViewTypes.MOMENTS_FANS;

    int groupPostItemType = MomentsViewTypes.GROUP_POST_ITEM;

    int postCommentType = MomentsViewTypes.POST_COMMENT;

    int publishPictureType = MomentsViewTypes.MOMENTS_PUBLISH_PICTURE;

    int postGameType = MomentsViewTypes.MOMENTS_POST_GAME;

    int publishChallengeType = MomentsViewTypes.MOMENTS_PUBLISH_CHALLENGE;

    int homePagePostItemType = MomentsViewTypes.HOME_PAGE_POST_ITEM;

    int commentsNumType = MomentsViewTypes.COMMENTS_NUM;

    int commentDetailType = MomentsViewTypes.COMMENT_DETAIL;

    int recommendGroupsItemType = MomentsViewTypes.RECOMMEND_GROUPS_ITEM;

    int publishGameType = MomentsViewTypes.MOMENTS_PUBLISH_GAME;

    int postImageType = MomentsViewTypes.POST_IMAGE;

    int forumItemType = MomentsViewTypes.FORUM_ITEM;

    int groupDetailTopType = MomentsViewTypes.GROUP_DETAIL_TOP;

    int selectGroupType = MomentsViewTypes.SELECT_GROUP;

    int publishEditType = MomentsViewTypes.MOMENTS_PUBLISH_EDIT;

    int replyCommentType = MomentsViewTypes.REPLY_COMMENT;

    int momentsForumItemType = MomentsViewTypes.MOMENTS_FORUM_ITEM;

    int publishPictureContainerType = MomentsViewTypes.MOMENTS_PUBLISH_PICTURE_CONTAINER;

    int momentsMessageType = MomentsViewTypes.MOMENTS_MESSAGE;

    int challengeRankItemType = MomentsViewTypes.CHALLENGE_RANK_ITEM;

    int momentsTabType = MomentsViewTypes.MOMENTS_TAB;

    int momentsUnLoginType = MomentsViewTypes.MOMENTS_UN_LOGIN;

    int challengeTopType = MomentsViewTypes.CHALLENGE_TOP;

    /**
     * A type added to MomentsVHProvider gets no constant here unless one is added by hand.
     */
    int postWhiteBGItemType = MomentsViewTypes.POST_WHITE_BG_ITEM;
}
