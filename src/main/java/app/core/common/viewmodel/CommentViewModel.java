/*
 * Keeps the review being written or edited, checks it against what was last sent, and posts it
 * with the user's token. The page follows the state LiveData. After a 401 answer the state waits
 * until setUserInfo receives a user, which lets the page send again. A successful send stores the
 * sent stars and text, so canSubmit then turns down the same review.
 */
package app.core.common.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;

import app.account.UserManagerProxy;
import app.api.GameCommentApi;
import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;
import net.calnevio.store.bean.CommentPostBody;
import net.calnevio.store.bean.PostCommentResponse;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.login.table.UserInfo;
import net.calnevio.store.moments.source.CommentDataSource;
import net.calnevio.store.util.NumberParser;
import retrofit2.Call;

/**
 * The review of one game the user writes (stars 1..5 and text), sent to ahaGames/comment/game/add.
 * States: 2 sending, 6 sent, 4 failed, 7 the server wants a signed-in user, 5 a user signed in after
 * that (send again).
 */
public class CommentViewModel extends ViewModel implements CommentDataSource {
    private final MutableLiveData<Integer> state = new MutableLiveData<>();
    /**
     * Kept as text and parsed only on submit, with 0 as the default.
     */
    private String gameId;
    private String commentId;
    /**
     * Stored as text, so canSubmit compares it with String.valueOf of the new stars.
     */
    private String rate;
    private String comment;
    private UserInfo userInfo;

    /**
     * Only the id is kept; the name and icon are not used.
     */
    public void setGame(String gameId, String gameName, String gameIcon) {
        this.gameId = gameId;
    }

    /** The user's review being edited (an empty id: a new review). */
    public void setComment(String commentId, String rate, String comment) {
        this.commentId = commentId;
        this.rate = rate;
        this.comment = comment;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        Integer current = state.getValue();
        // Only a waiting state 7 changes. Because setValue is used here, this must run on the main
        // thread.
        if (userInfo != null && current != null && current == 7) {
            state.setValue(5);
        }
    }

    @Override
    public LiveData<Integer> getState() {
        return state;
    }

    /** Stars given and text written, and not the review as it was already sent. */
    public boolean canSubmit(int rate, String content) {
        // For example, rate 0 or content "  " gives false.
        if (rate <= 0 || content == null || TextUtils.isEmpty(content.trim())) {
            return false;
        }
        // For example, if 4 and "good" were last sent, canSubmit(4, "good") is false and
        // canSubmit(5, "good") is true. The text is compared untrimmed here.
        return !(String.valueOf(rate).equals(this.rate) && content.equals(comment));
    }

    public void submit(final int rate, final String content) {
        // This is set at once on the calling thread; the answer is posted later from the callback.
        state.setValue(2);
        // An empty or non-numeric commentId becomes 0, which the add request treats as a new
        // review.
        CommentPostBody.Review review = new CommentPostBody.Review(NumberParser.parseInt(gameId, 0), content, String.valueOf(rate),
                NumberParser.parseInt(commentId, 0));
        CommentPostBody body = new CommentPostBody(Collections.singletonList(
                new CommentPostBody.IncludeToken(UserManagerProxy.getInstance().getToken(), Collections.singletonList(review))));
        HttpClientFactory.create(GameCommentApi.class).addComment(body).enqueue(new ResultCallback<PostCommentResponse>() {
            @Override
            public void handleResult(Call<BaseResponse2<PostCommentResponse>> call, BaseResponse2<PostCommentResponse> result) {
                if (BaseResponse2.isSuccess(result)) {
                    // Stored only on success, so after a failure the same review can still be sent
                    // again.
                    CommentViewModel.this.rate = String.valueOf(rate);
                    comment = content;
                    state.postValue(6);
                } else if (result != null && "401".equals(result.getCode())) {
                    state.postValue(7);
                } else {
                    state.postValue(4);
                }
            }
        });
    }
}
