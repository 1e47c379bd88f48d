package net.calnevio.store.view.adapter.decoration.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps in a grid: horizontalSpacing between neighbouring columns and verticalSpacing between
 * rows, none on the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (!(manager instanceof GridLayoutManager) || position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        int column = position % spanCount;
        // Each item takes its share of the column gaps, so all columns keep the same width.
        int start = column * horizontalSpacing / spanCount;
        int end = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(end, position >= spanCount ? verticalSpacing : 0, start, 0);
        } else {
            outRect.set(start, position >= spanCount ? verticalSpacing : 0, end, 0);
        }
    }
}
