/*
 * Gives grid cells of one view type a horizontal gap: 12dp on one side and 4dp on the other. The
 * side comes from the parity that the grid's span-size lookup reports and from the parent's layout
 * direction; every other view type gets no offset.
 */
package net.calnevio.store.widget;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext;
import net.calnevio.store.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int outerSpacing;
    private final int innerSpacing;

    /**
     * Pixel sizes are fixed once, from the display metrics at construction; at density 2.0, 12dp
     * gives 24px and 4dp gives 8px.
     */
    public GridSpacingDecoration() {
        DisplayMetrics metrics = AppContext.getResources2().getDisplayMetrics();
        outerSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, metrics);
        innerSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, metrics);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The parent must use a GridLayoutManager whose span-size lookup is a GameSpanSizeLookup;
        // the casts here and below throw otherwise.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (layoutManager.getItemViewType(view) == R.layout.vh_feed_card_game_item) {
            int position = layoutManager.getPosition(view);
            int spanIndex = ((GameSpanSizeLookup) layoutManager.getSpanSizeLookup()).getBaseSpanSize(position, 2);
            int direction = parent.getLayoutDirection();

            // Even values put the 12dp gap on the start side, which is left 12dp and right 4dp in
            // left-to-right layouts; right-to-left mirrors it, and odd values swap the sides.
            if ((spanIndex & 1) == 0) {
                if (direction == View.LAYOUT_DIRECTION_RTL) {
                    outRect.set(innerSpacing, 0, outerSpacing, 0);
                } else {
                    outRect.set(outerSpacing, 0, innerSpacing, 0);
                }
            } else {
                if (direction == View.LAYOUT_DIRECTION_RTL) {
                    outRect.set(outerSpacing, 0, innerSpacing, 0);
                } else {
                    outRect.set(innerSpacing, 0, outerSpacing, 0);
                }
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
