package net.calnevio.store.moments.util;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import app.route.RouteRequest;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.PraiseBody;
import net.calnevio.store.moments.view.activity.MomentsDetailActivity;

import retrofit2.Call;

/** What a post card does: open the post with its comments, like or unlike it. */
public final class MomentsActions {
    private MomentsActions() {
    }

    /** Opens the post's page from an activity, fragment, context or page context. */
    public static void openComments(Object from, String postId) {
        new RouteRequest.Builder(from).putString2("key.data", postId).navigateToClass(MomentsDetailActivity.class);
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
