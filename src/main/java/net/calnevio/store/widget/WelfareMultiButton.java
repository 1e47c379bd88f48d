/*
 * Shows the action for one coupon as a pill-shaped text button and a square progress bar, chosen
 * by the CouponState status. The state comes from LiveData that CouponRepository returns for the
 * coupon id. bind resets the views and swaps the LiveData; it is observed with observeForever only
 * while attached and removed on detach. renderState maps each status to visibility, text,
 * background and click handling. onClick claims the coupon or asks for login on status 1, and
 * shows an empty-code dialog on status 3.
 */
package net.calnevio.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import shared.app.core.ResourceIds;
import shared.app.core.coupon.CouponRepository;
import shared.app.core.coupon.CouponState;
import shared.app.core.report.EventReporter;
import common.core.lib.route.navigation.Navigator;

import net.calnevio.store.R;
import net.calnevio.store.bean.CouponResponse;
import net.calnevio.store.login.repo.LoginRepository;
import net.calnevio.store.login.view.activity.LoginDialogActivity;
import net.calnevio.store.repo.impl.CouponClaimRepo;
import net.calnevio.store.statistics.frame.CEvent;
import net.calnevio.store.utils.ActivityUtils;
import net.calnevio.store.viewcomponent.ViewContext;

public class WelfareMultiButton extends FrameLayout implements View.OnClickListener {

    public WelfareMultiButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Measures as a square whose side is the smaller spec size, so a 200 by 48 spec gives 48 by
     * 48.
     */
    private static class SquareProgressBar extends ProgressBar {

        private SquareProgressBar(Context context) {
            super(context);
        }

