/*
 * A banner that slides in and then hides itself. show() starts it transparent and offset by the
 * dp42 dimension, then fades and slides it into place over 600 ms. It waits 8 s, then fades and
 * slides back over 600 ms and becomes GONE. The button calls the retry listener at most once until
 * setCanRetry(true). onCancelPendingInputEvents stops any pending hide or running animation and
 * hides the view at once.
 */
package net.calnevio.store.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.calnevio.store.R;

public class ConnectNetGuideView extends FrameLayout implements
        View.OnClickListener {

    public interface OnViewClickListener {

        void onRetry();
    }

    private Runnable hideRunnable;
    private ViewPropertyAnimator hideAnimator;
    private OnViewClickListener viewClickListener;
    private TextView titleView, btnView;
    private ViewPropertyAnimator showAnimator;
    /**
     * Cleared on the first accepted retry click; only setCanRetry turns it back on.
     */
    private boolean canRetry = true;

    public ConnectNetGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConnectNetGuideView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_connect_net_guide, this,
                false);
        addView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(R.string.connect_net_reminder);
        btnView = view.findViewById(R.id.tv_btn);
        btnView.setOnClickListener(this);
    }

    private void animateOut(float translationY) {
        hideAnimator = animate().alpha(0f)
                .translationY(translationY)
                .setDuration(600);
        // GONE is set only when the fade-out ends, so the view keeps its layout space while
        // fading.
        hideAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
    }

    private void scheduleHide(final float translationY) {

        // The runnable is kept so onCancelPendingInputEvents can remove it before it fires.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                animateOut(translationY);
            }
        };
        postDelayed(hideRunnable, 8 * 1000);
    }

    private void animateIn(final float translationY) {
        // Offset and alpha are set before VISIBLE so the first visible frame is already shifted
        // and transparent.
        setTranslationY(translationY);
        setAlpha(0);
        setVisibility(View.VISIBLE);

        showAnimator = animate().alpha(1f)
                .translationY(0)
                .setDuration(600);
        showAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The 8 s hide delay starts only after the show animation ends and reuses the same
                // offset, so the view leaves the way it came.
                scheduleHide(translationY);
            }
        });
        showAnimator.start();
    }

    public void setBtnText(String text) {
        btnView.setText(text);
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public void setConnectTitle(String title) {
        this.titleView.setText(title);
    }

    public void setOnViewClick(OnViewClickListener viewClick) {
        this.viewClickListener = viewClick;
    }

    @Override
    public void onCancelPendingInputEvents() {
        super.onCancelPendingInputEvents();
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

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A click while canRetry is false is dropped; the flag is cleared even when no listener is
        // set.
        if (id == R.id.tv_btn) {

            if (!canRetry) {
                return;
            }

            canRetry = false;
            if (viewClickListener != null) {
                viewClickListener.onRetry();
            }
        }
    }

    public void show() {
        // isShown also needs the view attached and every ancestor visible; otherwise the show
        // animation runs again from the start.
        if (isShown()) {
            return;
        }

        Resources resources = getResources();
        animateIn(resources.getDimension(R.dimen.dp42));
    }
}
