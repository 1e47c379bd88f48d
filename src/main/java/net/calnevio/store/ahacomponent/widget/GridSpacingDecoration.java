/*
 * Computes item offsets for RecyclerViews laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager, giving outer start and end edges, spacing between cells, and a top
 * offset that differs for the first row. getItemOffsets gets the span index, which is null for
 * full-span items and gives them zero offsets. It then gets the column count and picks start and
 * end offsets by whether the item is in the first, last or a middle column. Left and right are
 * swapped when the parent is not LTR. Other layout managers fall back to the default offsets.
 */
package net.calnevio.store.ahacomponent.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int startEdge;
    private final int endEdge;
    private final int spacing;
    private final int topEdge;
    private final int bottomEdge;

    public GridSpacingDecoration(int startEdge, int endEdge, int spacing, int topEdge, int bottomEdge) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        this.spacing = spacing;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    private boolean isFirstColumn(Integer si, RecyclerView.LayoutManager layoutManager, int ld) {
        // In a staggered grid whose layout direction is 1, the first column is the highest span
        // index.
        if (layoutManager instanceof StaggeredGridLayoutManager && isHorizontal(ld)) {
            StaggeredGridLayoutManager sm = (StaggeredGridLayoutManager) layoutManager;
            int count = sm.getSpanCount();
            return si != null && si == count - 1;
        }
        return si != null && si == 0;
    }

    /**
     * True when the adapter position is below cols.
     */
    private boolean isFirstRow(Integer si, int cols) {
        return si != null && si < cols;
    }

    private boolean isHorizontal(int ld) {
        return ld == 1; // View.LAYOUT_DIRECTION_RTL
    }

    private boolean isLastColumn(Integer si, int cols, RecyclerView.LayoutManager layoutManager, int ld) {
        if (si == null) {
            return false;
        }
        // The mirror of isFirstColumn: in that staggered case span 0 counts as the last column.
        if (layoutManager instanceof StaggeredGridLayoutManager && isHorizontal(ld)) {
            return si == 0;
        }
        int r = si % cols;
        return r == cols - 1;
    }

    private Integer getSpanIndex(View view, RecyclerView.LayoutManager layoutManager) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Full-span staggered items and grid items spanning every column return null, as do views
        // with any other layout params.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (slp.isFullSpan()) {
                return null;
            }
            return slp.getSpanIndex();
        }
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager glm = (GridLayoutManager) layoutManager;
            int spanCount = glm.getSpanCount();
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            int spanIndex = glp.getViewAdapterPosition();
            GridLayoutManager.SpanSizeLookup spanSizeLookup = glm.getSpanSizeLookup();
            int size = spanSizeLookup.getSpanSize(spanIndex);
            if (size == spanCount) {
                return null;
            }
            return glp.getSpanIndex();
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager
                || layoutManager instanceof GridLayoutManager) {
            // Obtain span index
            Integer si = getSpanIndex(view, layoutManager);
            if (si == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            // Obtain span count
            int cols;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager sm = (StaggeredGridLayoutManager) layoutManager;
                cols = sm.getSpanCount();
            } else {
                GridLayoutManager gm = (GridLayoutManager) layoutManager;
                cols = gm.getSpanCount();
            }
            // Extract total and average width
            int ps = parent.getPaddingStart();
            int pe = parent.getPaddingEnd();
            int tw = parent.getMeasuredWidth() - ps - pe;
            // Worked example with width 1000, cols 4, spacing 10 and edges 20: w = 960, aw = 320,
            // bw = 250.
            int w = tw - spacing * cols;
            // A single column has no gaps between columns
            int aw = cols > 1 ? w / (cols - 1) : 0;
            int bw = tw / cols;
            // Save the start and end offset
            int ol, or;
            // Continuing the example, the first column gets ol 20 and or 220, and the last gets or
            // 20 and ol 220. Span 1 gets ol 320 - (250 - 10 - 0) = 80 and or 160, and span 2 gets
            // ol 160 and or 80. Every item's ol + or is bw - spacing = 240, so all cells keep the
            // same width.
            if (isFirstColumn(si, layoutManager, parent.getLayoutDirection())) {
                ol = startEdge;
                or = bw - spacing - ol;
            } else if (isLastColumn(si, cols, layoutManager, parent.getLayoutDirection())) {
                or = endEdge;
                ol = bw - or - spacing;
            } else {
                ol = aw - (si * bw - spacing * si - (si - 1) * aw);
                or = bw - spacing - ol;
            }
            int ot;
            // Takes the adapter position rather than the span index; the first cols positions get
            // topEdge, and every other item gets bottomEdge as its top offset, with the bottom
            // offset always 0.
            if (isFirstRow(parent.getChildAdapterPosition(view), cols)) {
                ot = topEdge;
            } else {
                ot = bottomEdge;
            }
            // For a non-LTR parent, ol becomes the right offset and or the left.
            if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                outRect.set(ol, ot, or, 0);
            } else {
                outRect.set(or, ot, ol, 0);
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
