/*
 * An image view that shows a fixed drawable with a shimmer: a skewed, half-transparent band slides
 * across it in a loop. On attach, the band colour is taken from the nearest ancestor with a
 * ColorDrawable background, then the theme's window background colour, then a light grey. onLayout
 * sizes the band, and onDraw starts the animator the first time the view draws while visible.
 * Detaching or hiding cancels and drops the animator, so the next visible draw builds a new one.
 */
package net.calnevio.store.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import net.calnevio.store.R;

public class LightningImageView extends AppCompatImageView {

    private static final String TAG = "LightningImageView";

    /**
     * A half-transparent approximation of the background colour behind this view.
     */
    private Paint paint;

    /**
     * The rectangle drawn as the shimmer.
     */
    private Rect rect;

    /**
     * The animator used to create the shimmering effect.
     */
    private ValueAnimator animator;

    /**
     * The vertical padding applied to the shimmering effect.
     */
    private int verticalPadding;

    /**
     * The translating x offset of the shimmering effect.
     */
    private float shimmerOffset = 0;

    /**
     * Whether the shimmer is currently animating.
     */
    private boolean animating = false;

    public LightningImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupShimmer();
    }

    public LightningImageView(@NonNull Context context) {
        this(context, null);
    }

    public LightningImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initialises the rect and paint used to draw the shimmering effect.
     */
    private void setupShimmer() {
        rect = new Rect();
        paint = new Paint();
        setImageResource(R.drawable.vector_game_pad2);

        // The band starts this far from the top; onLayout ends it the same distance above the
        // bottom.
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.dp_16);
        rect.top = verticalPadding;
        this.verticalPadding = verticalPadding;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        int backgroundColor = 0;
        ViewParent parent = getParent();
        // Walks up the view parents and stops at the first ColorDrawable background.
        while (parent instanceof View) {
            Drawable background = ((View) parent).getBackground();
            if (background instanceof ColorDrawable) {
                backgroundColor = ((ColorDrawable) background).getColor();
                break;
            }
            parent = ((View) parent).getParent();
        }
        // The theme is used only when the context is an Activity and windowBackground resolves to
        // a colour integer; a drawable window background leaves the colour at 0.
        if (backgroundColor == 0 && getContext() instanceof Activity) {
            TypedValue value = new TypedValue();
            if (((ContextThemeWrapper) getContext()).getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                    && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                backgroundColor = value.data;
            }
        }
        // A colour of 0 counts as not found. Otherwise only the alpha is replaced: 0xFF336699
        // becomes 0x80336699.
        if (backgroundColor == 0) {
            backgroundColor = Color.parseColor("#80eeeeee"); // LIGHT GREY
        } else {
            // keep the colour, force half transparency
            backgroundColor = backgroundColor & 0xffffff | 0x80000000;
        }
        paint.setColor(backgroundColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The band spans from the top padding to the height minus the padding, and from x 0 to one
        // eighth of the width: a 400x200 view with padding 48 gives (0, 48, 50, 152).
        rect.bottom = bottom - top - verticalPadding;
        rect.right = (right - left) / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band is drawn after the image on each frame the animator invalidates; the first draw
        // while visible starts the animation instead.
        if (this.animating) {
            // The skew shifts each row left by 0.56 times its y, leaning the band, and the
            // translate then moves it right by the current offset.
            canvas.skew(-0.56f, 0);
            canvas.translate( shimmerOffset, 0);
            canvas.drawRect(rect, paint);
        } else if (this.getVisibility() == VISIBLE) {
            beginShimmer();
        }
    }

    /**
     * Creates the shimmer animator.
     */
    private void createAnimator() {
        // The value runs from 0 to 2 over 1.3 s, linearly and forever; the update listener
        // multiplies it by the width, so the band moves from x 0 to twice the view width in each
        // cycle.
        animator = ValueAnimator.ofFloat(0,2);
        animator.setDuration(1300);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        endShimmer();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding stops the shimmer; making the view visible again leaves the restart to the next
        // onDraw.
        if (visibility == GONE || visibility == INVISIBLE) {
            endShimmer();
        }
    }

    private void endShimmer() {
        // Does nothing unless animating. Dropping the listener and the animator makes beginShimmer
        // create a fresh one next time.
        if (animating && animator != null) {
            animating = false;
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    private void beginShimmer() {
        if (!animating) {
            animating = true;
            createAnimator();

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue();
                    // Ignores any value that is not a Float before computing the offset from the
                    // current width.
                    if (!(value instanceof Float)) return;
                    float progress = (Float) value;
                    shimmerOffset = getWidth()*progress;

                    invalidate();
                }
            });

            animator.start();
        }
    }

}
