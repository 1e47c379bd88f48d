package pointsadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the one-column cells of the points centre's two-column list: the start and end edge
 * outside, half the spacing on each side between the columns, and the spacing below each cell.
 */
public class PCDataCallback extends RecyclerView.ItemDecoration {
    private final int startEdge;
    private final int endEdge;
    private final int spacing;

    public PCDataCallback(int startEdge, int endEdge, int spacing) {
        this.startEdge = startEdge;
        this.endEdge = endEdge;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() != 1) {
            return;
        }
        boolean first = params.getSpanIndex() == 0;
        outRect.left = first ? startEdge : spacing / 2;
        outRect.right = first ? spacing / 2 : endEdge;
        outRect.bottom = spacing;
    }
}
