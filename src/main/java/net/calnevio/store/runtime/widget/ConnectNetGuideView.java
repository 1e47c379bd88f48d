/*
 * Shows a connect-to-network guide that slides up into place, stays 8 seconds, then slides back
 * out. Its retry button reports to a listener at most once until setCanRetry re-arms it. show
 * passes the positive dp42 dimension to slideIn. When the show animation ends it schedules
 * hideRunnable, which runs slideOut, and slideOut's end sets the view GONE. The title starts from
 * a string resource, and the title and button texts can both be replaced.
 * onCancelPendingInputEvents posts the teardown to the main thread, where it removes the pending
 * hide, cancels both animators and hides the view.
 */
package net.calnevio.store.runtime.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import download.DimenRes;
import download.IdRes;
import resources.LayoutIds;
import app.download.StringRes;

import net.calnevio.store.thread.ThreadUtils;

public class ConnectNetGuideView extends FrameLayout implements View.OnClickListener {
    private RetryClickListener clickListener;

    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;

    private TextView titleView;
    private TextView btnView;

    private Runnable hideRunnable;

    /**
     * Cleared by the first button tap and set again only through setCanRetry, so repeated taps
     * reach the listener once.
     */
    private boolean canRetry = true;

    public ConnectNetGuideView(Context context) {
        this(context, null);
    }

    public ConnectNetGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectNetGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(LayoutIds.layout_connect_net_guide, this, false);

        addView(root);

        initViews(root);
    }

    private void initViews(View view) {
        titleView = view.findViewById(IdRes.tv_title);
        titleView.setText(StringRes.connect_net_reminder);
        btnView = view.findViewById(IdRes.tv_btn);
        btnView.setOnClickListener(this);
        // Even with a null listener, this call makes the banner clickable, so taps on its
        // background are consumed and do not reach views behind it.
        setOnClickListener(null);
    }

    private void scheduleHide(float translationY) {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                slideOut(translationY);
            }
        };

        postDelayed(hideRunnable, 8000);
    }

    private void slideIn(final float translationY) {
        setTranslationY(translationY);
        setAlpha(0f);
        setVisibility(VISIBLE);

        showAnimator = animate().alpha(1f).translationY(0f).setDuration(600);
        showAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                scheduleHide(translationY);
            }
        });
        showAnimator.start();
    }

    private void slideOut(float translationY) {
        hideAnimator = animate().alpha(0f).translationY(translationY).setDuration(600);
        hideAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }

    public void show() {
        if (isShown()) {
            return;
        }
        // The offset is positive, so the banner starts below its resting place and slides up into
        // view.
        slideIn(getResources().getDimension(DimenRes.dp42));
    }

    @Override public void onCancelPendingInputEvents() {
        super.onCancelPendingInputEvents();
        // The teardown touches views and animators, so it is handed to ThreadUtils to run on the
        // main thread instead of running inline.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (hideRunnable != null) {
                    removeCallbacks(hideRunnable);
                    hideRunnable = null;
                }
                if (showAnimator != null) {
                    showAnimator.cancel();
                }
                if (hideAnimator != null) {
                    hideAnimator.cancel();
                }
                setVisibility(GONE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // This listener is set only on btnView, and the id check limits the retry logic to that
        // button.
        if (v.getId() == IdRes.tv_btn) {
            if (!canRetry) {
                return;
            }
            // Cleared before the callback, so any later tap is ignored until setCanRetry(true).
            // The flag is cleared even when no listener is set.
            canRetry = false;
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }

    public void setOnViewClick(RetryClickListener listener) {
        this.clickListener = listener;
    }

    public void setConnectTitle(String text) {
        titleView.setText(text);
    }

    public void setBtnText(String text) {
        btnView.setText(text);
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public interface RetryClickListener {
        void onClick();
    }
}
