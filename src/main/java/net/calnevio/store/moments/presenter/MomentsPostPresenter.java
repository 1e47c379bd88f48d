/*
 * Sends what is typed in a post's comment box, either as a comment on the post or as a reply to a
 * comment. setTarget gives the default target, and a CommentTarget the box holds at send time
 * overrides it. Both request kinds end in onResult. It clears the posting flag, clears the box on
 * success, asks for a reload on code "4000" and always reports success to the comment observer.
 */
package net.calnevio.store.moments.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.CommentResult;
import net.calnevio.store.moments.bean.CommentTarget;
import net.calnevio.store.moments.bean.PostCommentBody;
import net.calnevio.store.moments.bean.PostCommentResponse;
import net.calnevio.store.moments.bean.PostReplyResponse;
import net.calnevio.store.moments.widget.MomentsCommentPostView;

import retrofit2.Call;

/**
 * Sends what is typed in a post's comment box: a comment on the post, or a reply when the box was
 * pointed at a comment. Each answer goes to the comment observer; a post that no longer exists
 * (code 4000) asks for a refresh.
 */
public class MomentsPostPresenter {
    private final Activity activity;
    private final MomentsCommentPostView postView;
    private final Observer<Boolean> refreshObserver;
    private final Observer<CommentResult> commentObserver;
    /**
     * Default target from setTarget. It also supplies the post id sent with replies.
     */
    private CommentTarget target;
    /**
     * Set while a request is in flight, so further taps are ignored until onResult runs.
     */
    private boolean posting;

    public MomentsPostPresenter(Activity activity, MomentsCommentPostView postView,
                                Observer<Boolean> refreshObserver, Observer<CommentResult> commentObserver) {
        this.activity = activity;
        this.postView = postView;
        this.refreshObserver = refreshObserver;
        this.commentObserver = commentObserver;
        postView.setOnPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setTarget(CommentTarget target) {
        this.target = target;
        postView.setOriginalInfo(target);
    }

    private void send() {
        String input = postView.getInput();
        Object replyInfo = postView.getReplyInfo();
        CommentTarget to = replyInfo instanceof CommentTarget ? (CommentTarget) replyInfo : target;
        if (posting || to == null || TextUtils.isEmpty(input.trim()) || activity.isFinishing()) {
            return;
        }
        posting = true;
        MomentsApi api = HttpClientFactory.create(MomentsApi.class);
        // A post target becomes a new comment whose body holds the post id in its third slot and
        // no comment id.
        if (to.post) {
            api.addComment(new PostCommentBody(null, input, to.id)).enqueue(new ResultCallback<PostCommentResponse>() {
                @Override
                public void handleResult(Call<BaseResponse2<PostCommentResponse>> call, BaseResponse2<PostCommentResponse> result) {
                    onResult(result);
                }
            });
        } else {
            // Replies carry the post id only when the default target is a post. Example: the
            // target is post "p1" and the box points at comment "c9", so the body is ("c9", text,
            // "p1"). With no target set, the post id is null.
            String postId = target != null && target.post ? target.id : null;
            api.addReply(new PostCommentBody(to.id, input, postId)).enqueue(new ResultCallback<PostReplyResponse>() {
                @Override
                public void handleResult(Call<BaseResponse2<PostReplyResponse>> call, BaseResponse2<PostReplyResponse> result) {
                    onResult(result);
                }
            });
        }
    }

    private void onResult(BaseResponse2<?> result) {
        posting = false;
        boolean success = BaseResponse2.isSuccess(result);
        if (success) {
            postView.resetInput(true);
        } else if (result != null && "4000".equals(result.getCode())) {
            refreshObserver.onChanged(true);
        }
        commentObserver.onChanged(new CommentResult(success));
    }
}
