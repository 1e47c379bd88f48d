package net.calnevio.store.moments.util;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.route.RouteRequest;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.GroupTabSource;
import net.calnevio.store.moments.bean.HomePageInfo;
import net.calnevio.store.moments.bean.PraiseBody;
import net.calnevio.store.moments.view.activity.GroupDetailActivity;
import net.calnevio.store.moments.view.activity.MomentsDetailActivity;
import net.calnevio.store.moments.view.activity.UserHomepageActivity;

import retrofit2.Call;

/** What a post card does: open the post with its comments, like or unlike it; what a forum or user row opens. */
public final class MomentsActions {
    private MomentsActions() {
    }

    /** Opens the post's page from an activity, fragment, context or page context. */
    public static void openComments(Object from, String postId) {
        new RouteRequest.Builder(from).putString("key.data", postId).navigateToClass(MomentsDetailActivity.class);
    }

    /** Opens a forum's page (GroupDetailActivity reads the source's id, icon and name). */
    public static void openGroup(Object from, String groupName, String iconLink, String alias) {
        GroupTabSource source = new GroupTabSource();
        source.sourceId = groupName;
        source.sourceName = iconLink;
        source.sourceUrl = alias;
        new RouteRequest.Builder(from).putParcelable("key.data", source).navigateToClass(GroupDetailActivity.class);
    }

    /** Opens a user's page. */
    public static void openUser(Object from, long userId, String name, String avatar) {
        HomePageInfo info = new HomePageInfo();
        info.pageType = (int) userId;
        info.pageTitle = name;
        info.pageUrl = avatar;
        new RouteRequest.Builder(from).putParcelable("key.data", info).navigateToClass(UserHomepageActivity.class);
    }

    /** Sends the like state the card now shows; the card already shows it, so the answer is not awaited. */
    public static void setLike(Object host, String postId, boolean liked) {
        PraiseBody body = new PraiseBody(PraiseBody.POST, postId, liked ? PraiseBody.PRAISE : PraiseBody.CANCEL_PRAISE);
        HttpClientFactory.create(MomentsApi.class).praise(body).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
            }
        });
    }
}
