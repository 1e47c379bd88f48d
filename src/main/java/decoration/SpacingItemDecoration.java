package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal list: start before the first item, end after the last, and spacing
 * between two items.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int end;
    private final int spacing;

    public SpacingItemDecoration(int start, int end, int spacing) {
        this.start = start;
        this.end = end;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? start : spacing;
        outRect.right = position == state.getItemCount() - 1 ? end : 0;
    }
}
