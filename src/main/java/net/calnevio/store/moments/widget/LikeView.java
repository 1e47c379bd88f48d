/*
 * A like button made of an icon and a count text. A click first checks login, then plays a
 * particle jet when going from unliked to liked, reports the pre-click state to the listener and
 * flips the state and count locally. Callers push the real state through setLikeState. That call
 * also sets the ViewContext that onClick and startJetAnimator later use for the login request and
 * the host activity. While jets from earlier clicks are still running, clicks only add more jets
 * and a scale pulse without touching the state.
 */
package net.calnevio.store.moments.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.moments.MomentsDrawables;
import net.calnevio.store.moments.MomentsIds;
import net.calnevio.store.moments.MomentsLayouts;
import net.calnevio.store.moments.MomentsColors;
import net.calnevio.store.moments.widget.jet.JetAnimator;
import net.calnevio.store.viewcomponent.ViewContext;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.login.repo.LoginRepository;
import common.base.core.router.request.LoginDialogRequest;
import shared.app.core.report.EventReporter;

/**
 * 点赞样式的控件，包括一个图标和数字文本
 * 1. 支持点赞点赞和取消点赞
 * 2. 支持点赞喷射动画
 * 3. 支持设置点赞状态和数目
 * 4. 支持设置点赞状态回调
 */
public class LikeView extends LinearLayout implements View.OnClickListener {

    /**
     * Current state as last set by setLikeState or flipped by toggleLike. onClick reads it before
     * the flip to decide the jet, the listener value and the count direction.
     */
    private boolean liked = false;
    /**
     * Kept equal to the number last passed to updateView. Unliking is floored at 0 in toggleLike.
     */
    private int likeCount;
    private ViewContext viewComponent;

    private ImageView iconView;
    private TextView countView;

    //图标显示的资源，可在外部设置
    private int likeIconRes;
    private int unlikeIconRes;
    private int likedTextColor;
    private int unlikedTextColor;

    //业务方设置的点赞回调
    private LikeClickListener likeClickListener;


    /**
     * Built lazily on the first pulse and reused for every later one.
     */
    private AnimatorSet scaleAnimatorSet;

    //动画喷射图标的资源
    private final int[] jetImageResIds = new int[]{
            MomentsDrawables.JET_IMAGE_0,
            MomentsDrawables.JET_IMAGE_1,
            MomentsDrawables.JET_IMAGE_2,
            MomentsDrawables.JET_IMAGE_3,
            MomentsDrawables.JET_IMAGE_4,
            MomentsDrawables.JET_IMAGE_5,
            MomentsDrawables.JET_IMAGE_6,
            MomentsDrawables.JET_IMAGE_7
    };


    /**
     * Set when a jet starts and cleared only when clickNum drops back to 0. While set, onClick
     * skips the login check and the toggle.
     */
    private boolean jetAnimating = false;
    /**
     * Jet animators that have started and not yet ended, so setLikeState can end them. Each is
     * removed again in its end listener.
     */
    private final androidx.collection.ArraySet<Animator> jetAnimators = new androidx.collection.ArraySet<>(1);

