/*
 * Draws a circular arc whose start and end angles are driven by two looping animators, giving an
 * endless spinner. The animators call the public angle setters by property name, and each
 * end-angle change triggers a redraw. onDraw folds both angles back into one turn and draws the
 * arc between them. The animation runs only while the view is visible and attached: setVisibility
 * and onAttachedToWindow start it, while GONE and detachment cancel it. The view measures itself
 * square.
 */
package net.calnevio.store.lanrolix.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import net.calnevio.store.util.DisplayUtil;

import resources.StyleableIds;

public class CircleProgressBar extends View {
    /**
     * Built once in initAttributes and reused by every onDraw; its stroke width also sets how far
     * the radius is pulled in.
     */
    private Paint paint;
    //扫过的弧度
    private int endSweepAngle = 0;
    //扫过的弧度的起始角度
    private int startSweepAngle = 0;
    private int circleColor = Color.WHITE;
    /**
     * Non-null only while an animation runs; startAnimation uses this to avoid starting a second
     * set.
     */
    private AnimatorSet animatorSet;
    /**
     * Recomputed on every onDraw from the current size, so it is only valid after a draw.
     */
    private int radius; //圆圈半径
    public CircleProgressBar(Context context) {
        this(context,null);
    }

    public CircleProgressBar(Context context,AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Only circle_color is read; any other attribute in the set is ignored, and
            // circleColor stays white if it is absent.
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CircleProgressBar);
            if (ta == null)
                return;
            int count = ta.getIndexCount();
            for (int index = 0; index < count; index++) {
                int attr = ta.getIndex(index);
                if (attr == StyleableIds.CircleProgressBar_circle_color) {
                    circleColor = ta.getInteger(attr, Color.WHITE);
                }

            }
            ta.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke; at a density of 3 this gives a 6px line.
        int width = DisplayUtil.dpToPx(2.0F);
        paint.setStrokeWidth(width);
    }

    private void startAnimation() {
        //只在view可见的时候才动画
        if (animatorSet == null && getVisibility() == View.VISIBLE) {
            animatorSet = new AnimatorSet();
            // Both animators get five keyframes over 2000ms, so they stay in step quarter by
            // quarter. At the end of a cycle both angles reach 630, which gives a zero-length arc
            // just before the loop restarts.
            ObjectAnimator animator1 = ObjectAnimator.ofInt(this, "endSweepAngle", new int[]{-90, 90, 270, 360, 630}).setDuration(2000);
            ObjectAnimator animator2 = ObjectAnimator.ofInt(this, "startSweepAngle", new int[]{-90, 0, 140, 270, 630}).setDuration(2000);
            animator1.setRepeatCount(Animation.INFINITE);
            animator2.setRepeatCount(Animation.INFINITE);
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        }
    }

    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startAnimation();
        } else if (getVisibility() == View.GONE) {
            stopAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        // Half the stroke is subtracted so the line stays inside the view. For example, a 100px
        // view with a 6px stroke gives min(50, 50) - 3 = 47.
        radius = (int) (Math.min(centerX, centerY) - paint.getStrokeWidth() / 2);

        //角度超过360时减去一圈，并保证起始角不大于结束角
        if (endSweepAngle  > 360) {
            endSweepAngle = endSweepAngle  - 360;
        }
        if (startSweepAngle  > 360) {
            startSweepAngle = startSweepAngle  - 360;
        }

        // Moving the start back a full turn keeps the sweep positive. For example, start 200 and
        // end 90 become -160 and 90, a sweep of 250.
        if (startSweepAngle > endSweepAngle ) {
            startSweepAngle = startSweepAngle - 360;
        }
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(oval, startSweepAngle, endSweepAngle - startSweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is not checked; the smaller of the two offered sizes is always taken.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(widthSize, heightSize);
        //保证宽高是一致的
        setMeasuredDimension(size, size);
    }

    //set方法因为动画的特性一定要写。
    public void setEndSweepAngle(int endSweepAngle ) {
        this.endSweepAngle  = endSweepAngle ;
        invalidate();
    }

    /**
     * There is no invalidate here; redraws come from setEndSweepAngle, whose animator runs in step
     * with this one.
     */
    public void setStartSweepAngle(int startSweepAngle) {
        this.startSweepAngle = startSweepAngle;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getVisibility() == View.VISIBLE) {
            startAnimation();
        } else if (getVisibility() == View.GONE) {
            stopAnimation();
        }
    }
}
