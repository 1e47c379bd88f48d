package net.calnevio.store.moments.api;

import java.util.List;
import java.util.Map;

import app.net.result.BaseResponse2;

import net.calnevio.store.moments.bean.CommentDetailsResponse;
import net.calnevio.store.moments.bean.CommunityBadgeResponse;
import net.calnevio.store.moments.bean.DeleteBody;
import net.calnevio.store.moments.bean.FollowPostBody;
import net.calnevio.store.moments.bean.ForumListResponse;
import net.calnevio.store.moments.bean.ForumTabResponse;
import net.calnevio.store.moments.bean.GroupDetailResponse;
import net.calnevio.store.moments.bean.JoinPostBody;
import net.calnevio.store.moments.bean.MomentMsgGameDynamicsListResponse;
import net.calnevio.store.moments.bean.MomentsFansListResponse;
import net.calnevio.store.moments.bean.MomentsFollowBody;
import net.calnevio.store.moments.bean.MomentsMessageInfoResponse;
import net.calnevio.store.moments.bean.MomentsMessageListResponse;
import net.calnevio.store.moments.bean.MomentsMessageReadBody;
import net.calnevio.store.moments.bean.MomentsPreassignedUrlResponse;
import net.calnevio.store.moments.bean.MomentsPublishBody;
import net.calnevio.store.moments.bean.MomentsPublishPreassignedBody;
import net.calnevio.store.moments.bean.MomentsPublishResponse;
import net.calnevio.store.moments.bean.MomentsTabResponse;
import net.calnevio.store.moments.bean.PostCommentBody;
import net.calnevio.store.moments.bean.PostCommentResponse;
import net.calnevio.store.moments.bean.PostDetailResponse;
import net.calnevio.store.moments.bean.PostListResponse;
import net.calnevio.store.moments.bean.PostReplyResponse;
import net.calnevio.store.moments.bean.PraiseBody;
import net.calnevio.store.moments.bean.RecommendGroupsResponse;
import net.calnevio.store.moments.bean.ReportBody;
import net.calnevio.store.moments.bean.UnreadCountResponse;
import net.calnevio.store.moments.bean.UserStatisticResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The community (moments) service on the ahaApi host. Every answer comes in the common envelope;
 * lists are paged with pageNum (from 1) and pageSize.
 */
public interface MomentsApi {

    /** A group and its first posts: {groupName}. */
    @POST("community/api/group/detail")
    Call<BaseResponse2<GroupDetailResponse>> getGroupDetail(@Body Map<String, Object> body);

    /** Posts of a group, a user or a topic: {groupName | userId | topic, pageNum, pageSize}. */
    @POST("community/api/post/list")
    Call<BaseResponse2<PostListResponse>> getPostList(@Body Map<String, Object> body);

    /** A post and a page of its comments: {postId, pageNum, pageSize}. */
    @POST("community/api/post/detail")
    Call<BaseResponse2<PostDetailResponse>> getPostDetail(@Body Map<String, Object> body);

    /** A comment and a page of its replies: {commentId, pageNum, pageSize}. */
    @POST("community/api/comment/detail")
    Call<BaseResponse2<CommentDetailsResponse>> getCommentDetail(@Body Map<String, Object> body);

    /** Comments on a post (commentId null). */
    @POST("community/api/comment/add")
    Call<BaseResponse2<PostCommentResponse>> addComment(@Body PostCommentBody body);

    /** Replies to a comment (commentId set). */
    @POST("community/api/reply/add")
    Call<BaseResponse2<PostReplyResponse>> addReply(@Body PostCommentBody body);

    /** Likes or unlikes a post, comment or reply. */
    @POST("community/api/praise")
    Call<BaseResponse2<Object>> praise(@Body PraiseBody body);

    /** Upload addresses for the images of a new post, one per file name. */
    @POST("community/api/post/upload-urls")
    Call<BaseResponse2<List<MomentsPreassignedUrlResponse>>> getUploadUrls(@Body MomentsPublishPreassignedBody body);

    @POST("community/api/post/publish")
    Call<BaseResponse2<MomentsPublishResponse>> publish(@Body MomentsPublishBody body);

    /** Deletes a post, comment or reply. */
    @POST("community/api/delete")
    Call<BaseResponse2<Object>> delete(@Body DeleteBody body);

    @POST("community/api/report")
    Call<BaseResponse2<Object>> report(@Body ReportBody body);

    /** Follows (type 1) or unfollows (type 2) a user. */
    @POST("community/api/user/follow")
    Call<BaseResponse2<Object>> follow(@Body MomentsFollowBody body);

    /** Follows or unfollows the author of a post. */
    @POST("community/api/post/follow")
    Call<BaseResponse2<Object>> followPoster(@Body FollowPostBody body);

    @POST("community/api/group/join")
    Call<BaseResponse2<Object>> joinGroup(@Body JoinPostBody body);

    /** Leaves (unfollows) a forum: {groupName}. */
    @POST("community/api/group/quit")
    Call<BaseResponse2<Object>> quitGroup(@Body JoinPostBody body);

    /** A user's counts and whether the current user follows them: {userId}. */
    @POST("community/api/user/statistic")
    Call<BaseResponse2<UserStatisticResponse>> getUserStatistic(@Body Map<String, Object> body);

    /** Followers or followings of a user: {userId, type, pageNum, pageSize}. */
    @POST("community/api/user/fans")
    Call<BaseResponse2<MomentsFansListResponse>> getFans(@Body Map<String, Object> body);

    @GET("community/api/message/info")
    Call<BaseResponse2<MomentsMessageInfoResponse>> getMessageInfo();

    @GET("community/api/message/unread-count")
    Call<BaseResponse2<UnreadCountResponse>> getUnreadCount();

    /** Messages of one kind: {type, pageNum, pageSize}. */
    @POST("community/api/message/list")
    Call<BaseResponse2<MomentsMessageListResponse>> getMessages(@Body Map<String, Object> body);

    @POST("community/api/message/game-dynamics")
    Call<BaseResponse2<MomentMsgGameDynamicsListResponse>> getGameDynamics(@Body Map<String, Object> body);

    @POST("community/api/message/read")
    Call<BaseResponse2<Object>> readMessages(@Body MomentsMessageReadBody body);

    /** The groups the current user joined: {pageNum, pageSize}. */
    @POST("community/api/forum/list")
    Call<BaseResponse2<ForumListResponse>> getForums(@Body Map<String, Object> body);

    @GET("community/api/forum/tabs")
    Call<BaseResponse2<ForumTabResponse>> getForumTabs();

    @GET("community/api/group/recommend")
    Call<BaseResponse2<RecommendGroupsResponse>> getRecommendGroups();

    @GET("community/api/tabs")
    Call<BaseResponse2<MomentsTabResponse>> getTabs();

    @GET("community/api/group/badges")
    Call<BaseResponse2<CommunityBadgeResponse>> getBadges();
}
