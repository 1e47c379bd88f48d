package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a vertical list out as one card: the items are inset by left/right, the first by top and
 * the last by bottom, each item is drawn on cardColor, and the spacing between two items is a
 * line of strokeColor.
 */
public class CardItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int left;
    private final int spacing;
    private final int right;
    private final int bottom;
    private final Paint cardPaint = new Paint();
    private final Paint strokePaint = new Paint();

    public CardItemDecoration(int top, int left, int spacing, int right, int bottom, int cardColor, int strokeColor) {
        this.top = top;
        this.left = left;
        this.spacing = spacing;
        this.right = right;
        this.bottom = bottom;
        cardPaint.setColor(cardColor);
        strokePaint.setColor(strokeColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(left, position == 0 ? top : 0, right, last ? bottom : spacing);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), cardPaint);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + spacing, strokePaint);
            }
        }
    }
}
