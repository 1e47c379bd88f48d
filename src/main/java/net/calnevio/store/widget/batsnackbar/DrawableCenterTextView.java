/*
 * A text view that centers its text together with one compound drawable. On each draw it
 * recomputes equal left and right padding from the widest text line and the drawable's width. A
 * width set through setDrawableBounds overrides the drawable's intrinsic width.
 */
package net.calnevio.store.widget.batsnackbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    private Rect drawableBounds;

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int drawablePadding = getCompoundDrawablePadding();
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float totalTextWidth = 0.0f;
        Layout layout = getLayout();

        if (layout != null) {
            for (int line = 0; line < layout.getLineCount(); ++line) {
                // The rightmost line edge stands for the text width; with no layout yet it stays
                // 0.
                totalTextWidth = Math.max(totalTextWidth, layout.getLineRight(line));
            }
        }

        Drawable[] compDrawables = getCompoundDrawables();
        Drawable drawableStart = compDrawables[0];
        // The end drawable counts only when there is no start drawable, so at most one drawable's
        // width enters the sum.
        Drawable drawableEnd = compDrawables[0] == null ? compDrawables[2] : null;
        int drawableWidth = 0, totalDrawableWidth = 0;
        if (drawableStart != null) {
            drawableWidth = drawableStart.getIntrinsicWidth();
        } else if (drawableEnd != null) {
            drawableWidth = drawableEnd.getIntrinsicWidth();
        }
        // Explicit bounds, when set, override either intrinsic width, and only their horizontal
        // extent is used.
        if (this.drawableBounds != null) {
            drawableWidth = Math.abs(this.drawableBounds.right - this.drawableBounds.left);
        }
        totalDrawableWidth = drawableWidth;
        float textOffset = 0.0f;
        // Drawable padding is added only when there is both text and a drawable, so an icon with
        // empty text is centered without the gap.
        if (totalTextWidth > 0.0f && (drawableStart != null || drawableEnd != null)) {
            totalDrawableWidth += drawablePadding;
        }
        textOffset = (availableWidth - (totalTextWidth + totalDrawableWidth)) / 2;

        // Half the leftover goes on each side. Example: width 300, text 180, drawable 24 and
        // padding 8 give 44 left and 44 right. Top and bottom padding are set to 0.
        int horizontalPadding = (int) textOffset;
        // A zero offset leaves the current padding untouched.
        if (horizontalPadding != 0) {
            setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
        super.onDraw(canvas);
    }

    /**
     * Only the width of these bounds is read, in onDraw; passing null returns to the drawable's
     * intrinsic width.
     */
    public void setDrawableBounds(Rect bounds) {
        drawableBounds = bounds;
    }
}
