package net.calnevio.store.moments.util;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.GroupInfo;
import net.calnevio.store.moments.bean.JoinPostBody;
import net.calnevio.store.viewcomponent.ObserverRegistry;
import retrofit2.Call;

/**
 * Joins (follows) or leaves a forum on the server and hands the outcome to the views watching the
 * forum's name in ObserverRegistry: 3 joined, 5 left, 8 not signed in, 6 refused, 4 no answer.
 */
public final class GroupJoinHelper {
    private GroupJoinHelper() {
    }

    public static void updateJoinState(final boolean join, final GroupInfo info) {
        JoinPostBody body = new JoinPostBody();
        body.groupName = info.groupName;
        MomentsApi api = HttpClientFactory.create(MomentsApi.class);
        (join ? api.joinGroup(body) : api.quitGroup(body)).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
                int status;
                if (BaseResponse2.isSuccess(result)) {
                    status = join ? 3 : 5;
                } else if (result != null && "401".equals(result.getCode())) {
                    status = 8;
                } else {
                    status = BaseResponse2.isHttpSuccess(result) ? 6 : 4;
                }
                ObserverRegistry.dispatch(info.groupName, status);
            }
        });
    }
}
