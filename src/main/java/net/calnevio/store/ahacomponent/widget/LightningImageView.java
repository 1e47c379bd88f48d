/*
 * Draws a placeholder image with a translucent slanted band sweeping across it while the view is
 * visible. The band's top comes from a dimension set in init, and its height and width come from
 * the laid-out size in onLayout. Its colour is chosen on attach from the nearest ancestor colour
 * background or the theme's window background, with the alpha forced to half. onDraw starts the
 * animation the first time it draws while visible; after that, each animator frame moves the band
 * and invalidates. The animation stops on detach or when the view is hidden, and restarts when it
 * is made visible again.
 */
package net.calnevio.store.ahacomponent.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import net.calnevio.store.ahacomponent.DimenIds;
import net.calnevio.store.ahacomponent.DrawableIds;

public class LightningImageView extends AppCompatImageView {

    private static final String TAG = LightningImageView.class.getSimpleName();
    /**
     * The band's rectangle before the skew and offset in onDraw; left stays 0.
     */
    private Rect shimmerRect;

    /**
     * 底部间距
     */
    private int bottomInset;

    /**
     * 动画
     */
    private ValueAnimator shimmerAnimator;

    private Paint shimmerPaint;

    /**
     * Horizontal shift of the band in pixels, from 0 up to twice the view width.
     */
    private float shimmerOffset = 0.0f;

    /**
     * Prevents a second animator from being created; only stopShimmer clears it.
     */
    private boolean animating = false;

    public LightningImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightningImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shimmerRect = new Rect();
        shimmerPaint = new Paint();

        // 设置占位图
        setImageResource(DrawableIds.placeholder);

        // 上下留出相同的间距
        int inset = getResources().getDimensionPixelSize(DimenIds.lightningInset);
        shimmerRect.top = inset;
        bottomInset = inset;
    }

    /**
     * 创建动画
     */
    private void createAnimator() {
        // Values run from 0 to 2 linearly over 1.3 seconds and restart, so each cycle moves the
        // band two view widths, past the right edge, before it jumps back.
        this.shimmerAnimator = ValueAnimator.ofFloat(0.0f, 2.0f);
        this.shimmerAnimator.setDuration(1300);
        this.shimmerAnimator.setRepeatMode(ValueAnimator.RESTART);
        this.shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.shimmerAnimator.setInterpolator(new LinearInterpolator());
    }

    private void startShimmer() {
        if (!animating) {
            animating = true;
            // A new animator is made on every start because stopShimmer discards the old one.
            createAnimator();
            shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    if (!(value instanceof Float)) {
                        return;
                    }
                    float fraction = (float) value;
                    // For example, a 400 px wide view at value 0.5 gives an offset of 200 px.
                    shimmerOffset = getWidth() * fraction;
                    invalidate();
                }
            });
            shimmerAnimator.start();
        }
    }

    private void stopShimmer() {
        if (animating && shimmerAnimator != null) {
            animating = false;
            shimmerAnimator.cancel();
            shimmerAnimator.removeAllUpdateListeners();
            shimmerAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        int bgColor = 0;
        ViewParent parent = getParent();
        // Walks up the view tree and takes the first ancestor whose background is a plain
        // ColorDrawable; other drawables are passed over.
        while (parent instanceof View) {
            View parentView = (View) parent;
            Drawable bg = parentView.getBackground();
            if (bg instanceof ColorDrawable) {
                bgColor = ((ColorDrawable) bg).getColor();
                break;
            }
            parent = parentView.getParent();
        }

        Context context = getContext();
        // The theme is consulted only when no ancestor colour was found; a found colour equal to 0
        // also counts as not found.
        if (bgColor == 0 && context instanceof Activity) {
            context = (Activity) context;
            if (context instanceof ContextThemeWrapper) {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = ((ContextThemeWrapper) context).getTheme();
                boolean success =
                        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, true);
                // Accepts only colour-typed values; a drawable window background leaves bgColor at
                // 0.
                if (success && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    bgColor = typedValue.data;
                }
            }
        }

        // The RGB is kept and the alpha is replaced with 0x80, so opaque white 0xFFFFFFFF becomes
        // 0x80FFFFFF; with no colour found, a half-transparent light grey is used.
        if (bgColor == 0) {
            bgColor = 0x80eeeeee;
        } else {
            bgColor &= 0x00ffffff;
            bgColor |= 0x80000000;
        }
        shimmerPaint.setColor(bgColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the animator from invalidating a view that is no longer attached.
        stopShimmer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw, so the band lies over the image; the skew is applied before
        // the translation, and the band leans by -0.56 px in x for each px in y.
        if (animating) {
            canvas.skew(-0.56f, 0f);
            canvas.translate(shimmerOffset, 0f);
            canvas.drawRect(shimmerRect, shimmerPaint);
        } else {
            // The animation starts lazily, so a view that is never drawn never animates.
            if (getVisibility() == VISIBLE) {
                startShimmer();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // For example, a height of 100 with an inset of 10 gives a band from y=10 to y=90; its
        // width is one eighth of the view's width.
        shimmerRect.bottom = bottom - top - bottomInset;
        shimmerRect.right = (right - left) / 8;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The animating flag in startShimmer makes repeated VISIBLE calls harmless.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopShimmer();
        } else {
            startShimmer();
        }
    }
}