        @Override
        protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            super.onMeasure(spec, spec);
        }
    }

    /**
     * Background has three states: true draws the primary color, false draws grey and null draws
     * nothing. The corner radius depends on the measured height, so both drawables are built on
     * the first measure that yields a height above 1. A state set before that is held in
     * pendingState.
     */
    private static class StateTextView extends AppCompatTextView {

        private Drawable enabledBackground;
        private Drawable disabledBackground;
        private Boolean pendingState;
        private Boolean appliedState;
        private boolean ready;

        public StateTextView(Context context) {
            super(context);
        }

        private static GradientDrawable makeRoundBackground(int height, int color) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            // Half the height rounds the ends fully, so a height of 48 gives a radius of 24.
            gradientDrawable.setCornerRadius(height >> 1);
            return gradientDrawable;
        }

        /**
         * Null is applied at once even before ready, because clearing the background needs no
         * drawable.
         */
        private void setState(Boolean state) {
            if (state == null) {
                applyState(null);
            } else if (ready) {
                applyState(state);
            } else {
                // backgrounds are built on the first measure
                this.pendingState = state;
            }
        }

        private void applyState(Boolean state) {
            // Autoboxed true and false are the cached Boolean constants, so comparing with ==
            // works for the values this class passes.
            if (state == appliedState) {
                return;
            }
            appliedState = state;
            if (state == null) {
                setBackground(null);
            } else {
                setBackground(state ? enabledBackground : disabledBackground);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The drawables are built once, and later height changes do not rebuild them.
            if (!ready) {
                int h = getMeasuredHeight();
                if (h > 1) {
                    ready = true;
                    enabledBackground = makeRoundBackground(h, ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    disabledBackground = makeRoundBackground(h, Color.parseColor("#D3D3D3"));
                    if (pendingState != null) {
                        applyState(pendingState);
                        pendingState = null;
                    }
                }
            }
        }
    }

    private ViewContext hostPage;
    private long couponId;
    /**
     * The last state rendered, which onClick reads to decide what a tap does.
     */
    private CouponState couponState;
    private Observer<CouponState> stateObserver;
    private LiveData<CouponState> stateLiveData;
    private boolean attached;
    private boolean observing;

    private final StateTextView actionButton;
    private final SquareProgressBar loadingBar;
    private CouponResponse coupon;

    public WelfareMultiButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Opts out of automatic force-dark so the button colors stay as drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        // Reads padding bottom, end, start and top, then text color and text size, by styleable
        // index. The defaults are 0 px padding, 24 px text and black.
        TypedArray styleAttr = context.obtainStyledAttributes(attrs, ResourceIds.WelfareMultiButton, defStyle, 0);
        int paddingStart = styleAttr.getDimensionPixelSize(2, 0);
        int paddingEnd = styleAttr.getDimensionPixelSize(1, 0);
        int paddingTop = styleAttr.getDimensionPixelSize(3, 0);
        int paddingBottom = styleAttr.getDimensionPixelSize(0, 0);
        float textSize = styleAttr.getDimension(5, 24);
        int color = styleAttr.getColor(4, Color.BLACK);
        styleAttr.recycle();
        this.actionButton = new StateTextView(context);
        // The size from getDimension is already in pixels, so it is applied as px.
        this.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.actionButton.setTextColor(color);
        this.actionButton.setMaxLines(1);
        this.actionButton.setEllipsize(TextUtils.TruncateAt.END);
        this.actionButton.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams buttonLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLp.gravity = Gravity.CENTER;
        this.actionButton.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        this.actionButton.setLayoutParams(buttonLp);
        addView(this.actionButton);

        this.loadingBar = new SquareProgressBar(context);
        this.loadingBar.setLayoutParams(new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.loadingBar.setVisibility(View.GONE);
        addView(this.loadingBar);
    }

    /**
     * Status 1 shows an enabled "claim" button that can be clicked. Status 2 shows a disabled
     * "claimed" button with no click. Status 3 looks disabled but keeps the click for the dialog.
     * Status 5 shows only the spinner and leaves the button untouched. A null state or any other
     * status hides and clears both.
     */
    private void renderState(CouponState couponState) {
        this.couponState = couponState;
        int loadingBarVisibility;
        int actionButtonVisibility;
        int couponCode = couponState == null ? 0 : couponState.status;
        // status 5 shows only the progress bar, status 0 hides both views
        if (couponCode == 5) {
            loadingBarVisibility = View.VISIBLE;
            actionButtonVisibility = View.GONE;
        } else if (couponCode != 0) {
            loadingBarVisibility = View.GONE;
            actionButtonVisibility = View.VISIBLE;
        } else {
            loadingBarVisibility = View.GONE;
            actionButtonVisibility = View.GONE;
        }

        // Visibility is written only when it changes.
        if (this.loadingBar.getVisibility() != loadingBarVisibility) {
            this.loadingBar.setVisibility(loadingBarVisibility);
        }
        if (this.actionButton.getVisibility() != actionButtonVisibility) {
            this.actionButton.setVisibility(actionButtonVisibility);
        }
        switch (couponCode) {
            case 1:
                this.actionButton.setState(true);
                this.actionButton.setText(R.string.claim);
                this.actionButton.setOnClickListener(this);
                break;
            case 2:
                this.actionButton.setState(false);
                this.actionButton.setText(R.string.claimed);
                this.actionButton.setOnClickListener(null);
                break;
            case 3:
                this.actionButton.setState(false);
                this.actionButton.setText(R.string.exhausted);
                this.actionButton.setOnClickListener(this);
                break;
            case 5:
                break;
            default:
                this.actionButton.setState(null);
                this.actionButton.setText(null);
                this.actionButton.setOnClickListener(null);
                break;
        }
    }

    /**
     * Creates the observer once and reuses it, so removeObserver gets the same instance that
     * observeForever registered.
     */
    private Observer<CouponState> getObserver() {
        if (stateObserver == null) {
            stateObserver = new Observer<CouponState>() {
                @Override
                public void onChanged(CouponState couponState) {
                    renderState(couponState);
                }
            };
        }
        return stateObserver;
    }

    /**
     * Clears the button, forgets the coupon and stops observing when registered. couponId goes
     * back to 0, so the next bind with any positive id rebinds.
     */
    public void reset() {
        actionButton.setText(null);
        actionButton.setState(null);
        actionButton.setOnClickListener(null);
        this.hostPage = null;
        this.couponId = 0L;
        this.couponState = null;
        if (observing && stateLiveData != null) {
            stateLiveData.removeObserver(getObserver());
            observing = false;
            stateLiveData = null;
        }
        actionButton.setVisibility(GONE);
        loadingBar.setVisibility(GONE);
    }

    /**
     * responses must be non-null because its id is read directly. The coupon is stored on every
     * call, but a repeated id returns early and keeps the current state and observer. A
     * non-positive id resets the view. Otherwise the views are cleared and the old LiveData is
     * unregistered before the new one is fetched. It is observed now when attached, or later by
     * onAttachedToWindow.
     */
    public void bind(ViewContext host, CouponResponse responses) {
        this.coupon = responses;
        long couponId = responses.id;
        if (this.couponId == couponId) {
            return;
        }
        if (couponId <= 0) {
            reset();
            return;
        }
        loadingBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionButton.setState(null);
        actionButton.setOnClickListener(null);
        actionButton.setText(null);
        this.couponId = couponId;
        this.hostPage = host;
        this.couponState = null;
        if (observing && stateLiveData != null) {
            stateLiveData.removeObserver(getObserver());
            stateLiveData = null;
            observing = false;
        }

        // observeForever delivers the current value when one is set, so a known state renders at
        // once.
        stateLiveData = CouponRepository.getState(couponId);
        if (attached) {
            stateLiveData.observeForever(getObserver());
            observing = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!observing && stateLiveData != null) {
            observing = true;
            stateLiveData.observeForever(getObserver());
        }
    }

    @Override
    public void onClick(View v) {
        CouponState couponState = this.couponState;
        if (couponState == null || hostPage == null || couponId <= 0) {
            return;
        }
        int code = couponState.status;
        switch (code) {
            case 1: {
                // The claim event is built before the login check so that it can travel with the
                // login request.
                net.calnevio.store.eventcore.Event cEvent = EventReporter.getInstance().newEvent()
                        .setAction("Claim")
                        .convertWith(coupon)
                        .attachTo(hostPage)
                        .buildEvent();
                boolean isLogin = LoginRepository.isLoggedIn(LoginRepository.getLoggedInUser());
                if (isLogin) {
                    CouponClaimRepo.claim(couponId);
                } else {
                    new Navigator.LoginDialogRequest(hostPage)
                            .withEvent(cEvent)
                            .start(LoginDialogActivity.class);
                }
                break;
            }
            case 3: {
                // Nothing is shown when no FragmentActivity can be found for the host page.
                FragmentActivity ctx = ActivityUtils.getActivity(hostPage);
                if (ctx != null) {
                    View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_activation_code_empty, null);
                    AlertDialog dialog = new AlertDialog.Builder(ctx).setView(view).create();
                    view.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (observing && stateLiveData != null) {
            observing = false;
            stateLiveData.removeObserver(getObserver());
        }
    }
}
