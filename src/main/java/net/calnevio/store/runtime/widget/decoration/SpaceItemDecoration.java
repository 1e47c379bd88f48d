package net.calnevio.store.runtime.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap between the items of a horizontal strip: every item but the first keeps the space on
 * its leading side (right to left as the strip is laid out).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private int space;

    public SpaceItemDecoration(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSpace(int space) {
        this.space = space;
        recyclerView.invalidateItemDecorations();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) return;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.right = space;
        } else {
            outRect.left = space;
        }
    }
}