    /**
     * Only ever hides the text. A later positive count makes it visible again in updateView.
     */
    private boolean hideWhenBlank = false;
    /**
     * Number of jets started and not yet ended. It is the counter that decides when jetAnimating
     * goes back to false.
     */
    private int clickNum;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext())
                .inflate(MomentsLayouts.LIKE_VIEW, this, true);
        iconView = (ImageView) root.findViewById(MomentsIds.ICON_VIEW);
        countView = (TextView) root.findViewById(MomentsIds.COUNT_VIEW);
        root.setOnClickListener(this);

        likeIconRes = MomentsDrawables.LIKE_ICON;
        unlikeIconRes = MomentsDrawables.UNLIKE_ICON;

        likedTextColor = androidx.core.content.ContextCompat.getColor(getContext(), MomentsColors.LIKED_TEXT);
        unlikedTextColor = androidx.core.content.ContextCompat.getColor(getContext(), MomentsColors.UNLIKED_TEXT);
    }

    /**
     * Receives the state before the click, because onClick calls this before toggleLike. A liked
     * view reports 2 (about to unlike) and an unliked view reports 1.
     */
    private void notifyLikeClick(boolean curState) {
        if (likeClickListener != null) {
            likeClickListener.onLikeStateChanged(curState ? 2 : 1);
        }
    }

    /**
     * A count of zero or less shows empty text. The view is removed only when hideWhenBlank is
     * set, so with it unset an empty but visible text remains. Icon and text color always follow
     * the liked flag.
     */
    private void updateView(boolean liked, int num, ViewContext viewComponent) {
        this.liked = liked;
        this.likeCount = num;
        this.viewComponent = viewComponent;
        if (num > 0) {
            countView.setVisibility(VISIBLE);
            countView.setText(formatCount(num));
        } else {
            countView.setText("");
            if (hideWhenBlank) {
                countView.setVisibility(GONE);
            }
        }
        if (liked) {
            iconView.setImageResource(likeIconRes);
            countView.setTextColor(likedTextColor);
        } else {
            iconView.setImageResource(unlikeIconRes);
            countView.setTextColor(unlikedTextColor);
        }
    }

    /**
     * Returns before touching jetAnimating or clickNum when no activity can be resolved, so the
     * click still toggles but shows no jet.
     */
    private void startJetAnimator() {
        Activity activity = ActivityUtils.getActivity(viewComponent);
        if (activity == null) {
            return;
        }
        jetAnimating = true;
        JetAnimator jetAnimator = new JetAnimator(activity, 100,
                jetImageResIds,
                800L);
        jetAnimator.setScaleRange(0.8f, 1.8f);
        jetAnimator.setSpeedAndAngleRange(0.1f, 0.5f, 180, 360);
        jetAnimator.setAcceleration(0.0001f, 90);
        jetAnimator.setRotationSpeedRange(90f, 180f);
        jetAnimator.setFadeOut(200L, new AccelerateInterpolator());
        ValueAnimator valueAnimator = jetAnimator.oneShot(this, 10,
                new DecelerateInterpolator(), new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Each finished animation balances one increment made in
                        // startJetAnimator.
                        clickNum--;
                        boolean remove = jetAnimators.remove(animation);
                        Log.d("LikeView", "onAnimationEnd()-> clickNum = " + clickNum + " , " + this + " , remove = " + remove);
                        if (clickNum == 0) {
                            jetAnimating = false;
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
        jetAnimators.add(valueAnimator);
        // The pre-increment inside this log argument is the only place clickNum grows. Removing
        // the log line would leave the end listener decrementing below zero, and jetAnimating
        // would never clear.
        Log.d("LikeView", "startJetAnimator()-> click num = " + (++clickNum));
    }

    /**
     * Pulses the icon 1.0 to 1.2 to 1.0 on both axes over 200 ms. A tap during a running pulse
     * does not restart it.
     */
    private void playScaleAnimation() {
        if (scaleAnimatorSet == null) {
            ObjectAnimator x = ObjectAnimator.ofFloat(iconView, "scaleX", 1.0f, 1.2f, 1.0f);
            ObjectAnimator y = ObjectAnimator.ofFloat(iconView, "scaleY", 1.0f, 1.2f, 1.0f);
            scaleAnimatorSet = new AnimatorSet();
            scaleAnimatorSet.playTogether(x, y);
            scaleAnimatorSet.setDuration(200);
            scaleAnimatorSet.setInterpolator(new LinearInterpolator());
        }
        if (!scaleAnimatorSet.isRunning()) {
            scaleAnimatorSet.start();
        }
    }

    /**
     * Negative counts show "0" and counts under 1000 show as plain digits. Larger counts show
     * thousands with one decimal, for example 1234 gives 1.234 and then "1.2k". The decimal
     * separator follows the default locale.
     */
    private String formatCount(int likeCount) {
        if (likeCount < 0) {
            return "0";
        }
        if (likeCount < 1000) {
            return likeCount + "";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(likeCount / 1000f) + "k";
    }

    /**
     * The isCurUnlike argument is the liked flag before the click. True means unlike, for example
     * 5 liked becomes 4 unliked; false means like, for example 5 becomes 6 liked.
     */
    private void toggleLike(boolean isCurUnlike) {
        if (isCurUnlike) {
            if (--likeCount < 0) {
                likeCount = 0;
            }
        } else {
            ++likeCount;
        }
        updateView(!isCurUnlike, likeCount, viewComponent);
    }

    /**
     * Order matters here: the jet shortcut comes first, then the login gate, then the jet, the
     * notification and the toggle. A user who is not logged in gets a login dialog with a
     * Button/Like report event, and no state change happens.
     */
    @Override
    public void onClick(View v) {
        if (jetAnimating) {
            startJetAnimator();
            playScaleAnimation();
            return;
        }

        if (!LoginRepository.isLoggedIn(LoginRepository.getLoggedInUser())) {
            new LoginDialogRequest(viewComponent).setReportData(EventReporter
                    .getInstance()
                    .newEvent()
                    .getHeaderElement().setType("Button").getBuilder()
                    .getHeaderElement().setName("Like").getBuilder()
                    .build()
            ).start(LoginDialogActivity.class);
            return;
        }
        if (!liked) {
            startJetAnimator();
        }
        notifyLikeClick(liked);
        toggleLike(liked);
    }

    /**
     * Ids of zero or less are ignored so one icon can be kept. The new icons appear only at the
     * next updateView.
     */
    public void setLikeIconRes(int likeIconRes, int unlikeIconRes) {
        if (likeIconRes > 0) {
            this.likeIconRes = likeIconRes;
        }
        if (unlikeIconRes > 0) {
            this.unlikeIconRes = unlikeIconRes;
        }
    }

    /**
     * Ending each tracked jet and clearing the set keeps stale particles from running over the
     * newly pushed state.
     */
    public void setLikeState(boolean liked, int num, ViewContext viewComponent) {
        updateView(liked, num, viewComponent);
        if (!jetAnimators.isEmpty()) {
            for (Animator animator : jetAnimators) {
                if (animator != null) {
                    animator.end();
                }
            }
            jetAnimators.clear();
        }
    }

    public void setLikeClickCallBack(LikeClickListener listener) {
        likeClickListener = listener;
    }

    public void setTextGoneWhenBlank(boolean textGoneWhenBlank) {
        this.hideWhenBlank = textGoneWhenBlank;
    }

    /**
     * Takes resolved color values, not resource ids. They show only at the next updateView.
     */
    public void setLikeTextColors(int likedColor, int unlikedColor) {
        this.likedTextColor = likedColor;
        this.unlikedTextColor = unlikedColor;
    }

    /**
     * Receives 2 when a liked view is clicked and 1 when an unliked one is.
     */
    public interface LikeClickListener {
        void onLikeStateChanged(int state);
    }
}
