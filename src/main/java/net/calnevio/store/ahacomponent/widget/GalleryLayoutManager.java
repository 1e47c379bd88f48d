/*
 * Places all items at once in a fixed grid sized from the list's inner width. The item count
 * decides the number of columns. For a single item, the cell height comes from the image size that
 * GalleryAdapter reports.
 */
package net.calnevio.store.ahacomponent.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the images of a post: one image at its own aspect ratio (at most square), two or four in
 * two columns, more in three columns of square cells. The list's height wraps the rows.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Null when the list's adapter is not a GalleryAdapter; a single item then stays square.
     */
    private GalleryAdapter adapter;

    public static class ItemSize {
        public final int width;
        public final int height;

        public ItemSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets RecyclerView run this layout while measuring, so a wrap_content height
        // fits the rows.
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        adapter = newAdapter instanceof GalleryAdapter ? (GalleryAdapter) newAdapter : null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || width <= 0) {
            return;
        }
        // Example: 5 items give 3 columns. At width 900 each cell is 300 square, with items 0–2 in
        // row 0 and items 3–4 in row 1.
        int columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        int cell = width / columns;
        int cellHeight = cell;
        if (count == 1 && adapter != null) {
            ItemSize size = adapter.getItemSize(adapter.getItem(0));
            if (size != null && size.width > 0 && size.height > 0) {
                // Example: a cell of 900 and a 1200x600 image give 900*600/1200 = 450. A 600x1200
                // image gives 1800, which is capped to 900.
                cellHeight = Math.min(cell, cell * size.height / size.width);
            }
        }
        Rect insets = new Rect();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            // The decoration insets are taken off the cell, so the child plus its decoration fill
            // exactly cell by cellHeight.
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, cell - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + (i % columns) * cell;
            int top = getPaddingTop() + (i / columns) * cellHeight;
            layoutDecorated(child, left, top, left + cell, top + cellHeight);
        }
    }
}
