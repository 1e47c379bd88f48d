/*
 * Styles a single-line text view from the constructor's colours and flags, and shows the follow
 * state that bind is given. On startFollow it sends the opposite action to the server. The result
 * is written to the status stream supplied in the constructor, and a success is also published to
 * the user's entry in FollowRepository.
 */
package net.calnevio.store.moments.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.MutableLiveData;

import app.net.result.BaseResponse2;
import app.net.result.ResultCallback;

import net.calnevio.store.R;
import net.calnevio.store.http.HttpClientFactory;
import net.calnevio.store.moments.FollowRepository;
import net.calnevio.store.moments.api.MomentsApi;
import net.calnevio.store.moments.bean.FollowChangeEvent;
import net.calnevio.store.moments.bean.IFollowButtonInfo;
import net.calnevio.store.moments.bean.MomentsFollowBody;
import net.calnevio.store.viewcomponent.ViewContext;

import retrofit2.Call;

/**
 * The text button inside FollowButton: "Follow" or "Following" in the given colours, and the
 * follow/unfollow request. Results go to the status stream FollowButton watches (3 followed,
 * 5 unfollowed, 6 refused by the server, 4 no answer) and, on success, to every button of that user
 * through FollowRepository.
 */
public class FollowButtonView extends AppCompatTextView implements FollowButtonStateListener {
    /**
     * Values sent in MomentsFollowBody.type.
     */
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_UNFOLLOW = 2;

    private final MutableLiveData<Integer> status;
    private IFollowButtonInfo info;

    public FollowButtonView(Context context, int bgColor, float borderWidth, int fgColor, int maxSize,
                            MutableLiveData<Integer> status, boolean isBold, boolean isRounded) {
        super(context);
        this.status = status;
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(fgColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // A non-positive size or Integer.MAX_VALUE leaves the width uncapped.
        if (maxSize > 0 && maxSize < Integer.MAX_VALUE) {
            setMaxWidth(maxSize);
        }
        if (isBold) {
            setTypeface(Typeface.DEFAULT_BOLD);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        if (borderWidth > 0) {
            // The stroke width is rounded to whole pixels, so 1.5 becomes 2, and it is drawn in
            // the text colour.
            background.setStroke(Math.round(borderWidth), fgColor);
        }
        if (isRounded) {
            // The 14 dp corner radius in pixels, for example 42 px at density 3.
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        }
        setBackground(background);
    }

    @Override
    public void bind(ViewContext component, IFollowButtonInfo info) {
        this.info = info;
        // A null info shows Follow.
        setText(info != null && info.isFollow() ? R.string.moments_following : R.string.moments_follow);
    }

    @Override
    public void clear() {
        info = null;
    }

    /**
     * The text stays empty until bind or another setText call fills it.
     */
    public void showLoading() {
        setText(null);
    }

    @Override
    public void startFollow(ViewContext component, final IFollowButtonInfo info) {
        // The action flips the given state, so a followed user gets type 2 (unfollow); info must
        // not be null.
        final boolean follow = !info.isFollow();
        final String userId = info.getUserId();
        MomentsFollowBody body = new MomentsFollowBody();
        body.userId = userId;
        body.type = follow ? TYPE_FOLLOW : TYPE_UNFOLLOW;
        HttpClientFactory.create(MomentsApi.class).follow(body).enqueue(new ResultCallback<Object>() {
            @Override
            public void handleResult(Call<BaseResponse2<Object>> call, BaseResponse2<Object> result) {
                if (BaseResponse2.isSuccess(result)) {
                    status.setValue(follow ? 3 : 5);
                    // Every observer of this user's follow LiveData learns the new state, not only
                    // this button.
                    FollowRepository.getFollowLiveData(userId).setValue(new FollowChangeEvent(userId, follow));
                } else {
                    // 6 when the HTTP call succeeded but the response was not a success, 4
                    // otherwise.
                    status.setValue(BaseResponse2.isHttpSuccess(result) ? 6 : 4);
                }
            }
        });
    }
}
