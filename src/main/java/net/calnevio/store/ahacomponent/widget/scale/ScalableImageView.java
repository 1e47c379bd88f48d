/*
 * Zooms the image with a pinch. Each scale step clamps the running scale through the hook and
 * applies only the change to a matrix around the pinch focus. setImage returns to a fitted,
 * unscaled image. Touch events go to the gesture detector first.
 */
package net.calnevio.store.ahacomponent.widget.scale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that zooms with a pinch, between the limits its {@link ScaleHook} gives for the
 * view's size and the image's ratio (width / height); a tap still reaches the click listener.
 */
public class ScalableImageView extends AppCompatImageView {

    public interface ScaleHook {
        float getMinScale(ScalableImageView view, int width, int height, float drawableRatio);

        float getMaxScale(ScalableImageView view, int width, int height, float drawableRatio);
    }

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private ScaleHook hook;
    /**
     * Total zoom relative to the fitted image; the matrix holds the product of the steps applied
     * since the last reset.
     */
    private float scale = 1f;

    public ScalableImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = scale * d.getScaleFactor();
                if (hook != null) {
                    float ratio = getDrawable() == null || getDrawable().getIntrinsicHeight() <= 0 ? 1f
                            : getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight();
                    // If the hook's minimum is greater than its maximum, the minimum wins.
                    next = Math.max(hook.getMinScale(ScalableImageView.this, getWidth(), getHeight(), ratio),
                            Math.min(hook.getMaxScale(ScalableImageView.this, getWidth(), getHeight(), ratio), next));
                }
                // Applies only the step. For example, at scale 2 with a factor of 1.5 and a
                // maximum of 2.5, next is 2.5 and the matrix is scaled by 1.25.
                matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setCriticalScaleValueHook(ScaleHook hook) {
        this.hook = hook;
    }

    public void setImage(Bitmap bitmap) {
        scale = 1f;
        matrix.reset();
        setScaleType(ScaleType.FIT_CENTER);
        setImageBitmap(bitmap);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // A pinch in progress consumes the event; otherwise super handles it, so taps still reach
        // the click listener.
        return detector.isInProgress() || super.onTouchEvent(event);
    }
}
