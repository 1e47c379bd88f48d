/*
 * Adds dividers between rows of chosen view types. dividedFromNext decides, for a row's adapter
 * position, whether that row and the next both have a listed type. getItemOffsets then reserves
 * space pixels below such a row, and onDraw paints a line centred in that gap across the parent's
 * padded width. Both callbacks use the same test, so a line is drawn only where space was
 * reserved.
 */
package net.calnevio.store.view.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Between two neighbouring rows whose view types are both in the given layouts, leaves space
 * pixels and draws a line of the given colour and height in the middle of that gap.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Checked by linear scan, so order and duplicates don't matter.
     */
    private final int[] viewTypes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final int space;

    public DividerDecoration(int[] viewTypes, int color, float lineHeight, int space) {
        this.viewTypes = viewTypes;
        this.lineHeight = lineHeight;
        this.space = space;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean matches(int viewType) {
        for (int type : viewTypes) {
            if (type == viewType) {
                return true;
            }
        }
        return false;
    }

    private boolean dividedFromNext(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // No adapter, a view without a position, or the last row means no divider below it.
        if (adapter == null || position == RecyclerView.NO_POSITION || position + 1 >= adapter.getItemCount()) {
            return false;
        }
        // Both neighbours must match, so a listed row next to an unlisted one gets neither gap nor
        // line.
        return matches(adapter.getItemViewType(position)) && matches(adapter.getItemViewType(position + 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (dividedFromNext(parent, parent.getChildAdapterPosition(view))) {
            outRect.bottom = space;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the parent's width inside its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!dividedFromNext(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            // Translation is added so the line follows rows while they animate; e.g. bottom 200,
            // translation 0 and space 16 give a centre of 208, and with a line height of 2 the
            // rectangle runs from 207 to 209.
            float centre = child.getBottom() + child.getTranslationY() + space / 2f;
            c.drawRect(left, centre - lineHeight / 2f, right, centre + lineHeight / 2f, paint);
        }
    }
}
