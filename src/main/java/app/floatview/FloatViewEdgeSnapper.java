/*
 * Snaps a dragged floating view to the nearer side of its container when a drag ends. The attached
 * background is turned off while dragging and restored on release with a side flag. The snapped
 * position is written both to the view and to currentX and currentY, which the base class holds.
 */
package app.floatview;

import android.view.View;

import app.context.AppContext;

import net.calnevio.store.runtime.util.BaseSnapper;
import net.calnevio.store.runtime.widget.floatview.H5GameFloatView;

public class FloatViewEdgeSnapper extends BaseSnapper {

    private final int sizePx;
    private final int marginPx;
    private final H5GameFloatView floatView;
    private final int containerWidth;
    private final int containerHeight;

    public FloatViewEdgeSnapper(int containerWidth, int containerHeight, H5GameFloatView floatView) {
        sizePx = DimenUtil.dp2px(AppContext.getApplication(), 48.0F);
        marginPx = DimenUtil.dp2px(AppContext.getApplication(), 10.0F);
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.floatView = floatView;
    }

    @Override
    protected void onDragStart(View view) {
        floatView.setHasAttachBg(false);
    }

    @Override
    protected void onDragEnd(View view) {
        // The side is chosen by integer half of the width: with width 1080, x 600 goes right and x
        // 539 goes left.
        boolean toRightEdge = currentX >= containerWidth / 2;
        floatView.setBgDirection(!toRightEdge);
        floatView.setHasAttachBg(true);

        float targetX = toRightEdge ? containerWidth - sizePx : 0;
        float targetY;

        // The bottom limit leaves one margin below the view and the top limit two margins: with
        // height 1920, size 144 and margin 30, y 1800 becomes 1746 and y 20 becomes 60.
        if (currentY > containerHeight - sizePx - marginPx) {
            targetY = containerHeight - sizePx - marginPx;
        } else if (currentY < marginPx + marginPx) {
            targetY = marginPx + marginPx;
        } else {
            targetY = currentY;
        }

        currentX = targetX;
        currentY = targetY;

        view.setX(targetX);
        view.setY(targetY);
    }

}
