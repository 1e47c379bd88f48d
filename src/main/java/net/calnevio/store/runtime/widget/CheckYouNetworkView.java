/*
 * Shows a network-check banner that slides down into place, stays 3 seconds, slides back out and
 * passes taps on its button to a listener. show starts slideIn from the negated dp42 dimension.
 * When the show animation ends it schedules hideRunnable, which runs slideOut, and slideOut's end
 * sets the view GONE. onCancelPendingInputEvents can undo this chain at any stage: it drops the
 * pending hide, cancels both animators and hides the view at once.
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

import download.DimenRes;
import download.IdRes;
import resources.LayoutIds;

public class CheckYouNetworkView extends FrameLayout implements View.OnClickListener {
    private NetworkClickListener clickListener;

    private ViewPropertyAnimator showAnimator;
    private ViewPropertyAnimator hideAnimator;

    /**
     * Set only when the show animation ends, and kept so onCancelPendingInputEvents can remove it
     * before it fires.
     */
    private Runnable hideRunnable;

    public CheckYouNetworkView(Context context) {
        this(context, null);
    }

    public CheckYouNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckYouNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // this FrameLayout's only child.
        View root = inflater.inflate(LayoutIds.h5_game_check_you_network_layout, this, false);

        addView(root);

        View btn = root.findViewById(IdRes.tv_btn);
        bindClickListener(btn);
    }

    private void bindClickListener(View view) {
        view.setOnClickListener(this);
    }

    private void scheduleHide(float translationY) {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                slideOut(translationY);
            }
        };

        postDelayed(hideRunnable, 3000);
    }

    /**
     * Starts from the given offset at full transparency and animates over 600 ms to alpha 1 and
     * translation 0. The same offset is passed on, so slideOut returns the banner to where it
     * began.
     */
    private void slideIn(final float translationY) {
        setTranslationY(translationY);
        setAlpha(0F);
        setVisibility(VISIBLE);

        showAnimator = animate().alpha(1F).translationY(0F).setDuration(600);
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
        hideAnimator = animate().alpha(0F).translationY(translationY).setDuration(600);
        hideAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        hideAnimator.start();
    }

    public void show() {
        // isShown is true only while this view and all its ancestors are visible, so a call while
        // the banner is already up is ignored.
        if (isShown()) {
            return;
        }
        // The offset is negative, so the banner starts above its resting place and slides down
        // into view.
        slideIn(-getResources().getDimension(DimenRes.dp42));
    }


    @Override public void onCancelPendingInputEvents() {
        super.onCancelPendingInputEvents();
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        if (showAnimator != null) {
            // The listener is removed before cancel because cancelling an animator still delivers
            // onAnimationEnd, which would otherwise schedule a new hide.
            showAnimator.setListener(null);
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    public void setOnViewClick(NetworkClickListener listener) {
        this.clickListener = listener;
    }

    public interface NetworkClickListener {
        void onClick();
    }
}
