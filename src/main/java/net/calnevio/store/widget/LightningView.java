/*
 * Sweeps a highlight across the view. startAnimation runs an endless 1.2 s animator whose value,
 * kept in offset, moves a translucent white band on each frame. onDraw paints nothing without an
 * animator. Detaching stops the animator, so a reattached view needs startAnimation again.
 */
package net.calnevio.store.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** The loading skeleton's shine: a light band that sweeps across the view while animating. */
public class LightningView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float offset;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        stopAnimation();
        // Offsets from -1 to 2 let the band enter and leave the view fully: with width 300 and
        // offset 0.5, x is 150 and the band spans 50 to 150.
        animator = ValueAnimator.ofFloat(-1f, 2f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (animator == null || width == 0) {
            return;
        }
        float x = offset * width;
        // CLAMP extends the transparent edge colours beyond the band, so only the band lights the
        // rect.
        paint.setShader(new LinearGradient(x - width / 3f, 0, x, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
