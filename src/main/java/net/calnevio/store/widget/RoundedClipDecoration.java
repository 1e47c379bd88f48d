/*
 * Clips a RecyclerView's drawing to a rounded rectangle that covers the view's measured size. The
 * clip path is built once, on the first global layout, from whatever corner radii are set at that
 * moment, and the layout listener then removes itself. Radii set after that first layout, or a
 * later change in size, do not rebuild the path. Each onDraw intersects the canvas clip with that
 * path.
 */
package net.calnevio.store.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class RoundedClipDecoration extends RecyclerView.ItemDecoration {

    private Path clipPath;
    private RectF bounds;

    /**
     * Radii are in pixels and default to 0, which gives square corners.
     */
    private int radiusTopLeft = 0;
    private int radiusTopRight = 0;
    private int radiusBottomRight = 0;
    private int radiusBottomLeft = 0;

    public RoundedClipDecoration(final RecyclerView view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                bounds = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                clipPath = new Path();
                clipPath.reset();
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, the corner order Path.addRoundRect expects.
                clipPath.addRoundRect(bounds, new float[] {
                        radiusTopLeft, radiusTopLeft,
                        radiusTopRight, radiusTopRight,
                        radiusBottomRight, radiusBottomRight,
                        radiusBottomLeft, radiusBottomLeft
                }, Path.Direction.CCW);

                // Removing itself here means only the first layout builds the path.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
    }

    /**
     * For example, setRadius(16) makes all four corners 16 pixels; it must be called before the
     * first layout to take effect.
     */
    public void setRadius(int radius) {
        setRadii(radius, radius, radius, radius);
    }

    public void setRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radiusTopLeft = topLeft;
        radiusTopRight = topRight;
        radiusBottomRight = bottomRight;
        radiusBottomLeft = bottomLeft;
    }
}
