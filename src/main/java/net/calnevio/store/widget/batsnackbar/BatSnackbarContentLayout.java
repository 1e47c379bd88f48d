/*
 * A Material snackbar content row holding a message view and an action button. It switches between
 * side-by-side and stacked arrangements while measuring, and fades both views in or out when the
 * snackbar's animations call it. The message view is a DrawableCenterTextView whose leading icon,
 * picked by the default locale's direction, fades in step with the text. Width limits come from
 * Material's SnackbarLayout style attributes read in the constructor. The child views are looked
 * up in onFinishInflate, so the measure and animation code expects inflation to be finished.
 */
package net.calnevio.store.widget.batsnackbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.google.android.material.R;

import java.util.Locale;

import net.calnevio.store.widget.Dimens;

public class BatSnackbarContentLayout extends LinearLayout
        implements com.google.android.material.snackbar.ContentViewCallback {
    private DrawableCenterTextView messageView;
    private Button actionView;

    /**
     * Both limits default to -1 when the attribute is absent, and any value of 0 or less switches
     * the matching check in onMeasure off.
     */
    private int maxWidth;
    private int maxInlineActionWidth;

    public BatSnackbarContentLayout(Context context) {
        this(context, null);
    }

    public BatSnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reading Material's SnackbarLayout styleable gives this layout the same maxWidth and
        // maxActionInlineWidth settings as the stock snackbar; the TypedArray is recycled right
        // after.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SnackbarLayout);
        maxWidth = attributes.getDimensionPixelSize(R.styleable.SnackbarLayout_android_maxWidth, -1);
        maxInlineActionWidth =
                attributes.getDimensionPixelSize(R.styleable.SnackbarLayout_maxActionInlineWidth, -1);
        attributes.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These fields stay null until inflation completes, and the measure and animation methods
        // dereference them.
        messageView = (DrawableCenterTextView) findViewById(R.id.snackbar_text);
        actionView = (Button) findViewById(R.id.snackbar_action);
    }

    /**
     * Changes only top and bottom padding, keeping start and end in relative mode or left and
     * right otherwise, so RTL padding is preserved.
     */
    private static void applyPadding(View view, int top, int bottom) {
        if (ViewCompat.isPaddingRelative(view)) {
            ViewCompat.setPaddingRelative(
                    view,
                    ViewCompat.getPaddingStart(view),
                    top,
                    ViewCompat.getPaddingEnd(view),
                    bottom);
        } else {
            view.setPadding(
                    view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
        }
    }

    /**
     * Returns true only when the orientation or the message padding actually changed, so onMeasure
     * adds an extra pass only when needed.
     */
    private boolean updateViewsWithinLayout(
            final int orientation, final int messagePadTop, final int messagePadBottom) {
        boolean changed = false;
        if (orientation != getOrientation()) {
            setOrientation(orientation);
            changed = true;
        }
        if (messageView.getPaddingTop() != messagePadTop
                || messageView.getPaddingBottom() != messagePadBottom) {
            applyPadding(messageView, messagePadTop, messagePadBottom);
            changed = true;
        }
        return changed;
    }

    @Override
    protected void onMeasure(
            int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the first pass, a layout wider than maxWidth is measured again at exactly
        // maxWidth; for example, 600px against a 480px limit is remeasured at 480. The clamped
        // spec stays in widthMeasureSpec, so any later remeasure uses it too.
        if (maxWidth > 0) {
            final int width = getMeasuredWidth();
            final int maxWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY);
            if (width > maxWidth) {
                widthMeasureSpec = maxWidthSpec;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        final int multiLineVPadding = getResources().getDimensionPixelSize(Dimens.bat_snackbar_padding_vertical_2lines);
        final int singleLineVPadding = getResources().getDimensionPixelSize(Dimens.bat_snackbar_padding_vertical);
        // The line count comes from the pass just run, so the decision reflects the message as
        // wrapped at the current width.
        final boolean isMultiLine = messageView.getLayout().getLineCount() > 1;

        boolean remeasure = false;
        // Stacks the button under the message only when the text wraps and the button is wider
        // than the inline limit. Bottom padding is the difference of the two paddings: with, say,
        // 24 and 14 px the message gets 24 on top and 10 below.
        if (isMultiLine
                && maxInlineActionWidth > 0
                && actionView.getMeasuredWidth() > maxInlineActionWidth) {
            //  两行 按钮置底
            if (updateViewsWithinLayout(VERTICAL, multiLineVPadding, multiLineVPadding
                    - singleLineVPadding)) {
                remeasure = true;
            }
        } else {
            // The side-by-side layout uses equal top and bottom padding, the larger two-line value
            // when the message wraps.
            final int messagePadding = isMultiLine ? multiLineVPadding : singleLineVPadding;
            if (updateViewsWithinLayout(HORIZONTAL, messagePadding, messagePadding)) {
                remeasure = true;
            }
        }

        // A final pass after a change of orientation or padding, so the measured sizes match the
        // new arrangement.
        if (remeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxInlineActionWidth(int width) {
        maxInlineActionWidth = width;
    }

    /**
     * Direction comes from the default locale, not from the view's resolved layout direction.
     */
    public static boolean isRtl() {
        // 使用 TextUtils.getLayoutDirectionFromLocale 获取布局显示方向
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void animateContentIn(int secondAtMs, int fadeOutDurationMs) {
        // getCompoundDrawables returns left, top, right, bottom, so in RTL the icon is index 2 and
        // otherwise index 0; it starts fully transparent.
        final Drawable[] compoundDrawables = messageView.getCompoundDrawables();
        Drawable icon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (BatSnackbarContentLayout.isRtl()) {
                icon = compoundDrawables[2];
            } else {
                icon = compoundDrawables[0];
            }
            if (icon != null) {
                icon.setAlpha(0);
            }
        }
        messageView.setAlpha(0f);

        // secondAtMs serves as the start delay and fadeOutDurationMs as the duration, for both the
        // text and the button.
        final ViewPropertyAnimator animator =
                messageView
                        .animate()
                        .alpha(1f)
                        .setDuration(fadeOutDurationMs)
                        .setStartDelay(secondAtMs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && icon != null) {
            final Drawable icon1 = icon;
            animator.setUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            // The animated value here is the animation's fraction from 0 to 1, so
                            // halfway gives an icon alpha of (int)(0.5 × 255) = 127.
                            float t = (float) animator.getAnimatedValue();
                            icon1.setAlpha((int) (t * 255));
                        }
                    });
        }
        animator.start();

        // The action is animated only when visible, so a hidden button keeps its alpha.
        if (actionView.getVisibility() == VISIBLE) {
            actionView.setAlpha(0f);
            actionView
                    .animate()
                    .alpha(1f)
                    .setDuration(fadeOutDurationMs)
                    .setStartDelay(secondAtMs)
                    .start();
        }
    }

    @Override
    public void animateContentOut(int secondAtMs, int fadeOutDurationMs) {
        final Drawable[] compoundDrawables = messageView.getCompoundDrawables();
        Drawable icon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (BatSnackbarContentLayout.isRtl()) {
                icon = compoundDrawables[2];
            } else {
                icon = compoundDrawables[0];
            }
            if (icon != null) {
                icon.setAlpha(255);
            }
        }
        // Mirrors animateContentIn: the icon and the text start opaque and fade to zero.
        messageView.setAlpha(1f);

        final ViewPropertyAnimator animator =
                messageView
                        .animate()
                        .alpha(0f)
                        .setDuration(fadeOutDurationMs)
                        .setStartDelay(secondAtMs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && icon != null) {
            final Drawable icon1 = icon;
            animator.setUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            float t = (float) animator.getAnimatedValue();
                            // Uses the inverted fraction: at t = 0.25 the icon alpha is (int)(0.75
                            // × 255) = 191.
                            icon1.setAlpha((int) ((1 - t) * 255));
                        }
                    });
        }
        animator.start();

        if (actionView.getVisibility() == VISIBLE) {
            actionView.setAlpha(1f);
            actionView
                    .animate()
                    .alpha(0f)
                    .setDuration(fadeOutDurationMs)
                    .setStartDelay(secondAtMs)
                    .start();
        }
    }

    /**
     * Both getters return null until onFinishInflate has run.
     */
    public Button getActionView() {
        return actionView;
    }

    public DrawableCenterTextView getMessageView() {
        return messageView;
    }
}
