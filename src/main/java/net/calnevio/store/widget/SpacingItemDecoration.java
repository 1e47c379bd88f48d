/*
 * Adds vertical spacing around RecyclerView items, giving the first item a full top and half
 * bottom, the last item a half top and full bottom, and all others half on each side. With spacing
 * 10 the first item gets 10/5, middle items 5/5 and the last 5/10, so every gap between neighbours
 * adds up to 10.
 */
package net.calnevio.store.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        // Views not bound to an adapter position, such as ones being removed, get no offsets.
        if (itemPosition < 0) {
            return;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        final int spacingTop;
        final int spacingBottom;
        if ((itemPosition == 0)) {
            // first
            spacingTop = spacing;
            // Integer division rounds down, so odd spacing such as 9 leaves gaps of 8 between
            // items. A list with a single item takes this branch, so its bottom is only half.
            spacingBottom = spacing / 2;
        } else {
            final int itemCount = adapter.getItemCount();
            if (itemPosition == itemCount - 1) {
                spacingTop = spacing / 2;
                spacingBottom = spacing;
            } else {
                // middle
                spacingTop = spacing / 2;
                spacingBottom = spacing / 2;
            }
        }

        outRect.set(0, spacingTop, 0, spacingBottom);
    }
}
