/*
 * Sends replies typed in a comment page's reply box. The constructor hooks the box's post button
 * to send. submit sets the default target, and a reply target the box itself holds takes
 * precedence at send time. Each result clears the posting flag, clears the box on success and
 * passes the success flag to the posting observer.
 */
package net.calnevio.store.moments.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.CommentRequest;
import net.calnevio.store.moments.bean.CommentTarget;
import net.calnevio.store.moments.bean.PostCommentBody;
import net.calnevio.store.moments.bean.PostReplyResponse;
import net.calnevio.store.moments.bean.ReportResult;
import net.calnevio.store.moments.widget.MomentsCommentPostView;

import retrofit2.Call;

/**
 * The reply box of a comment page: {@link #submit} points it at the comment, and what is typed is
 * sent as a reply to it (or to the reply the box was pointed at). Each send reports to the posting
 * observer whether it was accepted.
 */
public class CommentPresenter {
    private final Activity activity;
    private final MomentsCommentPostView postView;
    private final Observer<Boolean> postingObserver;
    private final Observer<ReportResult> reportObserver;
    /**
     * Default target set by submit. It is null until then, and send does nothing while both it and
     * the box's own target are absent.
     */
    private CommentRequest request;
    /**
     * True from the moment a request is enqueued until its result is handled, so repeated taps
     * send once.
     */
    private boolean posting;

    public CommentPresenter(Activity activity, MomentsCommentPostView postView,
                            Observer<Boolean> postingObserver, Observer<ReportResult> reportObserver) {
        this.activity = activity;
        this.postView = postView;
        this.postingObserver = postingObserver;
        this.reportObserver = reportObserver;
        postView.setOnPostClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void submit(CommentRequest request) {
        this.request = request;
        postView.setOriginalInfo(request);
    }

    private void send() {
        String input = postView.getInput();
        Object replyInfo = postView.getReplyInfo();
        // A reply target chosen in the box wins over the submitted request; anything else the box
        // holds falls back to the request.
        CommentTarget to = replyInfo instanceof CommentTarget ? (CommentTarget) replyInfo : request;
        // Whitespace-only input such as "  " trims to empty and is not sent, and nothing is sent
        // once the activity is finishing.
        if (posting || to == null || TextUtils.isEmpty(input.trim()) || activity.isFinishing()) {
            return;
        }
        posting = true;
        // The body carries the target comment id and the text, with no post id.
        HttpClientFactory.create(MomentsApi.class).addReply(new PostCommentBody(to.id, input, null))
                .enqueue(new ResultCallback<PostReplyResponse>() {
                    @Override
                    public void handleResult(Call<BaseResponse2<PostReplyResponse>> call, BaseResponse2<PostReplyResponse> result) {
                        posting = false;
                        boolean success = BaseResponse2.isSuccess(result);
                        if (success) {
                            postView.resetInput(true);
                        }
                        postingObserver.onChanged(success);
                    }
                });
    }
}
