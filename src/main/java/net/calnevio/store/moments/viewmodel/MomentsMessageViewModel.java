/*
 * Loads the user's community message counts and the messages of one tab, then reports the shown
 * messages as read. getMessageCount and getMessages each create their LiveData and send one
 * asynchronous request on their first call only; later calls return the same LiveData without
 * asking again. As a result only the tab passed first counts for a ViewModel. Once a tab's rows
 * are posted, the ids of those messages go to markRead, which sends them back in one request.
 */
package net.calnevio.store.moments.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import list.ListItem;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.MomentsViewTypes;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.MessageCount;
import net.calnevio.store.moments.bean.MomentMessageGameDynamicsResponse;
import net.calnevio.store.moments.bean.MomentMsgGameDynamicsListResponse;
import net.calnevio.store.moments.bean.MomentsMessageInfoResponse;
import net.calnevio.store.moments.bean.MomentsMessageListResponse;
import net.calnevio.store.moments.bean.MomentsMessageReadBody;
import net.calnevio.store.moments.bean.MomentsMessageResponse;
import retrofit2.Call;

/**
 * The user's community messages: the unread counts for the tabs (community/api/message/info), and
 * one tab's messages (likes or comments on the user's posts from community/api/message/list
 * {type}, or the game dynamics of the joined forums), which are then marked read.
 */
public class MomentsMessageViewModel extends ViewModel {
    public static final int TAB_LIKES = 0;
    public static final int TAB_COMMENTS = 1;
    public static final int TAB_GAME_DYNAMICS = 2;

    /**
     * Null until the first getMessageCount call creates it and starts the request.
     */
    private MutableLiveData<MessageCount> messageCount;
    private MutableLiveData<List<ListItem<?>>> messages;

    public LiveData<MessageCount> getMessageCount() {
        if (messageCount == null) {
            messageCount = new MutableLiveData<>();
            HttpClientFactory.create(MomentsApi.class).getMessageInfo().enqueue(new ResultCallback<MomentsMessageInfoResponse>() {
                @Override
                public void handleResult(Call<BaseResponse2<MomentsMessageInfoResponse>> call, BaseResponse2<MomentsMessageInfoResponse> result) {
                    // A failed call or a missing body leaves the LiveData without a value, and
                    // nothing asks again.
                    if (BaseResponse2.isSuccess(result) && result.getData() != null) {
                        MessageCount count = new MessageCount();
                        count.commentCount = result.getData().commentCount;
                        // Only the comment count and the game dynamics count (the server's
                        // newsCount) are copied.
                        count.gameDynamicCount = result.getData().newsCount;
                        messageCount.setValue(count);
                    }
                }
            });
        }
        return messageCount;
    }

    /**
     * Handled as a single first page of up to 50 messages; nothing asks for more.
     */
    public LiveData<List<ListItem<?>>> getMessages(int tab) {
        if (messages == null) {
            messages = new MutableLiveData<>();
            Map<String, Object> body = new HashMap<>();
            body.put("pageNum", 1);
            body.put("pageSize", 50);
            if (tab == TAB_GAME_DYNAMICS) {
                HttpClientFactory.create(MomentsApi.class).getGameDynamics(body).enqueue(new ResultCallback<MomentMsgGameDynamicsListResponse>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<MomentMsgGameDynamicsListResponse>> call, BaseResponse2<MomentMsgGameDynamicsListResponse> result) {
                        List<ListItem<?>> rows = new ArrayList<>();
                        List<String> ids = new ArrayList<>();
                        // A failed call still posts an empty list, so the page can stop waiting;
                        // with no ids, markRead sends nothing.
                        if (BaseResponse2.isSuccess(result) && result.getData() != null && result.getData().list != null) {
                            for (MomentMessageGameDynamicsResponse message : result.getData().list) {
                                rows.add(new ListItem<>(MomentsViewTypes.MOMENTS_GAME_DYNAMICS, message));
                                ids.add(message.msgId);
                            }
                        }
                        // Rows are posted first; only ids of messages actually received are marked
                        // read.
                        messages.setValue(rows);
                        markRead(ids);
                    }
                });
            } else {
                // TAB_LIKES asks for liked messages; any other tab but game dynamics, such as 1,
                // asks for commented ones.
                body.put("type", tab == TAB_LIKES ? MomentsMessageResponse.TYPE_OPERATE_LIKED : MomentsMessageResponse.TYPE_OPERATE_COMMENTED);
                HttpClientFactory.create(MomentsApi.class).getMessages(body).enqueue(new ResultCallback<MomentsMessageListResponse>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<MomentsMessageListResponse>> call, BaseResponse2<MomentsMessageListResponse> result) {
                        List<ListItem<?>> rows = new ArrayList<>();
                        List<String> ids = new ArrayList<>();
                        if (BaseResponse2.isSuccess(result) && result.getData() != null && result.getData().list != null) {
                            for (MomentsMessageResponse message : result.getData().list) {
                                rows.add(new ListItem<>(MomentsViewTypes.MOMENTS_MESSAGE, message));
                                ids.add(message.msgId);
                            }
                        }
                        messages.setValue(rows);
                        markRead(ids);
                    }
                });
            }
        }
        return messages;
    }

    /**
     * An empty list sends no request; the outcome of the read call is ignored, so a failure leaves
     * the messages unread on the server.
     */
    private void markRead(List<String> ids) {
        if (ids.isEmpty()) {
            return;
        }
        MomentsMessageReadBody body = new MomentsMessageReadBody();
        body.msgIds = ids;
        HttpClientFactory.create(MomentsApi.class).readMessages(body).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
            }
        });
    }
}
